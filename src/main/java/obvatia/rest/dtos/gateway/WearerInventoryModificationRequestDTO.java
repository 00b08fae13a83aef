/*
 * Inventory modification request that adds a list of modification changes, a flag code, a flag
 * action and free text to the inherited wearer and sequence numbers. The setters store values as
 * given, so the list stays shared with the caller.
 */
package obvatia.rest.dtos.gateway;

import java.util.List;

public class WearerInventoryModificationRequestDTO extends WearerInventoryGenericDTO {
	private List<ModificationChangeDTO> modificationChange;
	private String flagCode;
	/**
	 * This class applies no length or content check to the free text.
	 */
	private String freeText ;
	private String flagAction;
	
	public List<ModificationChangeDTO> getModificationChange() {
		return modificationChange;
	}
	public void setModificationChange(List<ModificationChangeDTO> modificationChange) {
		this.modificationChange = modificationChange;
	}
	public String getFlagCode() {
		return flagCode;
	}
	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
	public String getFreeText() {
		return freeText;
	}
	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}
	public String getFlagAction() {
		return flagAction;
	}
	public void setFlagAction(String flagAction) {
		this.flagAction = flagAction;
	}

}
