package obvatia.bl.billing;

/**
 * An invoice line that is not for a product: a charge or credit such as a finance charge, a
 * statement fee, a miscellaneous charge or the residual value of a lost customer, with the amount
 * it was calculated over and its tax type.
 */
public class InvoiceLineVarious extends InvoiceLine {

	private static final long serialVersionUID = 1L;

	private double overAmount;

	/**
	 * A manual line takes this from its own line type. A tax line takes it from the tax line type.
	 */
	private int taxType;

	public InvoiceLineVarious() {
		super();
	}

	public InvoiceLineVarious(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		overAmount = 0;
		taxType = 0;
	}

	public double getOverAmount() {
		return overAmount;
	}

	public void setOverAmount(double overAmount) {
		this.overAmount = overAmount;
	}

	public int getTaxType() {
		return taxType;
	}

	public void setTaxType(int taxType) {
		this.taxType = taxType;
	}
}
