/*
 * Holds one row of a status quo's circulation count as plain fields with getters and setters:
 * seven references (header, customer, distribution point, wearer employment, product, size and
 * finishing method) and three counts. Nothing here checks one value against another or derives one
 * from another. Both constructors end in fillDefaultValues, so a new row has null references and
 * zero counts until a caller fills it.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The garments of a customer in circulation at a status quo (a weekly count): per distribution
 * point, wearer employment, product, size and finishing method, the total circulating and maximum
 * inventory and the quantity rented per piece.
 */
public class SQItemInCirculation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Link to the status quo this row belongs to, null until set; the customer is a separate
	 * field, and this class does not check that the two agree.
	 */
	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private DistributionPoint distributionPoint;

	private WearerEmployment wearerEmployment;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The three counts are independent longs: setting totalCircInv changes neither maxInv nor
	 * qtyRentedPerPiece.
	 */
	private long totalCircInv;

	private long maxInv;

	private long qtyRentedPerPiece;

	public SQItemInCirculation() {
		// Passes ID -1 to the ID constructor, so a row made this way gets the same defaults as one
		// made with an explicit ID.
		this(-1L);
	}

	public SQItemInCirculation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields of this class, the seven references to null and the three counts to
	 * 0, and leaves the ID set by the super constructor as it was.
	 */
	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		distributionPoint = null;
		wearerEmployment = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		totalCircInv = 0;
		maxInv = 0;
		qtyRentedPerPiece = 0;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public long getTotalCircInv() {
		return totalCircInv;
	}

	public void setTotalCircInv(long totalCircInv) {
		this.totalCircInv = totalCircInv;
	}

	public long getMaxInv() {
		return maxInv;
	}

	public void setMaxInv(long maxInv) {
		this.maxInv = maxInv;
	}

	public long getQtyRentedPerPiece() {
		return qtyRentedPerPiece;
	}

	public void setQtyRentedPerPiece(long qtyRentedPerPiece) {
		this.qtyRentedPerPiece = qtyRentedPerPiece;
	}
}
