package obvatia.bl.billing.bm6;

/**
 * The billing method 6 settings of a plant for a product group and a number of deliveries a week
 * (PLANTPGSETTINGSBM6DELDAYS).
 */
public class PlantPGSettingsBM6DelDays extends BasicPersistentObjectBM6DelDays {

	private static final long serialVersionUID = 1L;

	private PlantPGSettingsBM6 plantPGSettingsBM6;

	public PlantPGSettingsBM6DelDays() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		// The parent link starts empty and is set to the plant and product group setting that owns
		// the entry.
		plantPGSettingsBM6 = null;
	}

	public PlantPGSettingsBM6 getPlantPGSettingsBM6() {
		return plantPGSettingsBM6;
	}

	public void setPlantPGSettingsBM6(PlantPGSettingsBM6 plantPGSettingsBM6) {
		this.plantPGSettingsBM6 = plantPGSettingsBM6;
	}
}
