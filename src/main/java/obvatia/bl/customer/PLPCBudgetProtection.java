package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The budget protection of a product of a customer (row of PLPCBUDGETPROTECTION; the ID is that
 * of the product of the customer): which garment protections apply (setup, maintenance, loss,
 * repair, emblem, MBYO) and, for linen, the material maintenance (MMP) and material loss (MLP)
 * percentages. An MMP percentage of {@link #NOT_SPECIFIC} means the percentage of the customer
 * applies.
 */
public class PLPCBudgetProtection extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The MMP percentage of a product that follows the percentage of its customer.
	 */
	public static final double NOT_SPECIFIC = -999;

	private boolean garmentSetup;
	private boolean garmentMaintenance;
	private boolean garmentLoss;
	private boolean garmentRepair;
	private boolean garmentEmblem;
	private boolean MBYOProtection;
	private double mmpSpecificPercentage;
	private double mlpSpecificPercentage;

	public PLPCBudgetProtection() {
		this(-1L);
	}

	public PLPCBudgetProtection(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garmentSetup = false;
		garmentMaintenance = false;
		garmentLoss = false;
		garmentRepair = false;
		garmentEmblem = false;
		MBYOProtection = false;
		// A new row follows the MMP percentage of the customer until a percentage of its own is
		// set.
		mmpSpecificPercentage = NOT_SPECIFIC;
		// MLP has no sentinel and starts at 0. A check against NOT_SPECIFIC only means something
		// for the MMP percentage.
		mlpSpecificPercentage = 0;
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

	public boolean isGarmentEmblem() {
		return garmentEmblem;
	}

	public void setGarmentEmblem(boolean garmentEmblem) {
		this.garmentEmblem = garmentEmblem;
	}

	public boolean isMBYOProtection() {
		return MBYOProtection;
	}

	public void setMBYOProtection(boolean MBYOProtection) {
		this.MBYOProtection = MBYOProtection;
	}

	public double getMmpSpecificPercentage() {
		return mmpSpecificPercentage;
	}

	/**
	 * Passing NOT_SPECIFIC (-999) makes the product follow the customer again. Compare with that
	 * exact constant.
	 */
	public void setMmpSpecificPercentage(double mmpSpecificPercentage) {
		this.mmpSpecificPercentage = mmpSpecificPercentage;
	}

	public double getMlpSpecificPercentage() {
		return mlpSpecificPercentage;
	}

	public void setMlpSpecificPercentage(double mlpSpecificPercentage) {
		this.mlpSpecificPercentage = mlpSpecificPercentage;
	}
}
