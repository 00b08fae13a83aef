package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The link of a contract to the schedule by which the credit card of its customer is charged.
 */
public class ContractComponentCCChargeSch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long contractID;

	public ContractComponentCCChargeSch() {
		super();
		fillDefaultValues();
	}

	public ContractComponentCCChargeSch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both constructors end here, so a link holds -1 as its contract ID until setContractID is
		// called.
		contractID = -1;
	}

	public long getContractID() {
		return contractID;
	}

	public void setContractID(long contractID) {
		this.contractID = contractID;
	}
}
