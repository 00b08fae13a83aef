package obvatia.dto.bpa;

import java.io.Serializable;

import obvatia.bl.garment.WorkOrderLine;

/**
 * What a facility service packing (type 4) took from stock: the quantity packed, the stock room
 * and its passive stock location, the bulk pack stop and the sales work order line.
 */
public class StockQuantityForType4DTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int quantityPacked;

	/**
	 * The IDs are primitives, so an ID that was never set reads as 0, not null.
	 */
	private long stockroomID;

	private long passiveStockLocationID;

	private long routeControlBulkPackStopID;

	/**
	 * The line itself rather than its ID. Serializing this object writes the line too, which fails
	 * unless WorkOrderLine is serializable or the field is null.
	 */
	private WorkOrderLine workOrderLine;

	public int getQuantityPacked() {
		return quantityPacked;
	}

	public void setQuantityPacked(int quantityPacked) {
		this.quantityPacked = quantityPacked;
	}

	public long getStockroomID() {
		return stockroomID;
	}

	public void setStockroomID(long stockroomID) {
		this.stockroomID = stockroomID;
	}

	public long getPassiveStockLocationID() {
		return passiveStockLocationID;
	}

	public void setPassiveStockLocationID(long passiveStockLocationID) {
		this.passiveStockLocationID = passiveStockLocationID;
	}

	public long getRouteControlBulkPackStopID() {
		return routeControlBulkPackStopID;
	}

	public void setRouteControlBulkPackStopID(long routeControlBulkPackStopID) {
		this.routeControlBulkPackStopID = routeControlBulkPackStopID;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}
}
