package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * A communication method: how documents such as order forms reach a customer (a code with a
 * description in each language).
 */
public class CommunicationMethod extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	public CommunicationMethod() {
		super();
		fillDefaultValues();
	}

	public CommunicationMethod(long ID) {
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

	@Override
	public String toString() {
		// Shows only the code, so a method whose code was never set prints as "communication
		// method null".
		return "communication method " + code;
	}
}
