/*
 * A container repair record held as mutable fields; both constructors call fillDefaultValues after
 * the superclass constructor, so the container and repair type start as -1 and the business unit,
 * date and remark as null. The container and repair type are kept only as IDs, while the business
 * unit is a whole object.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Timestamp;

/**
 * A repair of a container: the repair type, the business unit that did it, when, and a remark.
 */
public class ContainerRepair extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long containerID;

	private long repairTypeID;

	private BusinessUnit businessUnit;

	/**
	 * Stored as given; Timestamp is mutable, so later changes by the caller show through
	 * getRepairDate.
	 */
	private Timestamp repairDate;

	private String remark;

	public ContainerRepair() {
		super();
		fillDefaultValues();
	}

	public ContainerRepair(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		containerID = -1;
		repairTypeID = -1;
		businessUnit = null;
		repairDate = null;
		remark = null;
	}

	public long getContainerID() {
		return containerID;
	}

	public void setContainerID(long containerID) {
		this.containerID = containerID;
	}

	public long getRepairTypeID() {
		return repairTypeID;
	}

	public void setRepairTypeID(long repairTypeID) {
		this.repairTypeID = repairTypeID;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Timestamp getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(Timestamp repairDate) {
		this.repairDate = repairDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
