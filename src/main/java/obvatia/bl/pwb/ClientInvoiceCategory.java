/*
 * A data record for a named category of a customer's clients, holding the settings used when those
 * clients are invoiced: an invoiceTo code, payment terms, a credit squeeze percentage and a
 * minimum invoice weight. Nothing is computed here, and fillDefaultValues clears all seven fields
 * on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PaymentTerms;

/**
 * A category of the clients of a customer that decides how they are invoiced: to whom (invoiceTo),
 * the payment terms, the credit squeeze percentage and the minimum weight invoiced.
 */
public class ClientInvoiceCategory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer is held as an object, not by ID, unlike child records such as
	 * ClientInvoiceCategoryCharge, which point back here by ID.
	 */
	private Customer customer;
	private String code;
	private String description;
	private double creditSqueezePerc;
	/**
	 * An int code with the same name as the field in ClientCategoryInventory; its values are
	 * defined elsewhere.
	 */
	private int invoiceTo;
	private PaymentTerms paymentTerms;
	/**
	 * Defaults to 0; no unit or lower bound is enforced, so a negative weight is stored as given.
	 */
	private double minimumInvoiceWeight;

	public ClientInvoiceCategory() {
		super();
		fillDefaultValues();
	}

	public ClientInvoiceCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		creditSqueezePerc = 0;
		invoiceTo = 0;
		paymentTerms = null;
		minimumInvoiceWeight = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getCreditSqueezePerc() {
		return creditSqueezePerc;
	}

	public void setCreditSqueezePerc(double creditSqueezePerc) {
		this.creditSqueezePerc = creditSqueezePerc;
	}

	public int getInvoiceTo() {
		return invoiceTo;
	}

	public void setInvoiceTo(int invoiceTo) {
		this.invoiceTo = invoiceTo;
	}

	public PaymentTerms getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(PaymentTerms paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public double getMinimumInvoiceWeight() {
		return minimumInvoiceWeight;
	}

	public void setMinimumInvoiceWeight(double minimumInvoiceWeight) {
		this.minimumInvoiceWeight = minimumInvoiceWeight;
	}
}
