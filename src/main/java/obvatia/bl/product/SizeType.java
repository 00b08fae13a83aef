package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A type of sizes (for instance confection or collar sizes), with its descriptions per language.
 */
public class SizeType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code the type is known by; its descriptions per language come from PersistentObjectDesc.
	 */
	private String code;

	public SizeType() {
		this(-1L);
	}

	public SizeType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
