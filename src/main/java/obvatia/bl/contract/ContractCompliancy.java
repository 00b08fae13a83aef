/*
 * A persistent record that pairs a contract ID and a ContractAttribute with an integer compliancy
 * value and the ID of another record it is combined with.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * The compliancy rule that a contract sets for one of its attributes, optionally shared with the
 * attribute it is combined with.
 */
public class ContractCompliancy extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long contractID;
	private ContractAttribute contractAttribute;
	/**
	 * Starts at -1, like contractID, and is a bare ID rather than a reference, so resolving the
	 * combined record takes a separate lookup.
	 */
	private long combinedWithID;
	/**
	 * A plain int that starts at 0; no values are checked here.
	 */
	private int compliancy;

	public ContractCompliancy() {
		super();
		fillDefaultValues();
	}

	public ContractCompliancy(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractID = -1;
		contractAttribute = null;
		combinedWithID = -1;
		compliancy = 0;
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

	public void setContractAttribute(ContractAttribute contractAttribute) {
		this.contractAttribute = contractAttribute;
	}

	public long getCombinedWithID() {
		return combinedWithID;
	}

	public void setCombinedWithID(long combinedWithID) {
		this.combinedWithID = combinedWithID;
	}

	public int getCompliancy() {
		return compliancy;
	}

	public void setCompliancy(int compliancy) {
		this.compliancy = compliancy;
	}
}
