package obvatia.bl.customer.containerbilling;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A period one container is rented under a container bill (row of CONTAINERRENT): from its
 * delivery to a distribution point of the customer until its return (no return date: still on
 * site). The weeks invoiced of the period are its ContainerRentDetails.
 */
public class ContainerRent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Container container;
	private ContainerBillPerCustomer containerBillPerCustomer;
	private long distributionPointID;
	/**
	 * The dates are transient, so default serialization skips them. writeObject and readObject
	 * carry them as longs instead.
	 */
	private transient Date deliveryDate;
	private transient Date returnDate;

	public ContainerRent() {
		this(-1L);
	}

	public ContainerRent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		containerBillPerCustomer = null;
		// IDs use -1, not 0, for "not set". The constructors pass -1L as the ID in the same way.
		distributionPointID = -1;
		deliveryDate = null;
		returnDate = null;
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

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	@Override
	public String toString() {
		// The container is null until it is set, so the guard prints -1 rather than throwing.
		return "ContainerRent " + getID() + " (container " + (container != null ? container.getID() : -1) + ", delivered " + deliveryDate + ")";
	}

	/**
	 * The dates are transient and written as longs after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// The delivery date is written first and the return date second. readObject reads them in
		// this same order. Swapping the order on only one side would swap the two dates without
		// any error.
		s.writeLong(ABSDateUtils.fromDateToLong(deliveryDate));
		s.writeLong(ABSDateUtils.fromDateToLong(returnDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		// Must read in the order writeObject wrote: delivery date, then return date.
		deliveryDate = ABSDateUtils.fromLongToDate(s.readLong());
		returnDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
