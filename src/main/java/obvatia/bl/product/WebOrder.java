/*
 * Carries a web order's header fields and its line list between callers, with no logic beyond the
 * defaults set in fillDefaultValues: status and origin 0, no customer or user, and overruleDelStd
 * "N". Nothing here keeps the lines' back-references in step with this order; setWebOrderLines
 * stores the list as given, and each line's setWebOrder is a separate call.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;

import java.sql.Date;
import java.util.ArrayList;

/**
 * An order that a customer enters on the web portal for a delivery date, with its lines per
 * distribution point. Status 0 is being entered, 1 received (its delivery variations made), 2
 * processed; origin 0 is the web portal.
 */
public class WebOrder extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long webOrderNumber;

	private Date deliveryDate;

	private String customerReference;

	/**
	 * A plain int with no range check, so the setter stores any value and the codes hold only as
	 * far as callers keep them.
	 */
	private int status;

	private int origin;

	/**
	 * "Y" when the quantities ordered replace the standard deliveries.
	 */
	private String overruleDelStd;

	private WEBUser webUser;

	/**
	 * Null until set, not an empty list, so callers must check for null before iterating; the
	 * getter returns the stored list itself, so changes to it show in this order.
	 */
	private ArrayList<WebOrderLine> webOrderLines;

	public WebOrder() {
		this(-1L);
	}

	public WebOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		webOrderNumber = 0;
		deliveryDate = null;
		customerReference = null;
		status = 0;
		origin = 0;
		// Starts as "N" rather than null, so a new or reset order already holds a non-null flag
		// that reads as not replacing the standard deliveries.
		overruleDelStd = "N";
		webUser = null;
		webOrderLines = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getWebOrderNumber() {
		return webOrderNumber;
	}

	public void setWebOrderNumber(long webOrderNumber) {
		this.webOrderNumber = webOrderNumber;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getCustomerReference() {
		return customerReference;
	}

	public void setCustomerReference(String customerReference) {
		this.customerReference = customerReference;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public String getOverruleDelStd() {
		return overruleDelStd;
	}

	public void setOverruleDelStd(String overruleDelStd) {
		this.overruleDelStd = overruleDelStd;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public ArrayList<WebOrderLine> getWebOrderLines() {
		return webOrderLines;
	}

	public void setWebOrderLines(ArrayList<WebOrderLine> webOrderLines) {
		this.webOrderLines = webOrderLines;
	}
}
