package obvatia.bl.customer;

/**
 * The price per kilo of a weighing category of a customer, for soiled or for clean weight, valid
 * from its start date until the next price starts. The price and start date are those of
 * {@link GenericPrice}.
 */
public class CustomerWeightPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private WeighingCategoryPerCustomer weighingCategPercustomer;

	private boolean soil;

	public CustomerWeightPrice() {
		super();
		fillDefaultValues();
	}

	public CustomerWeightPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		weighingCategPercustomer = null;
		soil = false;
	}

	public WeighingCategoryPerCustomer getWeighingCategPercustomer() {
		return weighingCategPercustomer;
	}

	public void setWeighingCategPercustomer(WeighingCategoryPerCustomer weighingCategPercustomer) {
		this.weighingCategPercustomer = weighingCategPercustomer;
	}

	/**
	 * @return true for the price of soiled weight, false for clean weight
	 */
	public boolean isSoil() {
		return soil;
	}

	public void setSoil(boolean soil) {
		this.soil = soil;
	}

	@Override
	public String toString() {
		// Only soil prices get the " (soil)" mark; -1 is printed for an entry not yet set.
		return "weight price of weighing category entry " + (weighingCategPercustomer != null ? weighingCategPercustomer.getID() : -1)
				+ (soil ? " (soil)" : "") + " from " + getStartDate() + ": " + getPrice();
	}
}
