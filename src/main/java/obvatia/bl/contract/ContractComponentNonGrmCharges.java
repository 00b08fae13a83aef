/*
 * Holds two charge flags of a contract, one for the residual value and one for the loss charge.
 * Both constructors call fillDefaultValues after PersistentObject's constructor, so both flags
 * start false until a setter turns them on.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The non-garment charges component of a contract (keyed by the contract ID).
 */
public class ContractComponentNonGrmCharges extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean chargeResidualValue;
	private boolean chargeLossCharge;

	public ContractComponentNonGrmCharges() {
		super();
		fillDefaultValues();
	}

	public ContractComponentNonGrmCharges(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		chargeResidualValue = false;
		chargeLossCharge = false;
	}

	public boolean isChargeResidualValue() {
		return chargeResidualValue;
	}

	public void setChargeResidualValue(boolean chargeResidualValue) {
		this.chargeResidualValue = chargeResidualValue;
	}

	public boolean isChargeLossCharge() {
		return chargeLossCharge;
	}

	public void setChargeLossCharge(boolean chargeLossCharge) {
		this.chargeLossCharge = chargeLossCharge;
	}
}
