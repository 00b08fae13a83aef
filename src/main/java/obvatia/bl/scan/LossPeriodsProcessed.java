/*
 * Links a loss period to a plant as a persistent child object, holding both as objects. Its only
 * constructor clears both to null through fillDefaultValues.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The mark that the losses of a loss period have been processed for a plant.
 */
public class LossPeriodsProcessed extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private LossPeriods lossPeriods;

	private Plant plant;

	public LossPeriodsProcessed() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		lossPeriods = null;
		plant = null;
	}

	public LossPeriods getLossPeriods() {
		return lossPeriods;
	}

	public void setLossPeriods(LossPeriods lossPeriods) {
		this.lossPeriods = lossPeriods;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	/**
	 * Joins the period ID and plant ID with a slash and uses -1 for whichever is null, e.g.
	 * "LossPeriodsProcessed 4/-1" when no plant is set.
	 */
	@Override
	public String toString() {
		return "LossPeriodsProcessed " + (lossPeriods != null ? lossPeriods.getID() : -1) + "/" + (plant != null ? plant.getID() : -1);
	}
}
