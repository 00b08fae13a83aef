/*
 * Holds a customer's budget protection as four percentages and five on/off flags. Each value is
 * read and written through a plain getter and setter with no checks or side effects. Both
 * constructors end in fillDefaultValues, so a new object starts with every percentage at zero and
 * every flag off, whether or not an ID is given.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The budget protection of a customer: which garment services it is protected for (setup,
 * maintenance, loss, repair, emblems) and the percentages of material maintenance, material loss,
 * garment loss and MBYO. One per customer; the ID of the object is the ID of the customer.
 */
public class CustomerBudgetProtection extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored exactly as passed to its setter; nothing here limits the four percentages to a range
	 * or a scale.
	 */
	private double materialMaintenancePercentage;

	private double materialLossPercentage;

	private double garmentLossPercentage;

	private double mBYOPercentage;

	private boolean garmentSetup;

	private boolean garmentMaintenance;

	private boolean garmentLoss;

	private boolean garmentRepair;

	private boolean garmentEmblem;

	public CustomerBudgetProtection() {
		super();
		// The defaults set there equal Java's own zero and false, so this call only makes a
		// difference if fillDefaultValues is changed to other values.
		fillDefaultValues();
	}

	public CustomerBudgetProtection(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	/**
	 * Can also reset an existing object: it overwrites all nine fields and does not touch the ID.
	 */
	@Override
	public void fillDefaultValues() {
		materialMaintenancePercentage = 0;
		materialLossPercentage = 0;
		garmentLossPercentage = 0;
		mBYOPercentage = 0;
		garmentSetup = false;
		garmentMaintenance = false;
		garmentLoss = false;
		garmentRepair = false;
		garmentEmblem = false;
	}

	public double getMaterialMaintenancePercentage() {
		return materialMaintenancePercentage;
	}

	public void setMaterialMaintenancePercentage(double materialMaintenancePercentage) {
		this.materialMaintenancePercentage = materialMaintenancePercentage;
	}

	public double getMaterialLossPercentage() {
		return materialLossPercentage;
	}

	public void setMaterialLossPercentage(double materialLossPercentage) {
		this.materialLossPercentage = materialLossPercentage;
	}

	public double getGarmentLossPercentage() {
		return garmentLossPercentage;
	}

	public void setGarmentLossPercentage(double garmentLossPercentage) {
		this.garmentLossPercentage = garmentLossPercentage;
	}

	public double getMBYOPercentage() {
		return mBYOPercentage;
	}

	public void setMBYOPercentage(double mBYOPercentage) {
		this.mBYOPercentage = mBYOPercentage;
	}

	/**
	 * Each flag is independent of the percentages: setting a percentage does not switch on the
	 * matching flag, and switching a flag does not change a percentage.
	 */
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

	public boolean isGarmentEmblem() {
		return garmentEmblem;
	}

	public void setGarmentEmblem(boolean garmentEmblem) {
		this.garmentEmblem = garmentEmblem;
	}
}
