package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * What the tax calculation adds to an invoice line (the ID is that of the line): the tax area and
 * the bill-to address it was taxed for, the tax group and the total tax of the line.
 */
public class InvoiceLineExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long invoiceHeaderID;

	private String taxAreaID;

	private String billToAddressCode;

	private long taxGroupID;

	private double totalTax;

	public InvoiceLineExtraInfo() {
		super();
		// Both constructors set the defaults, so a new object never starts with the Java defaults
		// of 0 for the two IDs.
		fillDefaultValues();
	}

	public InvoiceLineExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks no invoice header and no tax group yet. The two codes stay null until the tax
		// calculation fills them.
		invoiceHeaderID = -1;
		taxAreaID = null;
		billToAddressCode = null;
		taxGroupID = -1;
		totalTax = 0;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public String getTaxAreaID() {
		return taxAreaID;
	}

	public void setTaxAreaID(String taxAreaID) {
		this.taxAreaID = taxAreaID;
	}

	public String getBillToAddressCode() {
		return billToAddressCode;
	}

	public void setBillToAddressCode(String billToAddressCode) {
		this.billToAddressCode = billToAddressCode;
	}

	public long getTaxGroupID() {
		return taxGroupID;
	}

	public void setTaxGroupID(long taxGroupID) {
		this.taxGroupID = taxGroupID;
	}

	public double getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(double totalTax) {
		this.totalTax = totalTax;
	}
}
