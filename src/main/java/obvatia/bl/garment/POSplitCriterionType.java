package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A criterion by which the purchase orders of a stockroom are split (one order per value of the
 * criterion), with descriptions per language.
 */
public class POSplitCriterionType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code of the criterion, an int here; 0 until set.
	 */
	private int code;

	public POSplitCriterionType() {
		super();
		fillDefaultValues();
	}

	public POSplitCriterionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new criterion has code 0 until one is given.
		code = 0;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
