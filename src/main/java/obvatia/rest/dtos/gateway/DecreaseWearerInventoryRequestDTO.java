package obvatia.rest.dtos.gateway;

/**
 * POJO to hold request data of a decrease wearer inventory request.
 *
 */
public class DecreaseWearerInventoryRequestDTO extends IncreaseWearerInventoryRequestDTO {
    /**
     * This adds only dateInactive to the increase request's fields. It is a primitive long, so it
     * is 0 when not sent.
     */
    private long dateInactive;

    public long getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(long dateInactive) {
        this.dateInactive = dateInactive;
    }
}
