/*
 * Carries only a description beyond the inherited ID, user and timestamp. getGenericClass resolves
 * to PlantDepartment.
 */
package obvatia.rest.entities;

import obvatia.bl.plant.PlantDepartment;

/**
 * Plant department as sent over REST.
 */
public class PlantDepartmentResource extends PersistentResource<PlantDepartment> {

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
