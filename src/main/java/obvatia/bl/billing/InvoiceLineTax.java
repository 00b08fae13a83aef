package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The tax of an invoice line for one jurisdiction layer (INVOICELINETAX): layer 0 is the state (or
 * the single rate of a country), 1 the city and 2 the county, with the tax authority, the
 * percentage and the amount.
 */
public class InvoiceLineTax extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * When InvoiceManualMaintenance recalculates taxes, the rows of a line are deleted and created
	 * anew rather than updated in place.
	 */
	private InvoiceLine invoiceLine;

	/**
	 * The default of 0 is the state layer, so an object left at its defaults counts as a state or
	 * single country tax.
	 */
	private int jurisdictionLayer;

	private States state;

	private CityCounty cityCounty;

	private String taxAuthorityCode;

	private double percentage;

	/**
	 * The tax money of this layer alone. The tax line of a tax group holds the total over the
	 * lines and their layers.
	 */
	private double amount;

	public InvoiceLineTax() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineTax(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceLine = null;
		jurisdictionLayer = 0;
		state = null;
		cityCounty = null;
		taxAuthorityCode = null;
		percentage = 0;
		amount = 0;
	}

	public InvoiceLine getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLine invoiceLine) {
		this.invoiceLine = invoiceLine;
	}

	public int getJurisdictionLayer() {
		return jurisdictionLayer;
	}

	public void setJurisdictionLayer(int jurisdictionLayer) {
		this.jurisdictionLayer = jurisdictionLayer;
	}

	public States getState() {
		return state;
	}

	public void setState(States state) {
		this.state = state;
	}

	public CityCounty getCityCounty() {
		return cityCounty;
	}

	public void setCityCounty(CityCounty cityCounty) {
		this.cityCounty = cityCounty;
	}

	public String getTaxAuthorityCode() {
		return taxAuthorityCode;
	}

	public void setTaxAuthorityCode(String taxAuthorityCode) {
		this.taxAuthorityCode = taxAuthorityCode;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
