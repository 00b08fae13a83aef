package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The budget protection of a distribution point: which costs of the distribution point are
 * protected by the budget protection of its customer. Kept per distribution point, so its ID is
 * the ID of the distribution point.
 */
public class DistribPointBgProtection extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Each flag covers one kind of cost; all start false, so nothing is protected until it is set.
	 */
	private boolean materialMaintenance;

	private boolean garmentSetup;

	private boolean garmentMaintenance;

	private boolean garmentLoss;

	private boolean garmentRepair;

	private boolean mbyoProtection;

	private boolean garmentEmblem;

	private boolean materialLoss;

	public DistribPointBgProtection() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID is that of the distribution point, so each point has at most one protection record.
	 */
	public DistribPointBgProtection(long distributionPointID) {
		super(distributionPointID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		materialMaintenance = false;
		garmentSetup = false;
		garmentMaintenance = false;
		garmentLoss = false;
		garmentRepair = false;
		mbyoProtection = false;
		garmentEmblem = false;
		materialLoss = false;
	}

	/**
	 * @return true when the maintenance of the material (mats, cloths) is protected
	 */
	public boolean isMaterialMaintenance() {
		return materialMaintenance;
	}

	public void setMaterialMaintenance(boolean materialMaintenance) {
		this.materialMaintenance = materialMaintenance;
	}

	/**
	 * @return true when the setup of new garments is protected
	 */
	public boolean isGarmentSetup() {
		return garmentSetup;
	}

	public void setGarmentSetup(boolean garmentSetup) {
		this.garmentSetup = garmentSetup;
	}

	/**
	 * @return true when the maintenance of the garments is protected
	 */
	public boolean isGarmentMaintenance() {
		return garmentMaintenance;
	}

	public void setGarmentMaintenance(boolean garmentMaintenance) {
		this.garmentMaintenance = garmentMaintenance;
	}

	/**
	 * @return true when the loss of garments is protected
	 */
	public boolean isGarmentLoss() {
		return garmentLoss;
	}

	public void setGarmentLoss(boolean garmentLoss) {
		this.garmentLoss = garmentLoss;
	}

	/**
	 * @return true when the repairs of the garments are protected
	 */
	public boolean isGarmentRepair() {
		return garmentRepair;
	}

	public void setGarmentRepair(boolean garmentRepair) {
		this.garmentRepair = garmentRepair;
	}

	/**
	 * @return true when the garments the wearers may buy out are protected
	 */
	public boolean isMBYOProtection() {
		return mbyoProtection;
	}

	public void setMBYOProtection(boolean mbyoProtection) {
		this.mbyoProtection = mbyoProtection;
	}

	/**
	 * @return true when the emblems of the garments are protected
	 */
	public boolean isGarmentEmblem() {
		return garmentEmblem;
	}

	public void setGarmentEmblem(boolean garmentEmblem) {
		this.garmentEmblem = garmentEmblem;
	}

	/**
	 * @return true when the loss of material is protected
	 */
	public boolean isMaterialLoss() {
		return materialLoss;
	}

	public void setMaterialLoss(boolean materialLoss) {
		this.materialLoss = materialLoss;
	}
}
