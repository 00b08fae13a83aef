/*
 * Holds one plant's billing method 6 settings for one product group: the plant, the product group,
 * the inherited multiplier and maintenance percentage, and the rows per number of deliveries a
 * week. Each constructor runs the base constructor, which calls the overridden fillDefaultValues,
 * so the references start null and the row list starts empty.
 */
package obvatia.bl.billing.bm6;

import obvatia.bl.plant.Plant;
import obvatia.bl.product.ProductGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 settings of a plant for a product group (PLANTPGSETTINGSBM6), with its
 * factors per number of deliveries a week.
 */
public class PlantPGSettingsBM6 extends BasicPersistentObjectBM6 {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private ProductGroup productGroup;

	private List<PlantPGSettingsBM6DelDays> delDaysPerWeek;

	public PlantPGSettingsBM6() {
		super();
	}

	public PlantPGSettingsBM6(long ID) {
		super(ID);
	}

	/**
	 * This runs during the base constructor. A field initializer added here would run afterwards
	 * and overwrite these defaults, so the fields keep none.
	 */
	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		plant = null;
		productGroup = null;
		// A new empty list for each object, so no two settings objects share their rows.
		delDaysPerWeek = new ArrayList<>();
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

	public List<PlantPGSettingsBM6DelDays> getDelDaysPerWeek() {
		return delDaysPerWeek;
	}

	public void setDelDaysPerWeek(List<PlantPGSettingsBM6DelDays> delDaysPerWeek) {
		this.delDaysPerWeek = delDaysPerWeek;
	}
}
