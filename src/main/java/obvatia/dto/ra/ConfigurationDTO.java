package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A module (1) or setting (0) of the plant with its value, as a mobile app receives it.
 */
public class ConfigurationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	/**
	 * Per the class description, 1 is a module and 0 is a setting. The value is not checked here.
	 */
	private int module;

	/**
	 * There are no setters, so the values are only set here.
	 */
	public ConfigurationDTO(String name, String value, int module) {
		this.name = name;
		this.value = value;
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getModule() {
		return module;
	}
}
