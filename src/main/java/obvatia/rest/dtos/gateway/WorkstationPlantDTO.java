/*
 * Serializable pair of a plant's numeric ID and its code; the ID is a primitive long, so an unset
 * ID reads as 0.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

public class WorkstationPlantDTO implements Serializable {
	private long plantID;
	private String code;
	
	public long getPlantID() {
		return plantID;
	}
	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	
}
