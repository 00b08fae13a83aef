/*
 * Holds one plant process execution for the console's process list. The execution id, plant,
 * description and start are fixed at construction. The end timestamp and status are the only
 * fields with setters, so they are the only parts that can change later. Being Serializable, an
 * instance can be written out as a whole.
 */
package obvatia.forms;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A plant process execution as the server console lists it: plant, process, start, end and
 * status.
 */
public class PlantProcessUI implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long executionId;

	private final String plant;

	private final String plantProcessDescription;

	private final Timestamp startTimestamp;

	/**
	 * No check is made; any value, null included, is stored as given.
	 */
	private Timestamp endTimestamp;

	/**
	 * Status is a plain int with no range check here.
	 */
	private int status;

	public PlantProcessUI(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp, Timestamp endTimestamp,
			int status) {
		this.executionId = executionId;
		this.plant = plant;
		this.plantProcessDescription = plantProcessDescription;
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
		this.status = status;
	}

	public long getExecutionId() {
		return executionId;
	}

	public String getPlant() {
		return plant;
	}

	public String getPlantProcessDescription() {
		return plantProcessDescription;
	}

	public Timestamp getStartTimestamp() {
		return startTimestamp;
	}

	public Timestamp getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(Timestamp endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
