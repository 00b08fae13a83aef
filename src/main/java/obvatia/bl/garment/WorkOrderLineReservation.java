package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A quantity of stock of one grade reserved for a work order line. The key is the work order line,
 * the stock type, the stock reservation per grade and a sequence number.
 */
public class WorkOrderLineReservation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The line is held by its ID only; -1 until it is set.
	 */
	private long workOrderLineID;

	private int stocktype;

	private StockReservationPerGrade stockReservationPerGrade;

	/**
	 * With the line, the stock type and the stock reservation per grade this makes the key, so one
	 * line can hold several reservations of the same grade and stock type.
	 */
	private long sequenceNumber;

	/**
	 * Held as a long, while the emblem reservation holds its quantity as an int.
	 */
	private long quantity;

	public WorkOrderLineReservation() {
		this(-1L);
	}

	public WorkOrderLineReservation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLineID = -1L;
		stocktype = 0;
		stockReservationPerGrade = null;
		sequenceNumber = 0;
		quantity = 0;
	}

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public int getStocktype() {
		return stocktype;
	}

	public void setStocktype(int stocktype) {
		this.stocktype = stocktype;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
