/*
 * Keeps a unique bundle as a persistent object: its business unit, ID code, customer, distribution
 * point, product, size, finishing method, quantities, status, out-scan time, and delivery note and
 * delivery note line IDs. Both constructors call fillDefaultValues, so a new bundle has every
 * object field null, both quantities 0 and both delivery note IDs -1.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A bundle of pool items of one product, size and finishing method that is scanned as one
 * (UNIQUEBUNDLE): its ID code, the customer and distribution point it is made for, the quantity in it
 * and the most it may hold, its status (type "BN") and the date it was scanned out.
 */
public class UniqueBundle extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	/**
	 * The ID code of the bundle; it is null until a caller sets it.
	 */
	private String primaryID;

	private Customer customer;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Nothing in this class keeps the quantity at or below maxQuantity.
	 */
	private int quantity;

	private int maxQuantity;

	private Status status;

	private Timestamp outscanDate;

	/**
	 * The field is a primitive long, so it cannot be null. The -1 set by fillDefaultValues is the
	 * value a bundle has before a delivery note line is given.
	 */
	private long deliveryNoteLineID;

	/**
	 * Kept apart from deliveryNoteLineID and also -1 until set; this class does not check that the
	 * two belong together.
	 */
	private long deliveryNoteID;

	public UniqueBundle() {
		super();
		fillDefaultValues();
	}

	public UniqueBundle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Calling this on a filled bundle puts every field back to these defaults, including both note
	 * IDs at -1.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		primaryID = null;
		customer = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantity = 0;
		maxQuantity = 0;
		status = null;
		outscanDate = null;
		deliveryNoteLineID = -1;
		deliveryNoteID = -1;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Timestamp getOutscanDate() {
		return outscanDate;
	}

	public void setOutscanDate(Timestamp outscanDate) {
		this.outscanDate = outscanDate;
	}

	public long getDeliveryNoteLineID() {
		return deliveryNoteLineID;
	}

	public void setDeliveryNoteLineID(long deliveryNoteLineID) {
		this.deliveryNoteLineID = deliveryNoteLineID;
	}

	public long getDeliveryNoteID() {
		return deliveryNoteID;
	}

	public void setDeliveryNoteID(long deliveryNoteID) {
		this.deliveryNoteID = deliveryNoteID;
	}
}
