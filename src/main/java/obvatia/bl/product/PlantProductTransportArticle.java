package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.plant.Plant;

/**
 * The maximum quantity of a product that fits in a transport article in a plant (row of
 * PLANTPRODUCTTRANSPORTARTICLE).
 */
public class PlantProductTransportArticle extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	/**
	 * The same rule as for one size of the product, but here for the product as a whole.
	 */
	private Product product;
	private TransportArticle transportArticle;
	/**
	 * The maximum quantity per cart; -999 when none is set, which removes the line on save.
	 */
	private int maxCartQty;

	public PlantProductTransportArticle() {
		this(-1L);
	}

	public PlantProductTransportArticle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		product = null;
		transportArticle = null;
		// A new line has no maximum and is removed on save unless one is set; -999 keeps a real
		// maximum of 0 apart from none.
		maxCartQty = -999;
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

	public TransportArticle getTransportArticle() {
		return transportArticle;
	}

	public void setTransportArticle(TransportArticle transportArticle) {
		this.transportArticle = transportArticle;
	}

	public int getMaxCartQty() {
		return maxCartQty;
	}

	public void setMaxCartQty(int maxCartQty) {
		this.maxCartQty = maxCartQty;
	}
}
