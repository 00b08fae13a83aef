package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The link of a secondary contract (the ID of the object) to its primary contract.
 */
public class ContractPrimaryToSecLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long primaryContractID;

	public ContractPrimaryToSecLink() {
		this(-1L);
	}

	public ContractPrimaryToSecLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks no primary contract set; the secondary contract is this object's own ID, not a
		// field.
		primaryContractID = -1;
	}

	public long getPrimaryContractID() {
		return primaryContractID;
	}

	public void setPrimaryContractID(long primaryContractID) {
		this.primaryContractID = primaryContractID;
	}
}
