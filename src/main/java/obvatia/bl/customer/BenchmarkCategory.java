package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A benchmark category: a code and description by which customers are grouped to compare their
 * figures with each other.
 */
public class BenchmarkCategory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * A single description field, set and read as plain text.
	 */
	private String description;

	public BenchmarkCategory() {
		super();
		fillDefaultValues();
	}

	public BenchmarkCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Code and description start null. No toString is given here, so the inherited one is
		// used.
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
