/*
 * Holds a wearer function of a contract, referring to the contract by its long ID rather than by
 * an object, with a code and a description that start null.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A wearer function defined for a contract: its code and description.
 */
public class ContractWearerFunction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long contractID;

	private String code;

	private String description;

	public ContractWearerFunction() {
		this(-1L);
	}

	public ContractWearerFunction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The contract ID starts at -1 until setContractID runs, the same value the no-argument
		// constructor uses for the object's own ID.
		contractID = -1;
		code = null;
		description = null;
	}

	public long getContractID() {
		return contractID;
	}

	public void setContractID(long contractID) {
		this.contractID = contractID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
