/*
 * A persistent record that ties an activity, held only by its numeric ID and not as an object, and
 * an owning business unit to a second business unit. Both constructors reset every field through
 * fillDefaultValues, so an unfilled record has activity ID -1 and no business units.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * For an activity of a business unit, the business unit that processes its items internally.
 */
public class InternalBUActivities extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long activityID;

	private BusinessUnit businessUnit;

	private BusinessUnit internalProcessingBU;

	public InternalBUActivities() {
		super();
		fillDefaultValues();
	}

	public InternalBUActivities(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks that no activity has been set yet.
		activityID = -1;
		businessUnit = null;
		internalProcessingBU = null;
	}

	public long getActivityID() {
		return activityID;
	}

	public void setActivityID(long activityID) {
		this.activityID = activityID;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getInternalProcessingBU() {
		return internalProcessingBU;
	}

	public void setInternalProcessingBU(BusinessUnit internalProcessingBU) {
		this.internalProcessingBU = internalProcessingBU;
	}
}
