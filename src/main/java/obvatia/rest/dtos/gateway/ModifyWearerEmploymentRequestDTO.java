/*
 * Adds a wearerNumber to the fields inherited from WearerEmploymentDTO; being primitive, it reads
 * 0 when unset.
 */
package obvatia.rest.dtos.gateway;

public class ModifyWearerEmploymentRequestDTO extends WearerEmploymentDTO {

	private long wearerNumber;
	
	public long getWearerNumber() {
		return wearerNumber;
	}
	
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
}
