/*
 * Base for wearer inventory requests that adds a wearer number and a sequence number to
 * GatewayRequestDTO. The end-date, modification and size-change requests all extend it.
 */
package obvatia.rest.dtos.gateway;

public class WearerInventoryGenericDTO extends GatewayRequestDTO {
	
	/**
	 * Primitive long, so an unset wearer number reads as 0.
	 */
	private long wearerNumber;
	private long sequenceNumber; 


	public long getWearerNumber() {
		return wearerNumber;
	}
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
	public long getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	
}
