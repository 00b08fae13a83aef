/*
 * Adds code, active flag, description and default tara weight to the ID, user and timestamp
 * inherited from PersistentResource. getGenericClass resolves to ContainerType here.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.ContainerType;

/**
 * Container type as sent over REST, with its description in the session language.
 */
public class ContainerTypeResource extends PersistentResource<ContainerType> {

	private String code;
	private boolean active;
	private String description;
	/**
	 * A primitive double, so a weight that was never set reads as 0.0, and the setter accepts any
	 * value.
	 */
	private double defaultTaraWeight;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getDefaultTaraWeight() {
		return defaultTaraWeight;
	}

	public void setDefaultTaraWeight(double defaultTaraWeight) {
		this.defaultTaraWeight = defaultTaraWeight;
	}
}
