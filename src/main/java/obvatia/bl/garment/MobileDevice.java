/*
 * Records a mobile device of a plant as a persistent object, with a code, a description, the plant
 * it belongs to and a workstation for its packing assistant. Both constructors call
 * fillDefaultValues after the superclass constructor, so each reference starts null until the
 * setters assign it.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;

/**
 * A mobile device (hand-held scanner, route tablet) of a plant that drivers and employees work with,
 * with the workstation whose packing notes its packing assistant handles.
 */
public class MobileDevice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A free string: this class does not check it for null, emptiness or uniqueness within the
	 * plant.
	 */
	private String code;

	private String description;

	private Plant plant;

	/**
	 * Null by default, and stays null for a device that is never given a packing assistant
	 * workstation.
	 */
	private Workstation packingAssistantWorkstation;

	public MobileDevice() {
		super();
		fillDefaultValues();
	}

	public MobileDevice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		packingAssistantWorkstation = null;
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

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Workstation getPackingAssistantWorkstation() {
		return packingAssistantWorkstation;
	}

	public void setPackingAssistantWorkstation(Workstation packingAssistantWorkstation) {
		this.packingAssistantWorkstation = packingAssistantWorkstation;
	}
}
