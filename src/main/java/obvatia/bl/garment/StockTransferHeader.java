/*
 * Holds the header of one stock transfer as plain fields: the business unit, a reference number,
 * the source and receiving stock rooms, the purchase orders and work orders it relates to, the
 * transfer date and the accepted flag. Both constructors end in fillDefaultValues, so a new header
 * has every reference null, referenceNr 0, no date and accepted false. The accessors only read and
 * write fields. Nothing here derives a value or checks that the links fit together, and the header
 * keeps no list of its lines.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * A transfer of stock from a source stock room to a stock room of a business unit, made for an
 * (internal) purchase order or a work order; it is accepted once all its lines are accepted or
 * rejected by the receiving stock room.
 */
public class StockTransferHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private long referenceNr;

	private StockRoom sourceStockRoom;

	private StockRoom stockRoom;

	private PurchaseOrderHeader purchaseOrderHeader;

	private PurchaseOrderHeader internalPurchaseOrderHeader;

	private WorkOrder workOrder;

	private WorkOrder workOrderOrigin;

	private Timestamp transferDate;

	private boolean accepted;

	/**
	 * Passes -1L as the ID to the other constructor, so both ways of creating a header get the
	 * same defaults.
	 */
	public StockTransferHeader() {
		this(-1L);
	}

	public StockTransferHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, not only those left unset, so calling it on a filled header clears all
	 * its links and the accepted flag.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		referenceNr = 0;
		sourceStockRoom = null;
		stockRoom = null;
		purchaseOrderHeader = null;
		internalPurchaseOrderHeader = null;
		workOrder = null;
		workOrderOrigin = null;
		transferDate = null;
		accepted = false;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public long getReferenceNr() {
		return referenceNr;
	}

	public void setReferenceNr(long referenceNr) {
		this.referenceNr = referenceNr;
	}

	public StockRoom getSourceStockRoom() {
		return sourceStockRoom;
	}

	public void setSourceStockRoom(StockRoom sourceStockRoom) {
		this.sourceStockRoom = sourceStockRoom;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public PurchaseOrderHeader getPurchaseOrderHeader() {
		return purchaseOrderHeader;
	}

	public void setPurchaseOrderHeader(PurchaseOrderHeader purchaseOrderHeader) {
		this.purchaseOrderHeader = purchaseOrderHeader;
	}

	public PurchaseOrderHeader getInternalPurchaseOrderHeader() {
		return internalPurchaseOrderHeader;
	}

	public void setInternalPurchaseOrderHeader(PurchaseOrderHeader internalPurchaseOrderHeader) {
		this.internalPurchaseOrderHeader = internalPurchaseOrderHeader;
	}

	public WorkOrder getWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(WorkOrder workOrder) {
		this.workOrder = workOrder;
	}

	public WorkOrder getWorkOrderOrigin() {
		return workOrderOrigin;
	}

	public void setWorkOrderOrigin(WorkOrder workOrderOrigin) {
		this.workOrderOrigin = workOrderOrigin;
	}

	public Timestamp getTransferDate() {
		return transferDate;
	}

	public void setTransferDate(Timestamp transferDate) {
		this.transferDate = transferDate;
	}

	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * Stores the flag as given; nothing here checks it against the state of the lines.
	 */
	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
}
