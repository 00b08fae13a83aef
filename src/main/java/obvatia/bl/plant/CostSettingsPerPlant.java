package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The cost settings of a plant: the cost price list it calculates with and the factor applied to
 * its prices.
 */
public class CostSettingsPerPlant extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private CostPriceList costPriceList;
	/**
	 * A factor of 1.0 leaves prices unchanged, and 1.1 turns 20.00 into 22.00. The default is 0,
	 * not 1, so it has to be set.
	 */
	private double costPriceFactor;

	public CostSettingsPerPlant() {
		this(-1L);
	}

	public CostSettingsPerPlant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		costPriceList = null;
		costPriceFactor = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public CostPriceList getCostPriceList() {
		return costPriceList;
	}

	public void setCostPriceList(CostPriceList costPriceList) {
		this.costPriceList = costPriceList;
	}

	public double getCostPriceFactor() {
		return costPriceFactor;
	}

	public void setCostPriceFactor(double costPriceFactor) {
		this.costPriceFactor = costPriceFactor;
	}
}
