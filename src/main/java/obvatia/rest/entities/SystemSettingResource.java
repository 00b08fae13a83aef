package obvatia.rest.entities;

import obvatia.bl.applicationaccess.SystemSetting;

/**
 * System setting as sent over REST: name, value, type of the value and whether it is used as default.
 */
public class SystemSettingResource extends PersistentResource<SystemSetting> {

	private String name;
	private String value;
	/**
	 * The value always travels as text; this letter says how it is to be read.
	 */
	private char typeOfValue;
	private boolean useAsDefault;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isUseAsDefault() {
		return useAsDefault;
	}

	public void setUseAsDefault(boolean useAsDefault) {
		this.useAsDefault = useAsDefault;
	}
}
