package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A contract attribute chosen for a contract within an attribute group (for example the attributes
 * its prices depend on).
 */
public class CompliancyGroupAttributes extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long contractID;
	private ContractAttribute contractAttribute;

	public CompliancyGroupAttributes() {
		super();
		fillDefaultValues();
	}

	public CompliancyGroupAttributes(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1, not 0, is the unset contract ID, so a check for a missing parent contract has to
		// compare with -1.
		contractID = -1;
		contractAttribute = null;
	}

	public long getContractID() {
		return contractID;
	}

	public void setContractID(long contractID) {
		this.contractID = contractID;
	}

	public ContractAttribute getContractAttribute() {
		return contractAttribute;
	}

	/**
	 * Stores the attribute object by reference; null is accepted and is also the default.
	 */
	public void setContractAttribute(ContractAttribute contractAttribute) {
		this.contractAttribute = contractAttribute;
	}
}
