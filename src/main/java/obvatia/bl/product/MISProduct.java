package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A product as the management information system groups it, with its descriptions per language.
 */
public class MISProduct extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code of this grouping. Its descriptions per language come from PersistentObjectDesc.
	 */
	private String code;

	public MISProduct() {
		this(-1L);
	}

	public MISProduct(long ID) {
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
