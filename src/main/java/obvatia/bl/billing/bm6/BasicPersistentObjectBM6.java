package obvatia.bl.billing.bm6;

import obvatia.bl.PersistentObject;

/**
 * Base of the billing method 6 settings of one level (product group, product, plant, contract):
 * the one-off price multiplier and the inventory maintenance percentage, null where the level
 * takes the value of the level above, each with a flag telling that it was changed on this level.
 */
public class BasicPersistentObjectBM6 extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null means this level takes the multiplier of the level above; a set value overrides it.
	 */
	private Double oneOffPriceMultiplier;

	/**
	 * Only records that the value was changed on this level; it is kept apart from whether the
	 * value is null.
	 */
	private boolean changedOneOffPriceMultiplier;

	private Double inventoryMaintPerc;

	private boolean changedInventoryMaintPerc;

	public BasicPersistentObjectBM6() {
		super();
		fillDefaultValues();
	}

	public BasicPersistentObjectBM6(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from both constructors, so a subclass override runs before the subclass's own field
	 * initializers. Subclasses must therefore set their fields here, call super first, and leave
	 * out field initializers, which would overwrite these values afterwards.
	 */
	@Override
	public void fillDefaultValues() {
		oneOffPriceMultiplier = null;
		changedOneOffPriceMultiplier = false;
		inventoryMaintPerc = null;
		changedInventoryMaintPerc = false;
	}

	public Double getOneOffPriceMultiplier() {
		return oneOffPriceMultiplier;
	}

	public void setOneOffPriceMultiplier(Double oneOffPriceMultiplier) {
		this.oneOffPriceMultiplier = oneOffPriceMultiplier;
	}

	public boolean isChangedOneOffPriceMultiplier() {
		return changedOneOffPriceMultiplier;
	}

	public void setChangedOneOffPriceMultiplier(boolean changedOneOffPriceMultiplier) {
		this.changedOneOffPriceMultiplier = changedOneOffPriceMultiplier;
	}

	public Double getInventoryMaintPerc() {
		return inventoryMaintPerc;
	}

	public void setInventoryMaintPerc(Double inventoryMaintPerc) {
		this.inventoryMaintPerc = inventoryMaintPerc;
	}

	public boolean isChangedInventoryMaintPerc() {
		return changedInventoryMaintPerc;
	}

	public void setChangedInventoryMaintPerc(boolean changedInventoryMaintPerc) {
		this.changedInventoryMaintPerc = changedInventoryMaintPerc;
	}
}
