package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A sorting method (row of LTXSORTINGMETHOD): what a part of a sort string is made of, known by
 * its code.
 */
public class LTXSortingMethod extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A method is known by its code. Without equals, two objects with the same code are still
	 * different objects.
	 */
	private String code;

	private String description;

	public LTXSortingMethod() {
		this(-1L);
	}

	public LTXSortingMethod(long ID) {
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
