/*
 * Carries a request to apply one flag code to a list of garment items, with an optional start
 * date, free text and action.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly rather than extending GatewayRequestDTO, so it has no
 * customerNumber.
 */
public class FlagGarmentRequestDTO implements Serializable {
	
	private List<UniqueItemGarmentDTO> uniqueItems;
	private String flagCode;
	private Long startDate;
	private String freeText;
	/**
	 * A free String; no set of allowed values is enforced here.
	 */
	private String action;
	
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
	
	public Long getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
	
	public String getFreeText() {
		return freeText;
	}
	
	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
