/*
 * A persistent IPOChild row that names a brand by code and description and points to its contract
 * through a numeric ID.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A brand defined on a contract, to which contract products, customers and emblem templates are
 * linked.
 */
public class ContractBrand extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the ID is kept, not a Contract reference; fillDefaultValues sets it to -1 until
	 * setContractID is called.
	 */
	private long contractID;
	private String code;
	private String description;

	public ContractBrand() {
		super();
		fillDefaultValues();
	}

	public ContractBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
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
