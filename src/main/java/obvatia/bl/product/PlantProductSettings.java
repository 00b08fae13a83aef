package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The settings of a product in a plant (row of PLANTPRODUCTSETTINGS, child of the plant), which
 * apply before those of the product.
 */
public class PlantProductSettings extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private Product product;
	/**
	 * The put-up type in the plant; 0 when the one of the product applies.
	 */
	private int putUpType;

	private int packingGroup;

	public PlantProductSettings() {
		this(-1L);
	}

	public PlantProductSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		product = null;
		// 0 defers the put-up type to the product, so a new row follows the product until a put-up
		// type is set here. The packing group also starts at 0.
		putUpType = 0;
		packingGroup = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getPutUpType() {
		return putUpType;
	}

	public void setPutUpType(int putUpType) {
		this.putUpType = putUpType;
	}

	public int getPackingGroup() {
		return packingGroup;
	}

	public void setPackingGroup(int packingGroup) {
		this.packingGroup = packingGroup;
	}
}
