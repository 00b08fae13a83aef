package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A code that groups size definitions (for instance for the surcharges of a product group).
 */
public class SizeGroupingCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * One description without a language, unlike SizeType and SizeDefinition, which keep theirs
	 * per language.
	 */
	private String description;

	public SizeGroupingCode() {
		this(-1L);
	}

	public SizeGroupingCode(long ID) {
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
