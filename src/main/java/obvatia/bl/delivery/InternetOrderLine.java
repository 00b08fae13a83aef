/*
 * Holds one order line as plain state: links to its order, product, size and finishing method,
 * several int counts, and links to delivery variations. Each value sits behind a getter and setter
 * that stores it without checks. Construction always ends in fillDefaultValues, so int fields
 * start at 0, fixedAmount at false, deliveryVariationID at -1, and every object field, including
 * normStockAmount, at null.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of an internet order: a quantity of a product, size and finishing method, either counted stock (type 1; delivered up to the norm stock) or ordered (type 2). Status -1 clears the line.
 */
public class InternetOrderLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private InternetOrder internetOrder;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * type, quantity and status are stored exactly as given; this class applies no range check to
	 * any of them.
	 */
	private int type;

	private int quantity;

	private int status;

	private boolean fixedAmount;

	private int minStock;

	/**
	 * Declared as Integer rather than int, so it can be null, and it is null after
	 * fillDefaultValues; code that unboxes getNormStockAmount() into an int gets a
	 * NullPointerException while it is unset.
	 */
	private Integer normStockAmount;

	/**
	 * The delivery variation is kept here only as an ID, while secondaryDeliveryVar holds a full
	 * object. The two setters are independent, so setting one leaves the other as it was.
	 */
	private long deliveryVariationID;

	private DeliveryVariations secondaryDeliveryVar;

	public InternetOrderLine() {
		this(-1L);
	}

	public InternetOrderLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field of this class and leaves the ID in PersistentObject untouched.
	 */
	@Override
	public void fillDefaultValues() {
		internetOrder = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		type = 0;
		quantity = 0;
		status = 0;
		fixedAmount = false;
		minStock = 0;
		normStockAmount = null;
		deliveryVariationID = -1;
		secondaryDeliveryVar = null;
	}

	public InternetOrder getInternetOrder() {
		return internetOrder;
	}

	public void setInternetOrder(InternetOrder internetOrder) {
		this.internetOrder = internetOrder;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(boolean fixedAmount) {
		this.fixedAmount = fixedAmount;
	}

	public int getMinStock() {
		return minStock;
	}

	public void setMinStock(int minStock) {
		this.minStock = minStock;
	}

	public Integer getNormStockAmount() {
		return normStockAmount;
	}

	public void setNormStockAmount(Integer normStockAmount) {
		this.normStockAmount = normStockAmount;
	}

	public long getDeliveryVariationID() {
		return deliveryVariationID;
	}

	public void setDeliveryVariationID(long deliveryVariationID) {
		this.deliveryVariationID = deliveryVariationID;
	}

	public DeliveryVariations getSecondaryDeliveryVar() {
		return secondaryDeliveryVar;
	}

	public void setSecondaryDeliveryVar(DeliveryVariations secondaryDeliveryVar) {
		this.secondaryDeliveryVar = secondaryDeliveryVar;
	}
}
