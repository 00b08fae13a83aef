package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;

/**
 * The norm quantity a plant department should handle on a day of the week (Optima production
 * norms); a child of the plant department.
 */
public class OptimaNorm extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent plant department is held by its ID, not as an object.
	 */
	private long plantDepartmentID;

	private Day day;

	private long normQuantity;

	public OptimaNorm() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantDepartmentID = -1;
		// One norm per day of the week; the day is null until set.
		day = null;
		normQuantity = 0;
	}

	public long getPlantDepartmentID() {
		return plantDepartmentID;
	}

	public void setPlantDepartmentID(long plantDepartmentID) {
		this.plantDepartmentID = plantDepartmentID;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public long getNormQuantity() {
		return normQuantity;
	}

	public void setNormQuantity(long normQuantity) {
		this.normQuantity = normQuantity;
	}
}
