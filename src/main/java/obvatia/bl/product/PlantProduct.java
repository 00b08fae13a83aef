package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A product that a plant works with (row of PLANTPRODUCT, keyed by plant and product; the ID is
 * that of the product).
 */
public class PlantProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private Product product;

	public PlantProduct() {
		this(-1L);
	}

	public PlantProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new row has neither plant nor product; together the two form the key of the row.
		plant = null;
		product = null;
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
}
