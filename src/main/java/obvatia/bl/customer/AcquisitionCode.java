package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * An acquisition code: how a customer was acquired (a code with a description in each language),
 * used to classify the customers for sales statistics.
 */
public class AcquisitionCode extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	public AcquisitionCode() {
		super();
		fillDefaultValues();
	}

	public AcquisitionCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Only the code is reset here. Nothing else in this class holds state.
		code = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		// While the code is unset this yields "acquisition code null", because string
		// concatenation prints null.
		return "acquisition code " + code;
	}
}
