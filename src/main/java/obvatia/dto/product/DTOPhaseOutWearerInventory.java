package obvatia.dto.product;

import java.io.Serializable;
import obvatia.bl.garment.WearerInventory;

/**
 * A wearer inventory that a product conversion phases out, with the inventory of the new product
 * that phases in.
 */
public class DTOPhaseOutWearerInventory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the inventory that is phased out. The field below holds the one that phases in.
	 */
	private WearerInventory phaseOutWearerInventory;

	/**
	 * Either side may be null until set. Serializing this object also serializes both inventories,
	 * so WearerInventory must be serializable.
	 */
	private WearerInventory phaseInWearerInventory;

	public WearerInventory getPhaseOutWearerInventory() {
		return phaseOutWearerInventory;
	}

	public void setPhaseOutWearerInventory(WearerInventory phaseOutWearerInventory) {
		this.phaseOutWearerInventory = phaseOutWearerInventory;
	}

	public WearerInventory getPhaseInWearerInventory() {
		return phaseInWearerInventory;
	}

	public void setPhaseInWearerInventory(WearerInventory phaseInWearerInventory) {
		this.phaseInWearerInventory = phaseInWearerInventory;
	}
}
