/*
 * Keeps one status row for a product at a distribution point on a date, holding both as raw long
 * IDs rather than linked objects. Both constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The allocation status of a product at a consumption (distribution) point on a date
 * (ALLOCATIONSTATUS).
 */
public class AllocationStatus extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date allocationDate;

	private long distributionPointID;

	private long productID;

	private long status;

	public AllocationStatus() {
		super();
		fillDefaultValues();
	}

	public AllocationStatus(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both IDs start at -1 and status at 0, so a fresh object refers to no distribution point or
	 * product until they are set.
	 */
	@Override
	public void fillDefaultValues() {
		allocationDate = null;
		distributionPointID = -1;
		productID = -1;
		status = 0;
	}

	public Date getAllocationDate() {
		return allocationDate;
	}

	public void setAllocationDate(Date allocationDate) {
		this.allocationDate = allocationDate;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
