/*
 * Holds one FIFO valuation entry tied to a stock reservation per grade: its date, type, origin,
 * value per piece, quantity, the quantity still on stock, a document number, a remark and the
 * stock transaction. The field-by-field constructor first runs the ID constructor with -1L so the
 * defaults are in place, then overwrites every field and stamps the date from the current clock.
 * Nothing here lowers qtyActualStock as stock goes out; the entry only carries the numbers it is
 * given.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An entry of the FIFO valuation of a stock reservation per grade: goods that came in (transaction
 * type 1) at a value per piece, of which qtyActualStock are still on stock, or goods that went out
 * (type 2) valued at the pieces they were taken from. The origin tells what booked it (1 purchase
 * order, 4 other stock movements); purchaseOrderNumber is the number of the document.
 */
public class StockValueFifo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockReservationPerGrade stockReservationPerGrade;

	private Date transactionDate;

	private int transactionType;

	private int origin;

	private double pieceValue;

	private long quantity;

	private long qtyActualStock;

	private long purchaseOrderNumber;

	private String remark;

	private StockTransaction stockTransaction;

	public StockValueFifo() {
		this(-1L);
	}

	public StockValueFifo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Takes no date: transactionDate is always the moment of construction, so an entry for an
	 * earlier day needs setTransactionDate afterwards.
	 */
	public StockValueFifo(StockReservationPerGrade stockReservationPerGrade, int transactionType, int origin, double pieceValue, long quantity,
			long qtyActualStock, long purchaseOrderNumber, String remark, StockTransaction stockTransaction) {
		// Java requires a delegating constructor call to come first; it passes -1 as the ID and
		// runs fillDefaultValues before the assignments below overwrite every field.
		this(-1L);
		this.stockReservationPerGrade = stockReservationPerGrade;
		// Built from System.currentTimeMillis, so the value comes from the clock of the JVM that
		// creates the entry.
		this.transactionDate = new Date(System.currentTimeMillis());
		this.transactionType = transactionType;
		this.origin = origin;
		this.pieceValue = pieceValue;
		this.quantity = quantity;
		this.qtyActualStock = qtyActualStock;
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.remark = remark;
		this.stockTransaction = stockTransaction;
	}

	@Override
	public void fillDefaultValues() {
		stockReservationPerGrade = null;
		transactionDate = null;
		// Type 1 is the default, so an entry made with the ID constructors counts as incoming
		// goods until setTransactionType changes it.
		transactionType = 1;
		origin = 0;
		pieceValue = 0;
		quantity = 0;
		qtyActualStock = 0;
		purchaseOrderNumber = 0;
		remark = null;
		stockTransaction = null;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public double getPieceValue() {
		return pieceValue;
	}

	public void setPieceValue(double pieceValue) {
		this.pieceValue = pieceValue;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public long getQtyActualStock() {
		return qtyActualStock;
	}

	public void setQtyActualStock(long qtyActualStock) {
		this.qtyActualStock = qtyActualStock;
	}

	public long getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(long purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public StockTransaction getStockTransaction() {
		return stockTransaction;
	}

	public void setStockTransaction(StockTransaction stockTransaction) {
		this.stockTransaction = stockTransaction;
	}
}
