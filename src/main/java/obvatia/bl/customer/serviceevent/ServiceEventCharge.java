package obvatia.bl.customer.serviceevent;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A charge for a service event of a customer (row of SERVICEEVENTCHARGE): an increase (type 1) or
 * a decrease (type 2) of the circulating inventory, made up of the rental quantity adjustments in
 * its SECRentalQtyAdjustment children. Status 0 open, 1 charged: then it knows the invoice line.
 */
public class ServiceEventCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The only two statuses used here. fillDefaultValues starts a charge as open.
	 */
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_CHARGED = 1;

	private Customer customer;
	private int type;
	private transient Date chargeDate;
	private int status;
	/**
	 * Set together with invoiceLineID when the charge is charged. Both stay -1 while it is open.
	 */
	private long invoiceHeaderID;
	private long invoiceLineID;
	/**
	 * Declared as ArrayList, which is Serializable, so default serialization writes the children
	 * with the charge.
	 */
	private ArrayList<SECRentalQtyAdjustment> rentalQtyAdjustments;

	public ServiceEventCharge() {
		this(-1L);
	}

	public ServiceEventCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		type = 0;
		chargeDate = null;
		status = STATUS_OPEN;
		invoiceHeaderID = -1;
		invoiceLineID = -1;
		// The list is never null after the defaults are set, and the setter keeps it that way.
		rentalQtyAdjustments = new ArrayList<>();
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * 1 increase, 2 decrease of the circulating inventory.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getChargeDate() {
		return chargeDate;
	}

	public void setChargeDate(Date chargeDate) {
		this.chargeDate = chargeDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The invoice the charge is on, -1 while it is open.
	 */
	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public long getInvoiceLineID() {
		return invoiceLineID;
	}

	public void setInvoiceLineID(long invoiceLineID) {
		this.invoiceLineID = invoiceLineID;
	}

	/**
	 * Returns the charge's own list, so changes made through it change the charge.
	 */
	public ArrayList<SECRentalQtyAdjustment> getRentalQtyAdjustments() {
		return rentalQtyAdjustments;
	}

	public void setRentalQtyAdjustments(List<SECRentalQtyAdjustment> rentalQtyAdjustments) {
		// Copies the list, so later changes to the caller's list do not reach the charge. A null
		// argument gives an empty list.
		this.rentalQtyAdjustments = rentalQtyAdjustments != null ? new ArrayList<>(rentalQtyAdjustments) : new ArrayList<>();
	}

	@Override
	public String toString() {
		// The customer is null until it is set, so -1 is printed for it.
		return "ServiceEventCharge " + getID() + " (customer " + (customer != null ? customer.getID() : -1) + ", type " + type + ", status " + status + ")";
	}

	/**
	 * The date is transient and written as a long after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// This long is the only extra data in the stream. readObject must read exactly one long in
		// the same place.
		s.writeLong(ABSDateUtils.fromDateToLong(chargeDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		chargeDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
