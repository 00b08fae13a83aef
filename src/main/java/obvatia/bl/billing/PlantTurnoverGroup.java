/*
 * Stores, for one plant and one turnover group, the commission percentage that applies. All fields
 * are reset by fillDefaultValues in both constructors.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The commission percentage of a turnover group in a plant (PLANTTURNOVERGROUP).
 */
public class PlantTurnoverGroup extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private TurnoverGroup turnoverGroup;

	/**
	 * A plain double with no range check here, so any value, negative included, can be stored; it
	 * is 0 until set.
	 */
	private double commissionPercentage;

	public PlantTurnoverGroup() {
		super();
		fillDefaultValues();
	}

	public PlantTurnoverGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		turnoverGroup = null;
		commissionPercentage = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public double getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(double commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}
}
