/*
 * Describes a repair type through flags and int settings set by callers, with the code doubling as
 * its text form in toString. Both constructors run fillDefaultValues, so a new type is active, has
 * every int at 0 and every reference null. PlantRepairTypeSettings.getRepairType builds one from
 * an ID alone, which leaves all these fields at their defaults.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.product.Activity;

/**
 * A kind of repair or variable service that can be done on a garment (REPAIRTYPE, descriptions in
 * REPAIRTYPE_DESC): default time and use, category (1 repair), the usage it is selectable for and
 * whether it is added automatically on a repair scan.
 */
public class RepairType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	/**
	 * defaultFor, category, selectableFor and repairUsage are plain ints with no checks or
	 * constants in this class; 0 is what fillDefaultValues gives them.
	 */
	private int defaultFor;

	/**
	 * Stored as an int with no unit fixed here.
	 */
	private int defaultTime;

	private String legacyCode;

	private boolean autoAddRepairScan;

	private int category;

	private int selectableFor;

	private int repairUsage;

	/**
	 * Only stored; nothing in this class sorts by it.
	 */
	private int sequenceNumber;

	private boolean allowManualPrice;

	private Activity activity;

	public RepairType() {
		super();
		fillDefaultValues();
	}

	public RepairType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets active to true, unlike the flags autoAddRepairScan and allowManualPrice, which start
	 * false.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		active = true;
		defaultFor = 0;
		defaultTime = 0;
		legacyCode = null;
		autoAddRepairScan = false;
		category = 0;
		selectableFor = 0;
		repairUsage = 0;
		sequenceNumber = 0;
		allowManualPrice = false;
		activity = null;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getDefaultFor() {
		return defaultFor;
	}

	public void setDefaultFor(int defaultFor) {
		this.defaultFor = defaultFor;
	}

	public int getDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(int defaultTime) {
		this.defaultTime = defaultTime;
	}

	public String getLegacyCode() {
		return legacyCode;
	}

	public void setLegacyCode(String legacyCode) {
		this.legacyCode = legacyCode;
	}

	public boolean isAutoAddRepairScan() {
		return autoAddRepairScan;
	}

	public void setAutoAddRepairScan(boolean autoAddRepairScan) {
		this.autoAddRepairScan = autoAddRepairScan;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getSelectableFor() {
		return selectableFor;
	}

	public void setSelectableFor(int selectableFor) {
		this.selectableFor = selectableFor;
	}

	public int getRepairUsage() {
		return repairUsage;
	}

	public void setRepairUsage(int repairUsage) {
		this.repairUsage = repairUsage;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isAllowManualPrice() {
		return allowManualPrice;
	}

	public void setAllowManualPrice(boolean allowManualPrice) {
		this.allowManualPrice = allowManualPrice;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the code alone, so an instance with no code set gives null, which string
	 * concatenation shows as "null".
	 */
	@Override
	public String toString() {
		return code;
	}
}
