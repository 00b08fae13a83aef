package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A turnover segment of the management information system, with its descriptions per language.
 */
public class MISTurnoverSegment extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The segment's code. Its descriptions per language come from PersistentObjectDesc.
	 */
	private String code;

	public MISTurnoverSegment() {
		this(-1L);
	}

	public MISTurnoverSegment(long ID) {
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
