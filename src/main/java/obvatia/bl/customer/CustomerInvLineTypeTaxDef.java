package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;

/**
 * The tax group a customer is taxed with for an invoice line type. The ID is the ID of the
 * customer.
 */
public class CustomerInvLineTypeTaxDef extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private InvoiceLineType invoiceLineType;

	private TaxGroup taxGroup;

	public CustomerInvLineTypeTaxDef() {
		this(-1L);
	}

	public CustomerInvLineTypeTaxDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		invoiceLineType = null;
		taxGroup = null;
	}

	/**
	 * @return the customer; without one set, the customer with the ID of this definition
	 */
	public Customer getCustomer() {
		// Only a positive ID gives a customer, so with the default -1 the result stays null. The
		// customer made here holds only its ID and is kept for later calls, until setCustomer
		// replaces it.
		if (customer == null && getID() > 0) {
			customer = new Customer(getID());
		}
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public TaxGroup getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(TaxGroup taxGroup) {
		this.taxGroup = taxGroup;
	}
}
