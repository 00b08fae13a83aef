package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A stock transaction that moved items for a work order line, with its quantity. The record is
 * keyed by the stock transaction and the line; its ID is that of the stock transaction.
 */
public class WorkOrderStockTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockTransaction stockTransaction;

	private WorkOrderLine workOrderLine;

	private long quantity;

	public WorkOrderStockTransaction() {
		this(-1L);
	}

	/**
	 * The record of the stock transaction with the ID.
	 */
	public WorkOrderStockTransaction(long ID) {
		// A positive ID also creates the stock transaction with that ID, because the record shares
		// it. This must come after fillDefaultValues, which would set it back to null; for ID -1
		// or 0 the transaction stays null.
		super(ID);
		fillDefaultValues();
		if (ID > 0) {
			stockTransaction = new StockTransaction(ID);
		}
	}

	@Override
	public void fillDefaultValues() {
		stockTransaction = null;
		workOrderLine = null;
		quantity = 0;
	}

	public StockTransaction getStockTransaction() {
		return stockTransaction;
	}

	/**
	 * Sets the stock transaction, whose ID is also the ID of the record.
	 */
	public void setStockTransaction(StockTransaction stockTransaction) {
		this.stockTransaction = stockTransaction;
		// Keeps the record's ID equal to the transaction's; a null transaction sets the ID back to
		// -1.
		setID(stockTransaction != null ? stockTransaction.getID() : -1L);
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
