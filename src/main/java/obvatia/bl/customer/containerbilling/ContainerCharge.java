package obvatia.bl.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A charge for one container under a container bill (row of CONTAINERCHARGE): type 1 the
 * delivery of the container to a distribution point of the customer, type 2 the return fee when it
 * comes back. Once invoiced the charge knows its invoice.
 */
public class ContainerCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_DELIVERY = 1;
	public static final int TYPE_RETURN = 2;

	private Container container;
	private ContainerBillPerCustomer containerBillPerCustomer;
	/**
	 * The distribution point is held by its ID only; -1 until set.
	 */
	private long distributionPointID;
	private int type;
	private transient Date chargeCreatedDate;
	private long invoiceHeaderID;

	public ContainerCharge() {
		this(-1L);
	}

	public ContainerCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		containerBillPerCustomer = null;
		distributionPointID = -1;
		// A new charge is a delivery charge until its type is set.
		type = TYPE_DELIVERY;
		chargeCreatedDate = null;
		// -1 marks the charge as not invoiced yet. Setting an invoice ID is what marks it
		// invoiced.
		invoiceHeaderID = -1;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public ContainerBillPerCustomer getContainerBillPerCustomer() {
		return containerBillPerCustomer;
	}

	public void setContainerBillPerCustomer(ContainerBillPerCustomer containerBillPerCustomer) {
		this.containerBillPerCustomer = containerBillPerCustomer;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The day the charge is for: the delivery day, or for a return fee the day the container came
	 * back.
	 */
	public Date getChargeCreatedDate() {
		return chargeCreatedDate;
	}

	public void setChargeCreatedDate(Date chargeCreatedDate) {
		this.chargeCreatedDate = chargeCreatedDate;
	}

	/**
	 * The invoice the charge is on, -1 while it is not invoiced.
	 */
	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	@Override
	public String toString() {
		// A missing container shows as -1.
		return "ContainerCharge " + getID() + " (type " + type + ", container " + (container != null ? container.getID() : -1) + ")";
	}

	/**
	 * The date is transient and written as a long after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		// The default fields come first, then the date that readObject reads back.
		s.defaultWriteObject();
		s.writeLong(ABSDateUtils.fromDateToLong(chargeCreatedDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		chargeCreatedDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
