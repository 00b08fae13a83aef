package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * One system setting of a plant (a row of SYSTEMSETTING, keyed by name and plant). The value is
 * kept as the text the database holds; typeOfValue tells how to read it: 'I' integer, 'L' long,
 * 'F' float, 'S' string, 'C' character, 'B' boolean, 'D' date (' ' while not known).
 * useAsDefault marks a setting whose value serves as the default of the matching field of new
 * records.
 */
public class SystemSetting extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * May be null. SystemSettingMin then leaves the plant out of its log message.
	 */
	private Plant plant;

	private SettingGroup group;

	/**
	 * Kept as text. SystemSettingMin reads it according to typeOfValue.
	 */
	private String value;

	private char typeOfValue;

	private String factoryDefault;

	private boolean defaultAllowed;

	private boolean useAsDefault;

	private double minValue;

	private double maxValue;

	private String allowedChars;

	private String description;

	public SystemSetting() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		plant = null;
		group = null;
		value = null;
		// SystemSettingMin reads ' ', and any letter not listed in the class comment, as plain
		// text.
		typeOfValue = ' ';
		factoryDefault = null;
		defaultAllowed = false;
		useAsDefault = false;
		// Both bounds are 0 for a new setting. They are doubles whatever the type of the value.
		minValue = 0;
		maxValue = 0;
		allowedChars = null;
		description = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public SettingGroup getGroup() {
		return group;
	}

	public void setGroup(SettingGroup group) {
		this.group = group;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public char getTypeOfValue() {
		return typeOfValue;
	}

	public void setTypeOfValue(char typeOfValue) {
		this.typeOfValue = typeOfValue;
	}

	public String getFactoryDefault() {
		return factoryDefault;
	}

	public void setFactoryDefault(String factoryDefault) {
		this.factoryDefault = factoryDefault;
	}

	public boolean isDefaultAllowed() {
		return defaultAllowed;
	}

	public void setDefaultAllowed(boolean defaultAllowed) {
		this.defaultAllowed = defaultAllowed;
	}

	public boolean isUseAsDefault() {
		return useAsDefault;
	}

	public void setUseAsDefault(boolean useAsDefault) {
		this.useAsDefault = useAsDefault;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public String getAllowedChars() {
		return allowedChars;
	}

	public void setAllowedChars(String allowedChars) {
		this.allowedChars = allowedChars;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// A setting named n with value 5 shows as n=5. An unset value shows as n=null.
		return name + "=" + value;
	}
}
