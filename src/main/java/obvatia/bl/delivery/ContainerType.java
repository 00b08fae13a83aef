/*
 * Keeps the settings of a container type with plain accessors; both constructors reset them
 * through fillDefaultValues. DeliveryService.removePackingNoteContainer loads one of these by ID
 * with genericLoadInfo for each container left on a packing note.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of container (CONTAINERTYPE, descriptions in CONTAINERTYPE_DESC): its code, the default
 * tare weight of its containers, and whether they are disinfected before delivery.
 */
public class ContainerType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private double defaultTareWeight;

	private boolean disinfectBeforeDelivery;

	/**
	 * Whether the type is in use; true by default.
	 */
	private boolean active;

	public ContainerType() {
		super();
		fillDefaultValues();
	}

	public ContainerType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		defaultTareWeight = 0;
		disinfectBeforeDelivery = false;
		active = true;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getDefaultTareWeight() {
		return defaultTareWeight;
	}

	public void setDefaultTareWeight(double defaultTareWeight) {
		this.defaultTareWeight = defaultTareWeight;
	}

	public boolean isDisinfectBeforeDelivery() {
		return disinfectBeforeDelivery;
	}

	public void setDisinfectBeforeDelivery(boolean disinfectBeforeDelivery) {
		this.disinfectBeforeDelivery = disinfectBeforeDelivery;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
