package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A stock transaction that received items against a purchase order line, with the quantity and the
 * delivery note number of the supplier. The record is keyed by the stock transaction and the line;
 * its ID is that of the stock transaction.
 */
public class PurchaseOrderStockTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockTransaction stockTransaction;

	private PurchaseOrderLine purchaseOrderLine;

	/**
	 * A long, while the line's quantities are int.
	 */
	private long quantity;

	private String supplierDelNoteNumber;

	public PurchaseOrderStockTransaction() {
		this(-1L);
	}

	/**
	 * The record of the stock transaction with the ID.
	 */
	public PurchaseOrderStockTransaction(long ID) {
		super(ID);
		fillDefaultValues();
		// Only a positive ID creates the transaction reference. The default -1 leaves it null.
		if (ID > 0) {
			stockTransaction = new StockTransaction(ID);
		}
	}

	@Override
	public void fillDefaultValues() {
		stockTransaction = null;
		purchaseOrderLine = null;
		quantity = 0;
		supplierDelNoteNumber = null;
	}

	public StockTransaction getStockTransaction() {
		return stockTransaction;
	}

	/**
	 * Sets the stock transaction, whose ID is also the ID of the record.
	 */
	public void setStockTransaction(StockTransaction stockTransaction) {
		this.stockTransaction = stockTransaction;
		// Keeps the record's ID equal to the transaction's. Clearing the transaction sets the ID
		// back to -1, so a record without a transaction has no ID either.
		setID(stockTransaction != null ? stockTransaction.getID() : -1L);
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public String getSupplierDelNoteNumber() {
		return supplierDelNoteNumber;
	}

	public void setSupplierDelNoteNumber(String supplierDelNoteNumber) {
		this.supplierDelNoteNumber = supplierDelNoteNumber;
	}
}
