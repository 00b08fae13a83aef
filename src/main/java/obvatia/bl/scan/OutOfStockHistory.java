/*
 * Records one removal from stock as values filled in by callers, covering either a single tracked
 * item or a counted batch of a product, size and grade. The date is kept twice, as outOfStockDate
 * and as separate year, week and day numbers, and nothing here keeps the two in step. Both
 * constructors end in fillDefaultValues, which leaves every reference null, quantity and the date
 * parts 0 and customerOwned false.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;

import java.sql.Timestamp;

/**
 * Items taken out of stock: the stock room and the business unit that processed it, the item (or the
 * product, size and grade with a quantity), whether the stock is customer owned and for which customer,
 * the date (also as year, week and day), the reason (and rag reason) and the supplier.
 */
public class OutOfStockHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit processedBusinessUnit;

	private StockRoom stockroom;

	/**
	 * Typed as UniqueItemNonPool, so only that kind of item can be linked; it stays null when a
	 * record counts a product, size and grade by quantity instead.
	 */
	private UniqueItemNonPool uniqueitem;

	private Timestamp outOfStockDate;

	private ReasonCode reasoncode;

	/**
	 * Starts at 0; no sign or range check is made here.
	 */
	private int quantity;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	/**
	 * Held independently of relatedCustomer; nothing here requires a customer to be set when this
	 * is true.
	 */
	private boolean customerOwned;

	private Customer relatedCustomer;

	/**
	 * outOfStockYear, outOfStockWeek and outOfStockDay are plain ints, not derived from
	 * outOfStockDate, so a caller changing the timestamp must set them as well.
	 */
	private int outOfStockYear;

	private int outOfStockWeek;

	private int outOfStockDay;

	/**
	 * Uses RagReason from this package alongside the garment ReasonCode in reasoncode; both can be
	 * set on the same record.
	 */
	private RagReason ragReason;

	private Supplier supplier;

	/**
	 * Set on its own, not read from uniqueitem.
	 */
	private String primaryId;

	public OutOfStockHistory() {
		super();
		fillDefaultValues();
	}

	public OutOfStockHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called by both constructors; resets all seventeen fields but touches no ID.
	 */
	@Override
	public void fillDefaultValues() {
		processedBusinessUnit = null;
		stockroom = null;
		uniqueitem = null;
		outOfStockDate = null;
		reasoncode = null;
		quantity = 0;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
		customerOwned = false;
		relatedCustomer = null;
		outOfStockYear = 0;
		outOfStockWeek = 0;
		outOfStockDay = 0;
		ragReason = null;
		supplier = null;
		primaryId = null;
	}

	public BusinessUnit getProcessedBusinessUnit() {
		return processedBusinessUnit;
	}

	public void setProcessedBusinessUnit(BusinessUnit processedBusinessUnit) {
		this.processedBusinessUnit = processedBusinessUnit;
	}

	public StockRoom getStockroom() {
		return stockroom;
	}

	public void setStockroom(StockRoom stockroom) {
		this.stockroom = stockroom;
	}

	public UniqueItemNonPool getUniqueitem() {
		return uniqueitem;
	}

	public void setUniqueitem(UniqueItemNonPool uniqueitem) {
		this.uniqueitem = uniqueitem;
	}

	public Timestamp getOutOfStockDate() {
		return outOfStockDate;
	}

	public void setOutOfStockDate(Timestamp outOfStockDate) {
		this.outOfStockDate = outOfStockDate;
	}

	public ReasonCode getReasoncode() {
		return reasoncode;
	}

	public void setReasoncode(ReasonCode reasoncode) {
		this.reasoncode = reasoncode;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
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

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public Customer getRelatedCustomer() {
		return relatedCustomer;
	}

	public void setRelatedCustomer(Customer relatedCustomer) {
		this.relatedCustomer = relatedCustomer;
	}

	public int getOutOfStockYear() {
		return outOfStockYear;
	}

	public void setOutOfStockYear(int outOfStockYear) {
		this.outOfStockYear = outOfStockYear;
	}

	public int getOutOfStockWeek() {
		return outOfStockWeek;
	}

	public void setOutOfStockWeek(int outOfStockWeek) {
		this.outOfStockWeek = outOfStockWeek;
	}

	public int getOutOfStockDay() {
		return outOfStockDay;
	}

	public void setOutOfStockDay(int outOfStockDay) {
		this.outOfStockDay = outOfStockDay;
	}

	public RagReason getRagReason() {
		return ragReason;
	}

	public void setRagReason(RagReason ragReason) {
		this.ragReason = ragReason;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}
}
