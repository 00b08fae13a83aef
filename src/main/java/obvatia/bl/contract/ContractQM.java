/*
 * Holds a QM group of a contract as its owning contract plus a code and a description. The
 * no-argument constructor gives ID -1, and fillDefaultValues clears all three fields.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A QM group of a contract, to which customers of the contract belong.
 */
public class ContractQM extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning contract is an object reference that is null until set, so code reading it on a
	 * new instance must allow for null.
	 */
	private Contract contract;

	private String code;

	private String description;

	public ContractQM() {
		this(-1L);
	}

	public ContractQM(long ID) {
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
