/*
 * A persistent record of garment-charge settings: one integer rent specification and four boolean
 * options, all exposed through plain accessors and reset by fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The garment charges component of a contract (keyed by the contract ID): garment rent
 * specification, surcharge pricing and the charges on lost and returned garments.
 */
public class ContractComponentGrmCharges extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain int that starts at 0 with no range check, so whatever values it may take are set by
	 * callers.
	 */
	private int garmentRentSpecification;
	/**
	 * The four flags start false and are independent; for example, chargeLossCharge and
	 * chargeResidualValue can both be true at once.
	 */
	private boolean prodSizeSurchargePricing;
	private boolean chargeLossCharge;
	private boolean chargeResidualValue;
	private boolean allowReturnToStock;

	public ContractComponentGrmCharges() {
		super();
		fillDefaultValues();
	}

	public ContractComponentGrmCharges(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from both constructors after super, so a record created with an ID also starts with
	 * specification 0 and every option off.
	 */
	@Override
	public void fillDefaultValues() {
		garmentRentSpecification = 0;
		prodSizeSurchargePricing = false;
		chargeLossCharge = false;
		chargeResidualValue = false;
		allowReturnToStock = false;
	}

	public int getGarmentRentSpecification() {
		return garmentRentSpecification;
	}

	public void setGarmentRentSpecification(int garmentRentSpecification) {
		this.garmentRentSpecification = garmentRentSpecification;
	}

	public boolean isProdSizeSurchargePricing() {
		return prodSizeSurchargePricing;
	}

	public void setProdSizeSurchargePricing(boolean prodSizeSurchargePricing) {
		this.prodSizeSurchargePricing = prodSizeSurchargePricing;
	}

	public boolean isChargeLossCharge() {
		return chargeLossCharge;
	}

	public void setChargeLossCharge(boolean chargeLossCharge) {
		this.chargeLossCharge = chargeLossCharge;
	}

	public boolean isChargeResidualValue() {
		return chargeResidualValue;
	}

	public void setChargeResidualValue(boolean chargeResidualValue) {
		this.chargeResidualValue = chargeResidualValue;
	}

	public boolean isAllowReturnToStock() {
		return allowReturnToStock;
	}

	public void setAllowReturnToStock(boolean allowReturnToStock) {
		this.allowReturnToStock = allowReturnToStock;
	}
}
