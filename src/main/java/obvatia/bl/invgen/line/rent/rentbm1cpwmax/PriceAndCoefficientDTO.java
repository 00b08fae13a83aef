package obvatia.bl.invgen.line.rent.rentbm1cpwmax;

/**
 * A rent price found for changes per week and maximum inventory, with the contract coefficient
 * the price is multiplied by.
 */
public class PriceAndCoefficientDTO {
    private double price;
    /**
     * Defaults to 1 so that a price whose coefficient is never set is billed unchanged.
     */
    private double coefficient = 1.0;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(double coefficient) {
        this.coefficient = coefficient;
    }
}
