/*
 * Pairs a contract with one special charge, both held as object references; the no-argument
 * constructor gives ID -1.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;

/**
 * A special charge agreed in a contract, charged to the customers of the contract.
 */
public class ContractSpecialCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Contract contract;

	private SpecialCharge specialCharge;

	public ContractSpecialCharge() {
		this(-1L);
	}

	public ContractSpecialCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both links start null, so a new instance is tied to no contract and no charge until both
	 * setters run.
	 */
	@Override
	public void fillDefaultValues() {
		contract = null;
		specialCharge = null;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}
}
