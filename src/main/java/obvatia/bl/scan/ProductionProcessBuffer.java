package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A buffer of the production process of a plant where items wait between two scan points
 * (PRODUCTIONPROCESSBUFFER); buffers with the same sequence number are shown side by side on the UHF
 * monitor.
 */
public class ProductionProcessBuffer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private String code;

	private String description;

	/**
	 * Not unique. Buffers sharing a number are shown side by side on the monitor.
	 */
	private int sequenceNumber;

	private boolean active;

	public ProductionProcessBuffer() {
		super();
		fillDefaultValues();
	}

	public ProductionProcessBuffer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		code = null;
		description = null;
		sequenceNumber = 0;
		// A new buffer starts inactive, whereas RagReason and RepairType start active.
		active = false;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
