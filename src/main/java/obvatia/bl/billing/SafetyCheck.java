package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A check that a driver makes on his truck before a route (SAFETYCHECK), such as the tyres or the
 * lights.
 */
public class SafetyCheck extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Code and description stay null until set.
	 */
	private String code;

	private String description;

	private boolean active;

	public SafetyCheck() {
		super();
		fillDefaultValues();
	}

	public SafetyCheck(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// A new check is inactive until setActive(true) is called.
		active = false;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
