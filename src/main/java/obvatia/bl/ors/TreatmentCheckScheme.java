/*
 * Groups a code, description, active flag and a list of detail lines. The list is a plain
 * reference, so this class does not keep each line's own treatmentCheckScheme field in step with
 * it. Both constructors start the list null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A scheme of the checks (treatments) an item gets after a number of washes, with its lines.
 */
public class TreatmentCheckScheme extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	/**
	 * Null until set, not an empty list. The getter hands out the stored list, so edits made
	 * through it change this scheme.
	 */
	private List<TreatmentCheckSchemeDetail> checkSchemeDetails;

	public TreatmentCheckScheme() {
		super();
		fillDefaultValues();
	}

	public TreatmentCheckScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		active = false;
		checkSchemeDetails = null;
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

	public List<TreatmentCheckSchemeDetail> getCheckSchemeDetails() {
		return checkSchemeDetails;
	}

	public void setCheckSchemeDetails(List<TreatmentCheckSchemeDetail> checkSchemeDetails) {
		this.checkSchemeDetails = checkSchemeDetails;
	}
}
