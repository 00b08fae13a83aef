/*
 * A persistent record of budget-protection settings: five boolean coverage flags and four double
 * percentages, all reset to false or 0 by fillDefaultValues. Each flag and each percentage has its
 * own independent accessor pair, so no rule here links, for example, garmentLoss to
 * garmentLossPercentage.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The budget protection component of a contract (keyed by the contract ID): which garment costs are
 * covered and the percentages charged.
 */
public class ContractComponentBgProtection extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The percentages are doubles with no range check, and the class does not fix whether 5
	 * percent is stored as 5 or 0.05, so callers must agree on one scale.
	 */
	private double materialMaintenancePercentage;
	private boolean garmentSetup;
	private boolean garmentMaintenance;
	private boolean garmentLoss;
	private boolean garmentRepair;
	/**
	 * The accessors are getMBYOPercentage and setMBYOPercentage; under JavaBeans introspection,
	 * two leading capitals keep the property name as MBYOPercentage, not mbyoPercentage, which
	 * matters to any binding by property name.
	 */
	private double mbyoPercentage;
	private double garmentLossPercentage;
	private boolean garmentEmblem;
	private double materialLossPercentage;

	public ContractComponentBgProtection() {
		super();
		fillDefaultValues();
	}

	public ContractComponentBgProtection(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this after super, so a record built with an ID still starts with no
	 * coverage and zero percentages.
	 */
	@Override
	public void fillDefaultValues() {
		materialMaintenancePercentage = 0;
		garmentSetup = false;
		garmentMaintenance = false;
		garmentLoss = false;
		garmentRepair = false;
		mbyoPercentage = 0;
		garmentLossPercentage = 0;
		garmentEmblem = false;
		materialLossPercentage = 0;
	}

	public double getMaterialMaintenancePercentage() {
		return materialMaintenancePercentage;
	}

	public void setMaterialMaintenancePercentage(double materialMaintenancePercentage) {
		this.materialMaintenancePercentage = materialMaintenancePercentage;
	}

	public boolean isGarmentSetup() {
		return garmentSetup;
	}

	public void setGarmentSetup(boolean garmentSetup) {
		this.garmentSetup = garmentSetup;
	}

	public boolean isGarmentMaintenance() {
		return garmentMaintenance;
	}

	public void setGarmentMaintenance(boolean garmentMaintenance) {
		this.garmentMaintenance = garmentMaintenance;
	}

	public boolean isGarmentLoss() {
		return garmentLoss;
	}

	public void setGarmentLoss(boolean garmentLoss) {
		this.garmentLoss = garmentLoss;
	}

	public boolean isGarmentRepair() {
		return garmentRepair;
	}

	public void setGarmentRepair(boolean garmentRepair) {
		this.garmentRepair = garmentRepair;
	}

	public double getMBYOPercentage() {
		return mbyoPercentage;
	}

	public void setMBYOPercentage(double mbyoPercentage) {
		this.mbyoPercentage = mbyoPercentage;
	}

	public double getGarmentLossPercentage() {
		return garmentLossPercentage;
	}

	public void setGarmentLossPercentage(double garmentLossPercentage) {
		this.garmentLossPercentage = garmentLossPercentage;
	}

	public boolean isGarmentEmblem() {
		return garmentEmblem;
	}

	public void setGarmentEmblem(boolean garmentEmblem) {
		this.garmentEmblem = garmentEmblem;
	}

	public double getMaterialLossPercentage() {
		return materialLossPercentage;
	}

	public void setMaterialLossPercentage(double materialLossPercentage) {
		this.materialLossPercentage = materialLossPercentage;
	}
}
