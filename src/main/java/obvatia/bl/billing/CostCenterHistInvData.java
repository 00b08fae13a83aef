package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;

/**
 * The quantity and amount an invoice charged to one cost center of the customer, kept for the
 * history reports until the clean-up of the history invoice data removes it.
 */
public class CostCenterHistInvData extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private InvoiceHeader invoiceHeader;
	private CostCenter costCenter;
	/**
	 * Quantity and amount are doubles, so totals summed over many records can carry binary
	 * rounding.
	 */
	private double quantity;
	private double amount;

	public CostCenterHistInvData() {
		super();
		fillDefaultValues();
	}

	public CostCenterHistInvData(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both constructors reset all four fields here; a new record has no invoice or cost
		// center, and zero quantity and amount, until the caller fills them.
		invoiceHeader = null;
		costCenter = null;
		quantity = 0;
		amount = 0;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
