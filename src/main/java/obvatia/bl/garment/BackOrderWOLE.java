package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A back order of an emblem of a work order line: the quantity of the emblem that could not be
 * reserved on the stock (the reservation per grade it waits for) and must be ordered, with the
 * quantity filled so far.
 */
public class BackOrderWOLE extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WorkOrderLineEmblem workOrderLineEmblem;

	/**
	 * The reservation per grade on the stock that this back order waits for.
	 */
	private StockReservationPerGrade stockReservationPerGrade;

	/**
	 * The part of the emblem quantity that could not be reserved and must be ordered.
	 */
	private int quantity;

	/**
	 * The part of quantity filled so far; both counts start at 0.
	 */
	private int quantityFilled;

	public BackOrderWOLE() {
		super();
		fillDefaultValues();
	}

	public BackOrderWOLE(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The emblem and the reservation start null until set.
		workOrderLineEmblem = null;
		stockReservationPerGrade = null;
		quantity = 0;
		quantityFilled = 0;
	}

	public WorkOrderLineEmblem getWorkOrderLineEmblem() {
		return workOrderLineEmblem;
	}

	public void setWorkOrderLineEmblem(WorkOrderLineEmblem workOrderLineEmblem) {
		this.workOrderLineEmblem = workOrderLineEmblem;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}
}
