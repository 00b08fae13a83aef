/*
 * A persistent bean holding only a code and a description, both null after either constructor runs
 * fillDefaultValues. The setters store any string, including null, without checks.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * A reason for which a multi-read scan rejects an item of a batch.
 */
public class MultiReadExceptionReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public MultiReadExceptionReason() {
		super();
		fillDefaultValues();
	}

	public MultiReadExceptionReason(long ID) {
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
