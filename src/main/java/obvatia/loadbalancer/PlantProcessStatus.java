package obvatia.loadbalancer;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The state of a plant process on the server executing it (1 starting, 2 ended, 3 failed,
 * 4 killed) and when it was last reported.
 */
public class PlantProcessStatus implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable while the fields do not change.
     */
    private static final long serialVersionUID = 1L;

    private IPlantProcess plantProcess;

    /**
     * Not checked against the four codes of the class comment; a new instance holds 0, which is
     * none of them.
     */
    private int status;

    private Timestamp lastUpdatedTimestamp;

    public IPlantProcess getPlantProcess() {
        return plantProcess;
    }

    public void setPlantProcess(IPlantProcess plantProcess) {
        this.plantProcess = plantProcess;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Timestamp getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(Timestamp lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }
}
