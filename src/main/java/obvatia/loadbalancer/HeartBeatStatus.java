package obvatia.loadbalancer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The status carried by a heart beat: the application server state (3 started, 4 shutting down),
 * whether the master must reload its plant processes or its slaves, and the statuses of the plant
 * processes the server runs.
 */
public class HeartBeatStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only a server reporting 3 is handed plant processes by the master.
     */
    private int applicationServerStatus;

    private boolean plantProcessListNeedsRefresh;

    private boolean slaveListNeedsRefresh;

    /**
     * The master iterates this list without a null check. An entry with status 2 or more ends the
     * master's monitoring of that process.
     */
    private ArrayList<PlantProcessStatus> plantProcessStatuses = new ArrayList<>();

    public int getApplicationServerStatus() {
        return applicationServerStatus;
    }

    public void setApplicationServerStatus(int applicationServerStatus) {
        this.applicationServerStatus = applicationServerStatus;
    }

    public boolean isPlantProcessListNeedsRefresh() {
        return plantProcessListNeedsRefresh;
    }

    public void setPlantProcessListNeedsRefresh(boolean plantProcessListNeedsRefresh) {
        this.plantProcessListNeedsRefresh = plantProcessListNeedsRefresh;
    }

    public boolean isSlaveListNeedsRefresh() {
        return slaveListNeedsRefresh;
    }

    public void setSlaveListNeedsRefresh(boolean slaveListNeedsRefresh) {
        this.slaveListNeedsRefresh = slaveListNeedsRefresh;
    }

    public ArrayList<PlantProcessStatus> getPlantProcessStatuses() {
        return plantProcessStatuses;
    }

    public void setPlantProcessStatuses(ArrayList<PlantProcessStatus> plantProcessStatuses) {
        // The list itself is stored, not a copy.
        this.plantProcessStatuses = plantProcessStatuses;
    }
}
