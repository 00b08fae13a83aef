package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A category of laundry that is weighed and invoiced by weight (for instance flat linen or mops): its
 * code, the business unit that processes it, the unit its weights are registered in, how the
 * weighing is used and its descriptions per language; description is the one in the language of
 * the session it was read in. Two weighing categories are equal when their IDs are.
 */
public class WeighingCategory extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private String legacyWeighingCategoryCode;

	/**
	 * Only the business unit's ID is held, not the object; it is -1 until set.
	 */
	private long processBusinessUnitID;

	private RegistrationUnit registrationUnit;

	/**
	 * How the weighing is used; 1 registers a quantity in the registration unit.
	 */
	private int weightingUse;

	private boolean active;

	private boolean residentialLaundry;

	public WeighingCategory() {
		this(-1L);
	}

	public WeighingCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		legacyWeighingCategoryCode = null;
		processBusinessUnitID = -1;
		registrationUnit = null;
		weightingUse = 0;
		active = false;
		residentialLaundry = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLegacyWeighingCategoryCode() {
		return legacyWeighingCategoryCode;
	}

	public void setLegacyWeighingCategoryCode(String legacyWeighingCategoryCode) {
		this.legacyWeighingCategoryCode = legacyWeighingCategoryCode;
	}

	public long getProcessBusinessUnitID() {
		return processBusinessUnitID;
	}

	public void setProcessBusinessUnitID(long processBusinessUnitID) {
		this.processBusinessUnitID = processBusinessUnitID;
	}

	public RegistrationUnit getRegistrationUnit() {
		return registrationUnit;
	}

	public void setRegistrationUnit(RegistrationUnit registrationUnit) {
		this.registrationUnit = registrationUnit;
	}

	public int getWeightingUse() {
		return weightingUse;
	}

	public void setWeightingUse(int weightingUse) {
		this.weightingUse = weightingUse;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isResidentialLaundry() {
		return residentialLaundry;
	}

	public void setResidentialLaundry(boolean residentialLaundry) {
		this.residentialLaundry = residentialLaundry;
	}

	/**
	 * The description read with the object, else the first description.
	 */
	public String getStrDescription() {
		// Only null falls back; an empty description is returned as it is.
		if (description != null) {
			return description;
		}
		// With neither a description read with the object nor a first one, the result is null.
		return getFirstDescription() != null ? getFirstDescription().getDescription() : null;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality rests on the ID alone, so objects made without an ID all carry -1 and equal one
		// another.
		return other instanceof WeighingCategory && getID() == ((WeighingCategory) other).getID();
	}

	@Override
	public int hashCode() {
		// Kept in line with equals: Long.hashCode folds the high and low halves, so ID 5 hashes to
		// 5 and ID -1 to 0.
		return Long.hashCode(getID());
	}
}
