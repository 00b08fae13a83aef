/*
 * A persistent attribute definition with a display name, an internal name, group and sequence
 * numbers and an integer no-value rule, exposed only through plain accessors.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * An attribute of a contract that a compliancy template can enforce: its group, place in the group,
 * the name shown and the internal name the code checks.
 */
public class ContractAttribute extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String factoryName;
	/**
	 * groupNumber and sequenceNumber both start at 0 and are not checked for duplicates here, so
	 * two attributes can share the same place.
	 */
	private int groupNumber;
	private int sequenceNumber;
	private String internalName;
	/**
	 * An int accepted without range checks; a new attribute starts with 0.
	 */
	private int noValueRule;

	public ContractAttribute() {
		super();
		fillDefaultValues();
	}

	public ContractAttribute(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		factoryName = null;
		groupNumber = 0;
		sequenceNumber = 0;
		internalName = null;
		noValueRule = 0;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public int getNoValueRule() {
		return noValueRule;
	}

	public void setNoValueRule(int noValueRule) {
		this.noValueRule = noValueRule;
	}
}
