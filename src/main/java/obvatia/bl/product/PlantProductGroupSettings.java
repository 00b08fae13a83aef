/*
 * Records, per plant and product group, which stock room the items of the group default to and
 * whether that room is fixed. A second default room and fixed flag are kept apart for the group's
 * specials, and there is an active flag.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.Plant;

/**
 * The stock-room settings of a product group in a plant (row of PLANTPRODUCTGROUPSETTINGS): the
 * default stock room of the group and of its specials, and whether they are fixed.
 */
public class PlantProductGroupSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private ProductGroup productGroup;
	/**
	 * Default stock room for ordinary items. fixedStockRoom is its own flag, so a room can be
	 * given without being fixed.
	 */
	private StockRoom defaultStockRoom;
	private boolean fixedStockRoom;
	/**
	 * The specials pair mirrors the ordinary pair and is set independently, so specials can
	 * default to a different room with a different fixed setting.
	 */
	private StockRoom specialsDefaultStockRoom;
	private boolean specialsFixedStockRoom;
	private boolean active;

	public PlantProductGroupSettings() {
		this(-1L);
	}

	public PlantProductGroupSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		productGroup = null;
		defaultStockRoom = null;
		fixedStockRoom = false;
		specialsDefaultStockRoom = null;
		specialsFixedStockRoom = false;
		// A new settings object starts inactive, with no rooms and neither room fixed.
		active = false;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public ProductGroup getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup) {
		this.productGroup = productGroup;
	}

	public StockRoom getDefaultStockRoom() {
		return defaultStockRoom;
	}

	public void setDefaultStockRoom(StockRoom defaultStockRoom) {
		this.defaultStockRoom = defaultStockRoom;
	}

	public boolean isFixedStockRoom() {
		return fixedStockRoom;
	}

	public void setFixedStockRoom(boolean fixedStockRoom) {
		this.fixedStockRoom = fixedStockRoom;
	}

	public StockRoom getSpecialsDefaultStockRoom() {
		return specialsDefaultStockRoom;
	}

	public void setSpecialsDefaultStockRoom(StockRoom specialsDefaultStockRoom) {
		this.specialsDefaultStockRoom = specialsDefaultStockRoom;
	}

	public boolean isSpecialsFixedStockRoom() {
		return specialsFixedStockRoom;
	}

	public void setSpecialsFixedStockRoom(boolean specialsFixedStockRoom) {
		this.specialsFixedStockRoom = specialsFixedStockRoom;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
