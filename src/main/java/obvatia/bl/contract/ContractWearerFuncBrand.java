/*
 * Holds the link of a contract wearer function to a contract brand. The brand is kept as a long
 * ID, not as an object, beside a code and a description, and the code serves as the text form.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A wearer function of a contract that a contract brand applies to; the ID is the contract wearer
 * function's.
 */
public class ContractWearerFuncBrand extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long contractBrandID;

	private String code;

	private String description;

	public ContractWearerFuncBrand() {
		this(-1L);
	}

	public ContractWearerFuncBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The brand ID starts at -1 and stays there until setContractBrandID runs.
		contractBrandID = -1;
		code = null;
		description = null;
	}

	public long getContractBrandID() {
		return contractBrandID;
	}

	public void setContractBrandID(long contractBrandID) {
		this.contractBrandID = contractBrandID;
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

	/**
	 * Returns the code unchanged, which is null until setCode runs.
	 */
	@Override
	public String toString() {
		return code;
	}
}
