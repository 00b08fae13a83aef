/*
 * Records one receipt into stock as a persistent object, with getters and setters only.
 * ReceiveItemsInStockProcessing creates one record for each location it books. It leaves the
 * location null when the location key is not positive, and it sets the purchase order header, line
 * and number only for a receipt against a purchase order line. It never sets quantityCheckedOut,
 * checkedOutCompletely or exported, so these start at 0 and false on every receipt it records.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A receipt of items into stock: what was received (product, size, quality grade, stock reservation
 * per grade), on which stock room location, against which purchase order and line, when, with the lot
 * code, and how much of it has since been checked out of the check-in location. A receipt is checked
 * out completely once all its items have been put away; it is exported once the Kardex shuttle
 * export has written it.
 */
public class ReceiveInStockHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The processing builds this from the reservation ID alone, the one the received quantity was
	 * booked on.
	 */
	private StockReservationPerGrade stockReservationPerGrade;

	/**
	 * Null for a product whose stock is not kept per location, when the processing got the key -1.
	 */
	private StockRoomLocation stockRoomLocation;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	private PurchaseOrderHeader purchaseOrderHeader;

	private PurchaseOrderLine purchaseOrderLine;

	/**
	 * Copied from the header's number only when there is a purchase order line; other receipts
	 * keep the default 0.
	 */
	private long purchaseOrderNumber;

	/**
	 * The setters do not tie quantity and quantityCheckedOut together; nothing here keeps the
	 * checked-out count at or below the quantity, for example 4 of 10.
	 */
	private int quantity;

	private int quantityCheckedOut;

	/**
	 * Not derived from the two quantities; it changes only through its setter.
	 */
	private boolean checkedOutCompletely;

	/**
	 * The processing sets this from the same clock reading that dates the stock transaction.
	 */
	private Date receiveDate;

	/**
	 * May be null when the receipt came without a lot.
	 */
	private String lotCode;

	private boolean exported;

	public ReceiveInStockHistory() {
		this(-1L);
	}

	public ReceiveInStockHistory(long ID) {
		super(ID);
		// Runs after super(ID), so every field starts from the values below whichever constructor
		// is used.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockReservationPerGrade = null;
		stockRoomLocation = null;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
		purchaseOrderHeader = null;
		purchaseOrderLine = null;
		purchaseOrderNumber = 0;
		quantity = 0;
		quantityCheckedOut = 0;
		checkedOutCompletely = false;
		receiveDate = null;
		lotCode = null;
		exported = false;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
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

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public PurchaseOrderHeader getPurchaseOrderHeader() {
		return purchaseOrderHeader;
	}

	public void setPurchaseOrderHeader(PurchaseOrderHeader purchaseOrderHeader) {
		this.purchaseOrderHeader = purchaseOrderHeader;
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public long getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(long purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantityCheckedOut() {
		return quantityCheckedOut;
	}

	public void setQuantityCheckedOut(int quantityCheckedOut) {
		this.quantityCheckedOut = quantityCheckedOut;
	}

	public boolean isCheckedOutCompletely() {
		return checkedOutCompletely;
	}

	public void setCheckedOutCompletely(boolean checkedOutCompletely) {
		this.checkedOutCompletely = checkedOutCompletely;
	}

	public Date getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}

	public String getLotCode() {
		return lotCode;
	}

	public void setLotCode(String lotCode) {
		this.lotCode = lotCode;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}
}
