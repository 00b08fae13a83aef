/*
 * Holds a collected payment as plain stored values, separate from ARTransaction, linked to its
 * route and to both a bill-to and a delivery customer. Both constructors fill the defaults, so a
 * new shadow is not exported, has a zero amount and payment type 0, and has null references. The
 * exported flag is the only state that marks it as carried over, and the class itself never sets
 * it.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A payment collected on a route at the settlement, kept beside the accounts receivable until it
 * is exported to them: the customers, the date, the route, the amount and how it was paid.
 */
public class ARTransactionShadow extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	/**
	 * The bill-to and delivery customers are separate links and may differ; ARTransaction keeps
	 * only the bill-to one.
	 */
	private CustomerLink billToCustomerLink;
	private CustomerLink delToCustomerLink;
	private Date artransactionDate;
	private String debitCredit;
	private ARTransactionType artransactionType;
	private Currency currency;
	private double amount;
	private Route route;
	private String remitIdentification;
	/**
	 * A payment type number; ARTransactionPaymentTypeDescription.getPaymentTypeNumber turns a
	 * description such as "Credit card" into such a number, 2 in that case.
	 */
	private int paymentType;
	private boolean exported;

	public ARTransactionShadow() {
		super();
		fillDefaultValues();
	}

	public ARTransactionShadow(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		billToCustomerLink = null;
		delToCustomerLink = null;
		artransactionDate = null;
		debitCredit = null;
		artransactionType = null;
		currency = null;
		amount = 0;
		route = null;
		remitIdentification = null;
		// 0 is also the number of CASH in that enum, so an unset type reads the same as cash.
		paymentType = 0;
		// Starts false, so a new shadow counts as not yet exported.
		exported = false;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public CustomerLink getBillToCustomerLink() {
		return billToCustomerLink;
	}

	public void setBillToCustomerLink(CustomerLink billToCustomerLink) {
		this.billToCustomerLink = billToCustomerLink;
	}

	public CustomerLink getDelToCustomerLink() {
		return delToCustomerLink;
	}

	public void setDelToCustomerLink(CustomerLink delToCustomerLink) {
		this.delToCustomerLink = delToCustomerLink;
	}

	public Date getArtransactionDate() {
		return artransactionDate;
	}

	public void setArtransactionDate(Date artransactionDate) {
		this.artransactionDate = artransactionDate;
	}

	public String getDebitCredit() {
		return debitCredit;
	}

	public void setDebitCredit(String debitCredit) {
		this.debitCredit = debitCredit;
	}

	public ARTransactionType getArtransactionType() {
		return artransactionType;
	}

	public void setArtransactionType(ARTransactionType artransactionType) {
		this.artransactionType = artransactionType;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public String getRemitIdentification() {
		return remitIdentification;
	}

	public void setRemitIdentification(String remitIdentification) {
		this.remitIdentification = remitIdentification;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}
}
