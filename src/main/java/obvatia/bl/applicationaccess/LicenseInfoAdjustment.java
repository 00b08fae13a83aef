/*
 * Holds one row of a licence comparison as a persistent object. It links the earlier and the later
 * licence info, the kind of change, the plant and module it concerns, and the value before and
 * after as text. Every field is a reference or a string set through its setter, and both
 * constructors clear them all to null through fillDefaultValues, so a field that is never set
 * reads as null.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * One difference found when a licence (the first) is compared with the licence that follows it
 * (the second): of which kind, for which plant and module, with the old and the new value.
 */
public class LicenseInfoAdjustment extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private LicenseInfo firstLicenseInfo;

	private LicenseInfo secondLicenseInfo;

	private LicenseTransType licenseTransType;

	private Plant plant;

	/**
	 * The module is held by code and by name side by side, and nothing in this class keeps the two
	 * consistent with each other.
	 */
	private String moduleCode;

	private String moduleName;

	/**
	 * Kept as strings whatever the kind of change, so numbers, dates and flags share these two
	 * fields; a side that is never set stays null.
	 */
	private String oldValue;

	private String newValue;

	public LicenseInfoAdjustment() {
		super();
		fillDefaultValues();
	}

	public LicenseInfoAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		firstLicenseInfo = null;
		secondLicenseInfo = null;
		licenseTransType = null;
		plant = null;
		moduleCode = null;
		moduleName = null;
		oldValue = null;
		newValue = null;
	}

	public LicenseInfo getFirstLicenseInfo() {
		return firstLicenseInfo;
	}

	public void setFirstLicenseInfo(LicenseInfo firstLicenseInfo) {
		this.firstLicenseInfo = firstLicenseInfo;
	}

	public LicenseInfo getSecondLicenseInfo() {
		return secondLicenseInfo;
	}

	public void setSecondLicenseInfo(LicenseInfo secondLicenseInfo) {
		this.secondLicenseInfo = secondLicenseInfo;
	}

	public LicenseTransType getLicenseTransType() {
		return licenseTransType;
	}

	public void setLicenseTransType(LicenseTransType licenseTransType) {
		this.licenseTransType = licenseTransType;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}
}
