package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The charge percentages of a contract product (the ID is the contract product's) for losses and
 * for soil replacement; -999 where none is set.
 */
public class ContractProductPricing extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private double lossChargePercentage;

	private double srChargePercentage;

	public ContractProductPricing() {
		this(-1L);
	}

	public ContractProductPricing(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -999 means no percentage is set. It is an ordinary double, so it must be checked before
		// it goes into a charge.
		lossChargePercentage = -999;
		srChargePercentage = -999;
	}

	public double getLossChargePercentage() {
		return lossChargePercentage;
	}

	public void setLossChargePercentage(double lossChargePercentage) {
		this.lossChargePercentage = lossChargePercentage;
	}

	public double getSrChargePercentage() {
		return srChargePercentage;
	}

	public void setSrChargePercentage(double srChargePercentage) {
		this.srChargePercentage = srChargePercentage;
	}
}
