/*
 * Holds one quality test type as plain data: a code, a description and an active flag, with
 * getters and setters that store any value they are given, null included.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A type of quality test (row of QUALITYTESTTYPE); business units name the types they use in
 * QUALITYTESTTYPEPERBU.
 */
public class QualityTestType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private boolean active;

	public QualityTestType() {
		// Delegates with ID -1L, so both constructors end by calling fillDefaultValues after
		// super(ID).
		this(-1L);
	}

	public QualityTestType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// A new type starts inactive; setActive(true) must be called for it to count as active.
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
