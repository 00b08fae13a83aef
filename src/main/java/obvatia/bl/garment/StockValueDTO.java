package obvatia.bl.garment;

import java.io.Serializable;

/**
 * The value of goods taken from stock: the stock valuation method of their quality grade (0
 * standard price, 1 FIFO, 2 average purchase price) and the price per piece that a stock
 * transaction of them is booked at.
 */
public class StockValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int stockValuationMethod;

	private double calculationPrice;

	public StockValueDTO() {
		// 0 is standard price by the codes above, so a DTO that is never filled reads as standard
		// price with a calculation price of 0.
		stockValuationMethod = 0;
		calculationPrice = 0;
	}

	public int getStockValuationMethod() {
		return stockValuationMethod;
	}

	public void setStockValuationMethod(int stockValuationMethod) {
		this.stockValuationMethod = stockValuationMethod;
	}

	public double getCalculationPrice() {
		return calculationPrice;
	}

	public void setCalculationPrice(double calculationPrice) {
		this.calculationPrice = calculationPrice;
	}
}
