/*
 * A persisted distribution point of a department, holding its number, description, active flag,
 * cost center, delivery point, barcode, driver instruction and the remarks for packing and
 * delivery notes with their end dates. Both constructors reset every field through
 * fillDefaultValues, so a fresh object is active with number 0 and all references null.
 * makeDistributionPointLink turns a loaded point into a lighter DistributionPointLink, copying its
 * own ID, number and description and, as far as they are loaded, nested links to its department
 * and to that department's customer.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A distribution (consumption) point of a department: the place in the department where the goods
 * are put, identified by its number. It is reached through a delivery point of the customer and
 * may carry remarks for the packing and delivery notes, each valid until its end date.
 */
public class DistributionPoint extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Department department;

	private long distributionPointNumber;

	private String description;

	private boolean active;

	private CostCenter costCenter;

	private DeliveryPoint deliveryPoint;

	private String legacyDistributionPointNumber;

	private String proofOfVisitBarcode;

	private String remarkOnPackingNote;

	private Date packRemarkEndDate;

	private String remarkOnDeliveryNote;

	private Date deliverRemarkEndDate;

	private String driverInstruction;

	public DistributionPoint() {
		super();
		// Runs after super(), so the defaults are the same whether or not an ID is given.
		fillDefaultValues();
	}

	public DistributionPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		department = null;
		distributionPointNumber = 0;
		description = null;
		// Only this flag starts true; every reference, string and date starts null and the number
		// starts at 0.
		active = true;
		costCenter = null;
		deliveryPoint = null;
		legacyDistributionPointNumber = null;
		proofOfVisitBarcode = null;
		remarkOnPackingNote = null;
		packRemarkEndDate = null;
		remarkOnDeliveryNote = null;
		deliverRemarkEndDate = null;
		driverInstruction = null;
	}

	/**
	 * makeDistributionPointLink reads the ID, number, description and customer of this department.
	 */
	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getLegacyDistributionPointNumber() {
		return legacyDistributionPointNumber;
	}

	public void setLegacyDistributionPointNumber(String legacyDistributionPointNumber) {
		this.legacyDistributionPointNumber = legacyDistributionPointNumber;
	}

	/**
	 * @return the barcode the driver scans at the point to prove the visit
	 */
	public String getProofOfVisitBarcode() {
		return proofOfVisitBarcode;
	}

	public void setProofOfVisitBarcode(String proofOfVisitBarcode) {
		this.proofOfVisitBarcode = proofOfVisitBarcode;
	}

	public String getRemarkOnPackingNote() {
		return remarkOnPackingNote;
	}

	public void setRemarkOnPackingNote(String remarkOnPackingNote) {
		this.remarkOnPackingNote = remarkOnPackingNote;
	}

	public Date getPackRemarkEndDate() {
		return packRemarkEndDate;
	}

	public void setPackRemarkEndDate(Date packRemarkEndDate) {
		this.packRemarkEndDate = packRemarkEndDate;
	}

	public String getRemarkOnDeliveryNote() {
		return remarkOnDeliveryNote;
	}

	public void setRemarkOnDeliveryNote(String remarkOnDeliveryNote) {
		this.remarkOnDeliveryNote = remarkOnDeliveryNote;
	}

	public Date getDeliverRemarkEndDate() {
		return deliverRemarkEndDate;
	}

	public void setDeliverRemarkEndDate(Date deliverRemarkEndDate) {
		this.deliverRemarkEndDate = deliverRemarkEndDate;
	}

	public String getDriverInstruction() {
		return driverInstruction;
	}

	public void setDriverInstruction(String driverInstruction) {
		this.driverInstruction = driverInstruction;
	}

	/**
	 * @return a light reference to this point, with its number, description and department
	 */
	public DistributionPointLink makeDistributionPointLink() {
		// The link takes this point's ID, so it refers to the same record without holding the
		// point itself.
		DistributionPointLink link = new DistributionPointLink(getID());
		link.setDistributionPointNumber(distributionPointNumber);
		link.setDescription(description);
		// Without a department the link gets no department link at all; likewise the department
		// link gets no customer link when the department has no customer.
		if (department != null) {
			DepartmentLink departmentLink = new DepartmentLink(department.getID());
			departmentLink.setDepartmentNumber(department.getNumber());
			departmentLink.setDescription(department.getDescription());
			if (department.getCustomer() != null) {
				// The customer link carries only the customer's ID, number and name, enough to
				// show the chain of point, department and customer from the link alone.
				CustomerLink customerLink = new CustomerLink(department.getCustomer().getID());
				customerLink.setCustomerNumber(department.getCustomer().getNumber());
				customerLink.setName(department.getCustomer().getName());
				departmentLink.setCustomerLink(customerLink);
			}
			link.setDepartmentLink(departmentLink);
		}
		return link;
	}

	@Override
	public String toString() {
		// String concatenation prints a null description as null, so point 12 without a
		// description shows as "12 null".
		return distributionPointNumber + " " + description;
	}
}
