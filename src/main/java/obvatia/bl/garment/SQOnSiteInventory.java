/*
 * Holds one row of a status quo's on-site inventory as plain fields with getters and setters:
 * references to the header, customer, department, distribution point, product, size and finishing
 * method, and one average quantity. The average is stored as given and is not computed here. New
 * rows start with null references and an average of 0 through fillDefaultValues.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The average inventory on site of a customer at a status quo, per department, distribution point,
 * product, size and finishing method.
 */
public class SQOnSiteInventory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	/**
	 * The row keeps both a department and a distribution point, and this class does not check that
	 * they match each other or the customer.
	 */
	private Department department;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * A double rather than a long, so a fractional average such as 7.5 pieces is kept; the setter
	 * applies no rounding.
	 */
	private double averageQty;

	public SQOnSiteInventory() {
		// Delegates with ID -1, so both constructors share one setup path through
		// fillDefaultValues.
		this(-1L);
	}

	public SQOnSiteInventory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		department = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		averageQty = 0;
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

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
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

	public double getAverageQty() {
		return averageQty;
	}

	public void setAverageQty(double averageQty) {
		this.averageQty = averageQty;
	}
}
