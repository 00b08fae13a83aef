package obvatia.bl.customer.containerbilling;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.delivery.ContainerType;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;

/**
 * A container price of a general price list for a container type, a child of the price list. The
 * subclasses are the prices of the three price types: rent (13), delivery (14) and return credit
 * (15). The end date, where a query gives it, is the day the price list ends for the customer.
 */
public abstract class GeneralContainerPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A general price refers to a container type. A customer-specific price refers to a container
	 * bill instead.
	 */
	private ContainerType containerType;
	private transient Date endDate;

	public GeneralContainerPrice() {
		this(-1L);
	}

	public GeneralContainerPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// GenericPrice's fields are reset first, then this class's own fields.
		super.fillDefaultValues();
		containerType = null;
		endDate = null;
	}

	/**
	 * 13 rent, 14 delivery, 15 return credit.
	 */
	public abstract int getPriceType();

	public ContainerType getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerType containerType) {
		this.containerType = containerType;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// The container type is null until it is set, so -1 is printed for it.
		return getClass().getSimpleName() + " " + getID() + " (container type " + (containerType != null ? containerType.getID() : -1) + ", "
				+ getPrice() + " from " + getStartDate() + ")";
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
