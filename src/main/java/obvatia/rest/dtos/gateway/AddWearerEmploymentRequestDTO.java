package obvatia.rest.dtos.gateway;

/**
 * Class representing the add wearer employment request data.
 *
 */
public class AddWearerEmploymentRequestDTO extends WearerEmploymentDTO {
    /**
     * This is a primitive long, so an unset wearer number reads as 0, not null. The employment
     * fields themselves come from WearerEmploymentDTO.
     */
    private long wearerNumber;

    public long getWearerNumber() {
        return wearerNumber;
    }

    public void setWearerNumber(long wearerNumber) {
        this.wearerNumber = wearerNumber;
    }
}
