package obvatia.bl.billing.bm6;

/**
 * The billing method 6 settings of a plant for a product and a number of deliveries a week
 * (PLANTPRODSETTINGSBM6DELDAYS).
 */
public class PlantProdSettingsBM6DelDays extends BasicPersistentObjectBM6DelDays {

	private static final long serialVersionUID = 1L;

	private PlantProdSettingsBM6 plantProdSettingsBM6;

	public PlantProdSettingsBM6DelDays() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// The parent link starts empty and is set to the plant and product setting that owns the
		// entry.
		plantProdSettingsBM6 = null;
	}

	public PlantProdSettingsBM6 getPlantProdSettingsBM6() {
		return plantProdSettingsBM6;
	}

	public void setPlantProdSettingsBM6(PlantProdSettingsBM6 plantProdSettingsBM6) {
		this.plantProdSettingsBM6 = plantProdSettingsBM6;
	}
}
