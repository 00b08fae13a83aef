/*
 * Holds one row of stock counts for a stock room at a status quo. The reference fields place the
 * row: stock room, customer, product and size. The long fields carry the counts, most of them
 * split into a new and a used part. Both constructors end in fillDefaultValues, so a fresh object
 * has null references, false flags and zero counts until setters fill it. The class only stores
 * what it is given: no count is derived from another, and nothing checks that the parts agree with
 * a total.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The stock of a stock room at a status quo: per customer, product and size the quantities on
 * stock, reserved, ordered, assigned, sold, received, returned and ragged, new and used.
 */
public class SQStockQuantity extends PersistentObject {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null after construction; the class never checks that this header, the stock room and the
	 * other references belong together.
	 */
	private StatusQuoHeader statusQuoHeader;

	private StockRoom stockRoom;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Stored as given; no quantity in this class reacts to it.
	 */
	private boolean stockUnique;

	/**
	 * Kept apart from qtyNew and qtyUsed, and setting either of those leaves this field alone. For
	 * example, qtyNew 4 and qtyUsed 3 do not make this 7 unless a caller sets it to 7.
	 */
	private long qtyOnStock;

	/**
	 * A single count with no new/used split, unlike most of the quantities below.
	 */
	private long qtyUniqueWithModif;

	private long qtyNew;

	private long qtyUsed;

	/**
	 * Reserved counts are not checked against stock: a reserved 5 next to a qtyNew of 3 is stored
	 * as is.
	 */
	private long qtyNewReserved;

	private long qtyUsedReserved;

	/**
	 * Ordered stock has one count only, while the movement counts that follow come in new/used
	 * pairs.
	 */
	private long qtyOrdered;

	/**
	 * From here down each movement has a new and a used field. A movement total is the sum of the
	 * pair, and that sum is not stored anywhere.
	 */
	private long qtyAssignedNew;

	private long qtyAssignedUsed;

	private long qtySaleNew;

	private long qtySaleUsed;

	private long qtyReceivedNew;

	private long qtyReceivedUsed;

	private long qtyReturnedFromCircNew;

	private long qtyReturnedFromCircUsed;

	private long qtyRagFromStockNew;

	private long qtyRagFromStockUsed;

	private long qtyReturnToSupplierNew;

	private long qtyReturnToSupplierUsed;

	/**
	 * Defaults to false and is independent of whether customer is set.
	 */
	private boolean customerOwned;

	public SQStockQuantity() {
		// Delegates to the ID constructor, so the defaults are set in one place for both ways of
		// creating the object.
		this(-1L);
	}

	/**
	 * The ID goes to PersistentObject first; fillDefaultValues then sets this class's own fields.
	 */
	public SQStockQuantity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		stockRoom = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		stockUnique = false;
		qtyOnStock = 0;
		qtyUniqueWithModif = 0;
		qtyNew = 0;
		qtyUsed = 0;
		qtyNewReserved = 0;
		qtyUsedReserved = 0;
		qtyOrdered = 0;
		qtyAssignedNew = 0;
		qtyAssignedUsed = 0;
		qtySaleNew = 0;
		qtySaleUsed = 0;
		qtyReceivedNew = 0;
		qtyReceivedUsed = 0;
		qtyReturnedFromCircNew = 0;
		qtyReturnedFromCircUsed = 0;
		qtyRagFromStockNew = 0;
		qtyRagFromStockUsed = 0;
		qtyReturnToSupplierNew = 0;
		qtyReturnToSupplierUsed = 0;
		customerOwned = false;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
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

	public boolean isStockUnique() {
		return stockUnique;
	}

	public void setStockUnique(boolean stockUnique) {
		this.stockUnique = stockUnique;
	}

	public long getQtyOnStock() {
		return qtyOnStock;
	}

	/**
	 * Accepts any long, negative values included; no range is enforced here or in the other
	 * quantity setters.
	 */
	public void setQtyOnStock(long qtyOnStock) {
		this.qtyOnStock = qtyOnStock;
	}

	public long getQtyUniqueWithModif() {
		return qtyUniqueWithModif;
	}

