/*
 * Holds the code and description of an emblem template and a reference to the contract it belongs
 * to. The constructors run PersistentObject's constructor and then fillDefaultValues, which sets
 * all three fields to null.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * An emblem template of a contract, copied to the customers of the contract.
 */
public class ContractEmbTemp extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning contract. Its lines and prices point to this object, not to the contract.
	 */
	private Contract contract;
	private String code;
	private String description;

	public ContractEmbTemp() {
		super();
		fillDefaultValues();
	}

	public ContractEmbTemp(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		code = null;
		description = null;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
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
