package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A light reference to a distribution point that other records hold: its ID with the number and
 * description to show, the department it belongs to and the delivery point it is delivered at,
 * without loading the distribution point.
 */
public class DistributionPointLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long distributionPointNumber;

	private String description;

	/**
	 * The department is held as a light link, but the delivery point is held as a full object.
	 */
	private DepartmentLink departmentLink;

	private DeliveryPoint deliveryPoint;

	public DistributionPointLink() {
		// The ID -1 is passed on for a link that has no distribution point yet.
		this(-1L);
	}

	public DistributionPointLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		distributionPointNumber = 0;
		description = null;
		departmentLink = null;
		deliveryPoint = null;
	}

	public long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public void setDistributionPointNumber(long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DepartmentLink getDepartmentLink() {
		return departmentLink;
	}

	public void setDepartmentLink(DepartmentLink departmentLink) {
		this.departmentLink = departmentLink;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	@Override
	public String toString() {
		// A missing description shows as "null".
		return distributionPointNumber + " " + description;
	}
}
