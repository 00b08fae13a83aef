/*
 * Holds one plant's billing method 6 settings for one product: the plant, the product, the
 * inherited multiplier and maintenance percentage, and the rows per number of deliveries a week.
 * Each constructor reaches fillDefaultValues through the base constructor, so the references start
 * null and the row list starts empty.
 */
package obvatia.bl.billing.bm6;

import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 settings of a plant for a product (PLANTPRODSETTINGSBM6), with its
 * factors per number of deliveries a week.
 */
public class PlantProdSettingsBM6 extends BasicPersistentObjectBM6 {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Product product;

	private List<PlantProdSettingsBM6DelDays> delDaysPerWeek;

	public PlantProdSettingsBM6() {
		super();
	}

	public PlantProdSettingsBM6(long ID) {
		super(ID);
	}

	/**
	 * This is called from the base constructor, before this class's field initializers would run.
	 * The fields therefore carry no initializers, which would undo these defaults.
	 */
	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		plant = null;
		product = null;
		// Empty rather than null, so callers can add rows at once without sharing a list between
		// objects.
		delDaysPerWeek = new ArrayList<>();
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

	public List<PlantProdSettingsBM6DelDays> getDelDaysPerWeek() {
		return delDaysPerWeek;
	}

	public void setDelDaysPerWeek(List<PlantProdSettingsBM6DelDays> delDaysPerWeek) {
		this.delDaysPerWeek = delDaysPerWeek;
	}
}
