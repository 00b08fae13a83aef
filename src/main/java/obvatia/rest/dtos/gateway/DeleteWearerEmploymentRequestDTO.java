/*
 * Identifies one employment record of a wearer for deletion, by wearer number and sequence number.
 */
package obvatia.rest.dtos.gateway;

/**
 * Class representing the delete wearer employment request data.
 *
 */
public class DeleteWearerEmploymentRequestDTO extends GatewayRequestDTO {
    private long wearerNumber;
    /**
     * Both identifiers are primitive longs, so an unset value reads as 0 rather than null.
     */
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
