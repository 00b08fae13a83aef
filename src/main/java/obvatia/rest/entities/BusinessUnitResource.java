/*
 * Adds code, description, color and owning plant to the ID, user and timestamp inherited from
 * PersistentResource. getGenericClass resolves to BusinessUnit here.
 */
package obvatia.rest.entities;

import obvatia.bl.plant.BusinessUnit;

/**
 * Business unit as sent over REST: code, description, status bar color and its plant.
 */
public class BusinessUnitResource extends PersistentResource<BusinessUnit> {

	private String code;
	private String description;
	/**
	 * A plain int, so an unset color reads as 0.
	 */
	private int color;
	/**
	 * The plant is nested as its own resource with its own ID and time zone. It is null until set.
	 */
	private PlantResource plant;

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

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public PlantResource getPlant() {
		return plant;
	}

	public void setPlant(PlantResource plant) {
		this.plant = plant;
	}
}