	public void setQtyUniqueWithModif(long qtyUniqueWithModif) {
		this.qtyUniqueWithModif = qtyUniqueWithModif;
	}

	public long getQtyNew() {
		return qtyNew;
	}

	public void setQtyNew(long qtyNew) {
		this.qtyNew = qtyNew;
	}

	public long getQtyUsed() {
		return qtyUsed;
	}

	public void setQtyUsed(long qtyUsed) {
		this.qtyUsed = qtyUsed;
	}

	public long getQtyNewReserved() {
		return qtyNewReserved;
	}

	public void setQtyNewReserved(long qtyNewReserved) {
		this.qtyNewReserved = qtyNewReserved;
	}

	public long getQtyUsedReserved() {
		return qtyUsedReserved;
	}

	public void setQtyUsedReserved(long qtyUsedReserved) {
		this.qtyUsedReserved = qtyUsedReserved;
	}

	public long getQtyOrdered() {
		return qtyOrdered;
	}

	public void setQtyOrdered(long qtyOrdered) {
		this.qtyOrdered = qtyOrdered;
	}

	public long getQtyAssignedNew() {
		return qtyAssignedNew;
	}

	public void setQtyAssignedNew(long qtyAssignedNew) {
		this.qtyAssignedNew = qtyAssignedNew;
	}

	public long getQtyAssignedUsed() {
		return qtyAssignedUsed;
	}

	public void setQtyAssignedUsed(long qtyAssignedUsed) {
		this.qtyAssignedUsed = qtyAssignedUsed;
	}

	public long getQtySaleNew() {
		return qtySaleNew;
	}

	public void setQtySaleNew(long qtySaleNew) {
		this.qtySaleNew = qtySaleNew;
	}

	public long getQtySaleUsed() {
		return qtySaleUsed;
	}

	public void setQtySaleUsed(long qtySaleUsed) {
		this.qtySaleUsed = qtySaleUsed;
	}

	public long getQtyReceivedNew() {
		return qtyReceivedNew;
	}

	public void setQtyReceivedNew(long qtyReceivedNew) {
		this.qtyReceivedNew = qtyReceivedNew;
	}

	public long getQtyReceivedUsed() {
		return qtyReceivedUsed;
	}

	public void setQtyReceivedUsed(long qtyReceivedUsed) {
		this.qtyReceivedUsed = qtyReceivedUsed;
	}

	public long getQtyReturnedFromCircNew() {
		return qtyReturnedFromCircNew;
	}

	public void setQtyReturnedFromCircNew(long qtyReturnedFromCircNew) {
		this.qtyReturnedFromCircNew = qtyReturnedFromCircNew;
	}

	public long getQtyReturnedFromCircUsed() {
		return qtyReturnedFromCircUsed;
	}

	public void setQtyReturnedFromCircUsed(long qtyReturnedFromCircUsed) {
		this.qtyReturnedFromCircUsed = qtyReturnedFromCircUsed;
	}

	public long getQtyRagFromStockNew() {
		return qtyRagFromStockNew;
	}

	public void setQtyRagFromStockNew(long qtyRagFromStockNew) {
		this.qtyRagFromStockNew = qtyRagFromStockNew;
	}

	public long getQtyRagFromStockUsed() {
		return qtyRagFromStockUsed;
	}

	public void setQtyRagFromStockUsed(long qtyRagFromStockUsed) {
		this.qtyRagFromStockUsed = qtyRagFromStockUsed;
	}

	public long getQtyReturnToSupplierNew() {
		return qtyReturnToSupplierNew;
	}

	public void setQtyReturnToSupplierNew(long qtyReturnToSupplierNew) {
		this.qtyReturnToSupplierNew = qtyReturnToSupplierNew;
	}

	public long getQtyReturnToSupplierUsed() {
		return qtyReturnToSupplierUsed;
	}

	public void setQtyReturnToSupplierUsed(long qtyReturnToSupplierUsed) {
		this.qtyReturnToSupplierUsed = qtyReturnToSupplierUsed;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}
}
