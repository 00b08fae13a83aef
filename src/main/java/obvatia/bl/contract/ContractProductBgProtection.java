/*
 * Holds the budget protection settings of one contract product as getters and setters with no
 * logic of their own. The settings are five coverage flags (garment setup, maintenance, loss,
 * repair and emblems) and four double percentages. Both constructors run fillDefaultValues, which
 * turns every coverage flag off and sets every percentage to 0.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The budget protection of a contract product (the ID is the contract product's), as the budget
 * protection of its contract: which garment costs are covered (setup, maintenance, loss, repair,
 * emblems) with the percentages of maintenance, loss and MBYO, and the compliancy rule of the
 * product lists of the customers (999 none).
 */
public class ContractProductBgProtection extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private double materialMaintenancePercentage;

	private boolean garmentSetup;

	private boolean garmentMaintenance;

	private boolean garmentLoss;

	private boolean garmentRepair;

	private double mbyoPercentage;

	/**
	 * Kept apart from materialLossPercentage. The two loss percentages are independent fields, and
	 * neither is derived from the other or from the garmentLoss flag.
	 */
	private double garmentLossPercentage;

	private boolean garmentEmblem;

	private double materialLossPercentage;

	/**
	 * The only field whose default is not zero or false: fillDefaultValues sets it to 999.
	 */
	private int compliancyRule;

	public ContractProductBgProtection() {
		// Delegates with the ID -1, so both constructors reach fillDefaultValues through the same
		// path.
		this(-1L);
	}

	public ContractProductBgProtection(long ID) {
		super(ID);
		fillDefaultValues();
	}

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
		compliancyRule = 999;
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

	/**
	 * Under the JavaBeans naming rule, a getter named getMBYOPercentage yields the property name
	 * MBYOPercentage, not mbyoPercentage, because its first two letters are capitals. Any binding
	 * by property name must use that spelling.
	 */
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

	public int getCompliancyRule() {
		return compliancyRule;
	}

	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}
}
