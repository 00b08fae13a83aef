/*
 * Carries a list of garment items and one flag code, the same pair that FlagGarmentRequestDTO
 * holds, without its date, text and action.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly, so no customerNumber is inherited.
 */
public class UnFlagGarmentRequestDTO implements Serializable {

	private List<UniqueItemGarmentDTO> uniqueItems;
	private String flagCode;
	
	public List<UniqueItemGarmentDTO> getUniqueItems() {
		return uniqueItems;
	}
	
	public void setUniqueItems(List<UniqueItemGarmentDTO> uniqueItems) {
		this.uniqueItems = uniqueItems;
	}
	
	public String getFlagCode() {
		return flagCode;
	}
	
	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
}
