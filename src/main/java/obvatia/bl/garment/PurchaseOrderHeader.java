/*
 * Holds the state of one purchase order as plain fields with getters and setters, with no logic
 * beyond default values. Both constructors end in fillDefaultValues, which sets the number, the
 * type codes and the counters to 0, every object reference and date to null, the user IDs to -1
 * and the line list to a new empty ArrayList. Lines are kept in that list, while each
 * PurchaseOrderLine also points back through its own purchaseOrderHeader field. Nothing here keeps
 * the two sides in step, so setting one side leaves the other unchanged.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ShipmentType;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Supplier;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A purchase order to a supplier, numbered per business unit: the stock room it is delivered to,
 * the customer when the garments are customer owned, its status, dates and the users who approved,
 * confirmed and cancelled it, and its export to the supplier (batch number, date, user).
 * Order type 0 is a stock order, 1 a personalised (apparel) order and 2 an emblem order; purchase
 * order type 1 is a transfer of stock between stock rooms. Its lines are in allPurchaseOrderLines.
 */
public class PurchaseOrderHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The order number is a plain long, separate from the record ID, and is 0 until set.
	 */
	private long purchaseOrderNumber;

	private BusinessUnit businessUnit;

	private Supplier supplier;

	private StockRoom stockRoom;

	private Customer customer;

	private Status status;

	private ShipmentType shipmentType;

	private OrderPriority orderPriority;

	private Currency currency;

	/**
	 * ordertype and purchaseorderType are independent ints, so a transfer (purchase order type 1)
	 * still carries its own order type, and no setter checks the range of either.
	 */
	private int ordertype;

	private int purchaseorderType;

	/**
	 * Defaults to 0 like the two type codes, and no setter limits its value.
	 */
	private int origin;

	private Date orderDate;

	private Date requestedDate;

	/**
	 * Approval, confirmation, cancellation and export are each stored as a date plus a user ID,
	 * with the date null and the user ID -1 until set. Every field has its own setter, so a caller
	 * must set both fields of a pair to keep them consistent.
	 */
	private Date approvalDate;

	private long approvalUser_id;

	private Date confirmDate;

	private long confirmedUser_id;

	private Date cancelDate;

	private long cancelUser_id;

	/**
	 * The first and last receiving dates are two separate fields, and nothing here derives them
	 * from the received quantities of the lines.
	 */
	private Date firstReceivingDate;

	private Date lastReceivingDate;

	/**
	 * Defaults to 0, and exportDate to null, until the export setters are called.
	 */
	private int exportBatchnumber;

	private Date exportDate;

	private long exportUser_id;

	private String remark;

	/**
	 * Created empty by fillDefaultValues, so the getter returns a list rather than null unless
	 * setAllPurchaseOrderLines was given null.
	 */
	private List<PurchaseOrderLine> allPurchaseOrderLines;

	public PurchaseOrderHeader() {
		this(-1L);
	}

	public PurchaseOrderHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from the ID constructor after super(ID). It resets every field, so calling it on a
	 * loaded order wipes all of the order's data.
	 */
	@Override
	public void fillDefaultValues() {
		purchaseOrderNumber = 0;
		businessUnit = null;
		supplier = null;
		stockRoom = null;
		customer = null;
		status = null;
		shipmentType = null;
		orderPriority = null;
		currency = null;
		ordertype = 0;
		purchaseorderType = 0;
		origin = 0;
		orderDate = null;
		requestedDate = null;
		approvalDate = null;
		approvalUser_id = -1L;
		confirmDate = null;
		confirmedUser_id = -1L;
		cancelDate = null;
		cancelUser_id = -1L;
		firstReceivingDate = null;
		lastReceivingDate = null;
		exportBatchnumber = 0;
		exportDate = null;
		exportUser_id = -1L;
		remark = null;
		// A new list is made on each call, so calling fillDefaultValues again drops the reference
		// to any list set before, along with its lines.
		allPurchaseOrderLines = new ArrayList<>();
	}

	public long getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(long purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public ShipmentType getShipmentType() {
		return shipmentType;
	}

	public void setShipmentType(ShipmentType shipmentType) {
		this.shipmentType = shipmentType;
	}

	public OrderPriority getOrderPriority() {
		return orderPriority;
	}

	public void setOrderPriority(OrderPriority orderPriority) {
		this.orderPriority = orderPriority;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public int getPurchaseorderType() {
		return purchaseorderType;
	}

	public void setPurchaseorderType(int purchaseorderType) {
		this.purchaseorderType = purchaseorderType;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public Date getRequestedDate() {
		return requestedDate;
	}

	public void setRequestedDate(Date requestedDate) {
		this.requestedDate = requestedDate;
	}

	public Date getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(Date approvalDate) {
		this.approvalDate = approvalDate;
	}

	public long getApprovalUser_id() {
		return approvalUser_id;
	}

	public void setApprovalUser_id(long approvalUser_id) {
		this.approvalUser_id = approvalUser_id;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	public long getConfirmedUser_id() {
		return confirmedUser_id;
	}

	public void setConfirmedUser_id(long confirmedUser_id) {
		this.confirmedUser_id = confirmedUser_id;
	}

	public Date getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}

	public long getCancelUser_id() {
		return cancelUser_id;
	}

	public void setCancelUser_id(long cancelUser_id) {
		this.cancelUser_id = cancelUser_id;
	}

	public Date getFirstReceivingDate() {
		return firstReceivingDate;
	}

	public void setFirstReceivingDate(Date firstReceivingDate) {
		this.firstReceivingDate = firstReceivingDate;
	}

	public Date getLastReceivingDate() {
		return lastReceivingDate;
	}

	public void setLastReceivingDate(Date lastReceivingDate) {
		this.lastReceivingDate = lastReceivingDate;
	}

	public int getExportBatchnumber() {
		return exportBatchnumber;
	}

	public void setExportBatchnumber(int exportBatchnumber) {
		this.exportBatchnumber = exportBatchnumber;
	}

	public Date getExportDate() {
		return exportDate;
	}

	public void setExportDate(Date exportDate) {
		this.exportDate = exportDate;
	}

	public long getExportUser_id() {
		return exportUser_id;
	}

	public void setExportUser_id(long exportUser_id) {
		this.exportUser_id = exportUser_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes the lines of this
	 * header directly.
	 */
	public List<PurchaseOrderLine> getAllPurchaseOrderLines() {
		return allPurchaseOrderLines;
	}

	/**
	 * Keeps the given list as it is, with no copy and no null check, so later changes the caller
	 * makes to that list show up here.
	 */
	public void setAllPurchaseOrderLines(List<PurchaseOrderLine> allPurchaseOrderLines) {
		this.allPurchaseOrderLines = allPurchaseOrderLines;
	}
}
