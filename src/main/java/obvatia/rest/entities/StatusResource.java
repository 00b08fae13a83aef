/*
 * Carries a status code and description alongside the inherited ID, last user and timestamp.
 * getGenericClass resolves to Status here.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.Status;

/**
 * Status as sent over REST.
 */
public class StatusResource extends PersistentResource<Status> {

	private String code;
	private String description;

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
}
