/*
 * A plain holder that pairs a system user ID with a description text. The no-argument constructor
 * starts it with -1 and an empty string rather than 0 and null.
 */
package obvatia.bl.applicationaccess;

public class DialogDescriptionDTO {

    private long systemUserID;
    private String description;

    public DialogDescriptionDTO() {
        systemUserID = -1;
        description = "";
    }

    public DialogDescriptionDTO(long systemUserID, String description) {
        // The values are stored as given; a null description is kept.
        this.systemUserID = systemUserID;
        this.description = description;
    }

    public long getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(long systemUserID) {
        this.systemUserID = systemUserID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
