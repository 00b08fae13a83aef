/*
 * Serializable holder pairing a business unit code with a unique item ID code; both are plain
 * strings, null until set, and neither setter checks its value.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

public class UniqueItemGarmentDTO implements Serializable {
	private String businessUnitCode;
	private String uniqueItemIDCode;
	
	public String getBusinessUnitCode() {
		return businessUnitCode;
	}
	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}
	public String getUniqueItemIDCode() {
		return uniqueItemIDCode;
	}
	public void setUniqueItemIDCode(String uniqueItemIDCode) {
		this.uniqueItemIDCode = uniqueItemIDCode;
	}
	
	
}
