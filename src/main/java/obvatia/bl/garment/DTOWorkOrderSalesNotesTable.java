package obvatia.bl.garment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state of the stock of a sales order (a work order of sales notes): per line of the work
 * order the quantity packed on packing notes so far.
 */
public class DTOWorkOrderSalesNotesTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderID;

	/**
	 * Keyed by the ID of the work order line. A LinkedHashMap keeps the lines in the order they
	 * were first set, and setting a line again replaces its quantity without moving it.
	 */
	private final Map<Long, Integer> packedQuantities = new LinkedHashMap<Long, Integer>();

	public DTOWorkOrderSalesNotesTable() {
		// -1 marks no work order.
		this(-1);
	}

	public DTOWorkOrderSalesNotesTable(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	/**
	 * @return the quantity packed for the line, 0 when none is known
	 */
	public int getPackedQuantity(long workOrderLineID) {
		Integer quantity = packedQuantities.get(workOrderLineID);
		// A line never set reads as 0, the same as a line packed with 0.
		return quantity != null ? quantity : 0;
	}

	public void setPackedQuantity(long workOrderLineID, int quantity) {
		packedQuantities.put(workOrderLineID, quantity);
	}

	/**
	 * @return the packed quantities by the ID of the work order line
	 */
	public Map<Long, Integer> getPackedQuantities() {
		// The live map, not a copy, so changes to it change this table.
		return packedQuantities;
	}
}
