/*
 * Holds one lease line of a status quo as plain fields with getters and setters: its references,
 * the leased quantity, its price and the ID of the invoice that billed it. Nothing here multiplies
 * price by quantity or works out a total. Both constructors run fillDefaultValues, so a new line
 * has null references, a price and quantity of 0, and invoiceHeaderID -1.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The leased garments of a customer at a status quo: per distribution point or wearer employment,
 * product and size the leased quantity and its lease price, and the invoice that billed it (-1 while
 * not invoiced).
 */
public class SQLease extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	/**
	 * Distribution point and wearer employment are separate fields; this class neither requires
	 * one of them nor stops both from being set.
	 */
	private DistributionPoint distributionPoint;

	private WearerEmployment wearerEmployment;

	private Product product;

	private SizeDefinition sizeDefinition;

	private double price;

	/**
	 * The leased quantity is a double, unlike the long counts of the other status quo rows, so a
	 * value such as 2.5 is stored exactly as given.
	 */
	private double quantity;

	private long invoiceHeaderID;

	public SQLease() {
		this(-1L);
	}

	public SQLease(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		distributionPoint = null;
		wearerEmployment = null;
		product = null;
		sizeDefinition = null;
		price = 0;
		quantity = 0;
		// The invoice link is a plain long rather than a reference, so where the references start
		// at null this one starts at -1.
		invoiceHeaderID = -1;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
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

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
