/*
 * Holds one shipping scan taken at a stock room for a work order line: the work order and line,
 * the stock room, the product and size as full objects rather than links, the quantity, the
 * workstation ID and the scan time. Both constructors end in fillDefaultValues, which sets every
 * reference and the timestamp to null, quantity to 0 and workstationID to -1. The setters store
 * values without checking that the line belongs to the work order.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A scan of goods shipped from a stock room for a line of a work order: the product and size, the
 * quantity and the workstation and time of the scan. The scans belong to their work order.
 */
public class StockroomShippingScan extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WorkOrder workOrder;

	private WorkOrderLine workOrderLine;

	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * An int that starts at 0; no setter checks its sign or compares it with the work order line.
	 */
	private int quantity;

	/**
	 * Defaults to -1 rather than 0, and stays -1 if the workstation is never set.
	 */
	private long workstationID;

	private Timestamp scanTimestamp;

	public StockroomShippingScan() {
		this(-1L);
	}

	public StockroomShippingScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrder = null;
		workOrderLine = null;
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
		workstationID = -1;
		scanTimestamp = null;
	}

	public WorkOrder getWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(WorkOrder workOrder) {
		this.workOrder = workOrder;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}
}
