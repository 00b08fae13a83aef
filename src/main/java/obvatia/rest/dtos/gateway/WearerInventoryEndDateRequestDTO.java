/*
 * Request that adds a list of end-date changes to the wearer and sequence numbers inherited from
 * WearerInventoryGenericDTO.
 */
package obvatia.rest.dtos.gateway;

import java.util.List;

public class WearerInventoryEndDateRequestDTO extends WearerInventoryGenericDTO {
	
	/**
	 * Null until set; the setter keeps the caller's list reference rather than a copy.
	 */
	private List<EndDateChangeDTO> endDateChange;

	public List<EndDateChangeDTO> getEndDateChange() {
		return endDateChange;
	}

	public void setEndDateChange(List<EndDateChangeDTO> endDateChange) {
		this.endDateChange = endDateChange;
	}
}
