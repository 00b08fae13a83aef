/*
 * Persistent row object whose ID is fixed by the constructor and whose other values are all filled
 * through setters afterwards. Related records such as the stop, customer link, transaction type,
 * size definition and finishing method are held as objects, while the product is held only by its
 * ID, code and descriptions. The class adds no behaviour beyond storing and returning these
 * values.
 */
package obvatia.dto.billing;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;

/**
 * A service transaction of a route as the service tab of the route check-in screen shows it: its
 * stop and customer, the service item and the products ordered and delivered.
 */
public class DTOServiceRouteTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held by reference like the other object fields below; the getters return the same instances,
	 * not copies.
	 */
	private Stop stop;

	private CustomerLink customerLink;

	private RouteTransactionType routeTransactionType;

	private String locationOfServiceItem;

	private String temporaryIdCode;

	/**
	 * Only the product's ID is kept, unlike the size and finishing method, which are kept as
	 * objects; reaching the product itself needs a lookup by this ID.
	 */
	private long productId;

	private SizeDefinition sizeDef;

	private FinishingMethod finMeth;

	/**
	 * Both quantities default to 0, so a 0 cannot be told apart from a value never set. Ordered
	 * and delivered are stored independently and may differ.
	 */
	private long qtyOrdered;

	private long qtyDelivered;

	private long deliveryNoteNumber;

	/**
	 * Three separate descriptions, each set on its own; none is derived from another.
	 */
	private String productDescription;

	private String productOrderedDescription;

	private String productDeliveredDescription;

	private String uniqueId;

	/**
	 * Kept as free text rather than a boolean; this class puts no rule on its values.
	 */
	private String serviced;

	/**
	 * java.sql.Timestamp is mutable and stored by reference, so changing the returned object
	 * changes this transaction's service time.
	 */
	private Timestamp serviceTime;

	private String productCode;

	/**
	 * Only the ID is set here; every other field stays null or 0 until its setter is called.
	 */
	public DTOServiceRouteTransaction(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public RouteTransactionType getRouteTransactionType() {
		return routeTransactionType;
	}

	public void setRouteTransactionType(RouteTransactionType routeTransactionType) {
		this.routeTransactionType = routeTransactionType;
	}

	public String getLocationOfServiceItem() {
		return locationOfServiceItem;
	}

	public void setLocationOfServiceItem(String locationOfServiceItem) {
		this.locationOfServiceItem = locationOfServiceItem;
	}

	public String getTemporaryIdCode() {
		return temporaryIdCode;
	}

	public void setTemporaryIdCode(String temporaryIdCode) {
		this.temporaryIdCode = temporaryIdCode;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public SizeDefinition getSizeDef() {
		return sizeDef;
	}

	public void setSizeDef(SizeDefinition sizeDef) {
		this.sizeDef = sizeDef;
	}

	public FinishingMethod getFinMeth() {
		return finMeth;
	}

	public void setFinMeth(FinishingMethod finMeth) {
		this.finMeth = finMeth;
	}

	public long getQtyOrdered() {
		return qtyOrdered;
	}

	public void setQtyOrdered(long qtyOrdered) {
		this.qtyOrdered = qtyOrdered;
	}

	public long getQtyDelivered() {
		return qtyDelivered;
	}

	public void setQtyDelivered(long qtyDelivered) {
		this.qtyDelivered = qtyDelivered;
	}

	public long getDeliveryNoteNumber() {
		return deliveryNoteNumber;
	}

	public void setDeliveryNoteNumber(long deliveryNoteNumber) {
		this.deliveryNoteNumber = deliveryNoteNumber;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductOrderedDescription() {
		return productOrderedDescription;
	}

	public void setProductOrderedDescription(String productOrderedDescription) {
		this.productOrderedDescription = productOrderedDescription;
	}

	public String getProductDeliveredDescription() {
		return productDeliveredDescription;
	}

	public void setProductDeliveredDescription(String productDeliveredDescription) {
		this.productDeliveredDescription = productDeliveredDescription;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getServiced() {
		return serviced;
	}

	public void setServiced(String serviced) {
		this.serviced = serviced;
	}

	public Timestamp getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(Timestamp serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
