package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The text of a response code that an outside service answers with, and a remark on it. The
 * response code is the key.
 */
public class ResponseCodeTranslation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The response code starts at 0 until set. Because it is the key, an unset translation reads
	 * as the one for code 0.
	 */
	private int responseCode;
	private String description;
	private String remark;

	public ResponseCodeTranslation() {
		this(-1L);
	}

	public ResponseCodeTranslation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		responseCode = 0;
		description = null;
		remark = null;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
