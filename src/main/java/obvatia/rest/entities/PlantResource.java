package obvatia.rest.entities;

import obvatia.bl.plant.Plant;

/**
 * Plant as sent over REST: its time zone.
 */
public class PlantResource extends PersistentResource<Plant> {

	private String timezone;

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
