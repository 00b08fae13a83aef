package obvatia.bl.customer;

/**
 * Base of the rent prices. A rent price is kept per type of rent; depending on the type it holds
 * the number of changes per week, the invoice frequency or the maximum inventory it applies to.
 * The coefficient is the contract coefficient by which the price is multiplied.
 */
public abstract class GenericRentPrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	/**
	 * Decides which of changesPerWeek, invoiceFrequencyNumber or maxInventory counts. The line
	 * service reads changesPerWeek for types 2 and 4, and the frequency for
	 * PricesPDHelper.TYPEOFRENT_INVOICEFREQUENCY.
	 */
	private int typeOfRent;

	private int changesPerWeek;

	private int invoiceFrequencyNumber;

	private int maxInventory;

	private double coefficient;

	public GenericRentPrice() {
		super();
	}

	public GenericRentPrice(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// Values that do not apply to the type of rent stay 0. The line service matches on
		// changesPerWeek and invoiceFrequencyNumber, so a line keeps 0 in them.
		typeOfRent = 0;
		changesPerWeek = 0;
		invoiceFrequencyNumber = 0;
		maxInventory = 0;
		// 1.0, not 0, so a price without a contract coefficient keeps its value: 12.50 × 1.0 =
		// 12.50, where 0 would give 0.
		coefficient = 1.0;
	}

	public int getTypeOfRent() {
		return typeOfRent;
	}

	public void setTypeOfRent(int typeOfRent) {
		this.typeOfRent = typeOfRent;
	}

	public int getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(int changesPerWeek) {
		this.changesPerWeek = changesPerWeek;
	}

	public int getInvoiceFrequencyNumber() {
		return invoiceFrequencyNumber;
	}

	public void setInvoiceFrequencyNumber(int invoiceFrequencyNumber) {
		this.invoiceFrequencyNumber = invoiceFrequencyNumber;
	}

	public int getMaxInventory() {
		return maxInventory;
	}

	public void setMaxInventory(int maxInventory) {
		this.maxInventory = maxInventory;
	}

	public double getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(double coefficient) {
		this.coefficient = coefficient;
	}
}
