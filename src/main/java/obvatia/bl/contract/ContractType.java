/*
 * Holds a contract type as just a code and a description, both null until set; the no-argument
 * constructor gives ID -1, and fillDefaultValues clears the two strings.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A type of contract, with its code and description.
 */
public class ContractType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public ContractType() {
		this(-1L);
	}

	public ContractType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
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
