package obvatia.bl.customer.containerbilling;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.GenericPrice;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A customer-specific container price, a child of the container bill it is for. The subclasses
 * are the prices of the three price types: rent (13), delivery (14) and return credit (15). The end
 * date, where a query gives it, is the day the customer-specific price list ends.
 */
public abstract class CustomerContainerPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ContainerBillPerCustomer containerBillperCustomer;
	/**
	 * Transient and null by default. It is filled only where a query gives it.
	 */
	private transient Date endDate;

	public CustomerContainerPrice() {
		this(-1L);
	}

	public CustomerContainerPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// GenericPrice's fields are reset first, then this class's own fields.
		super.fillDefaultValues();
		containerBillperCustomer = null;
		endDate = null;
	}

	/**
	 * 13 rent, 14 delivery, 15 return credit.
	 */
	public abstract int getPriceType();

	public ContainerBillPerCustomer getContainerBillperCustomer() {
		return containerBillperCustomer;
	}

	public void setContainerBillperCustomer(ContainerBillPerCustomer containerBillperCustomer) {
		this.containerBillperCustomer = containerBillperCustomer;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// The bill is null until it is set, so -1 is printed for it.
		return getClass().getSimpleName() + " " + getID() + " (bill " + (containerBillperCustomer != null ? containerBillperCustomer.getID() : -1)
				+ ", " + getPrice() + " from " + getStartDate() + ")";
	}

	/**
	 * The end date is transient and written as a long after the default fields.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		// This long is the only extra data in the stream. readObject must read exactly one long in
		// the same place.
		s.writeLong(ABSDateUtils.fromDateToLong(endDate));
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		endDate = ABSDateUtils.fromLongToDate(s.readLong());
	}
}
