package obvatia.callback.server;

import obvatia.forms.PlantProcessUI;

/**
 * Copy of a plant process execution sent to the server console, flagged as added, updated (end or
 * status changed) or removed since the console's previous snapshot.
 */
public class PlantProcessSrv extends PlantProcessUI {

    private static final long serialVersionUID = 1L;

    private boolean added = false;
    private boolean updated = false;
    private boolean removed = false;

    /**
     * Copies the execution ID, plant, description, timestamps and status. All three flags start
     * false, and whoever builds the snapshot sets them.
     */
    public PlantProcessSrv(PlantProcessUI process) {
        super(process.getExecutionId(), process.getPlant(), process.getPlantProcessDescription(),
                process.getStartTimestamp(), process.getEndTimestamp(), process.getStatus());
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
