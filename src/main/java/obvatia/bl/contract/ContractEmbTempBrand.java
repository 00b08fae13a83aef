/*
 * Holds the code and description of an emblem template tied to a contract brand, which it refers
 * to by numeric ID only. It is an IPOChild, and the constructors run PersistentObject's
 * constructor and then fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An emblem template of a contract linked to a brand of the contract.
 */
public class ContractEmbTempBrand extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the contract brand, -1 until set.
	 */
	private long contractBrandID;
	private String code;
	private String description;

	public ContractEmbTempBrand() {
		super();
		fillDefaultValues();
	}

	public ContractEmbTempBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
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
}
