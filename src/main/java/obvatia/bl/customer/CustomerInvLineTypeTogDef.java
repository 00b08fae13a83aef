package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TurnoverGroup;

/**
 * The share, in percent, of the amount of an invoice line type of a customer that is booked on a
 * turnover group. A definition is identified by customer, invoice line type and turnover group.
 */
public class CustomerInvLineTypeTogDef extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private InvoiceLineType invoiceLineType;

	private TurnoverGroup turnoverGroup;

	/**
	 * The share is in percent. For example, a definition of 25 on an amount of 200 books 50 on its
	 * turnover group. This class does not check what the shares of one line type add up to.
	 */
	private double percentage;

	public CustomerInvLineTypeTogDef() {
		this(-1L);
	}

	public CustomerInvLineTypeTogDef(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		invoiceLineType = null;
		turnoverGroup = null;
		percentage = 0;
	}

	/**
	 * Unlike the tax definition, the customer is never derived from the ID here and stays null
	 * until set.
	 */
	public Customer getCustomer() {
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

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
}
