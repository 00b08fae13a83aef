package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The quantity of stock of one grade that is reserved for an emblem of a work order line. The ID
 * is that of the work order line emblem; with the stock reservation per grade it makes the key.
 */
public class WorkOrderLineEmblemReservation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The grade reservation this quantity belongs to; with the ID it forms the key.
	 */
	private StockReservationPerGrade stockReservationPerGrade;

	private int quantity;

	public WorkOrderLineEmblemReservation() {
		this(-1L);
	}

	/**
	 * The ID is that of the work order line emblem, so the records for several grades of one
	 * emblem share it; the stock reservation per grade tells them apart.
	 */
	public WorkOrderLineEmblemReservation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockReservationPerGrade = null;
		quantity = 0;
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
}
