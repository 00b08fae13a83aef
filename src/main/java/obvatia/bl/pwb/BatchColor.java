package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A colour that marks the batches of a week on the screens and cards; a colour unique per week is
 * given to one batch of a business unit in a week only.
 */
public class BatchColor extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The colour number is kept apart from the ID; nothing here ties the two.
	 */
	private int batchColorNumber;
	private String description;
	private boolean active;
	private String screenColor;
	/**
	 * This class only holds the flag; no check here keeps a unique colour to one batch of a
	 * business unit per week.
	 */
	private boolean uniquePerWeek;

	public BatchColor() {
		super();
		fillDefaultValues();
	}

	public BatchColor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batchColorNumber = 0;
		description = null;
		active = false;
		screenColor = null;
		// A new colour starts inactive and not unique per week.
		uniquePerWeek = false;
	}

	public int getBatchColorNumber() {
		return batchColorNumber;
	}

	public void setBatchColorNumber(int batchColorNumber) {
		this.batchColorNumber = batchColorNumber;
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

	public String getScreenColor() {
		return screenColor;
	}

	public void setScreenColor(String screenColor) {
		this.screenColor = screenColor;
	}

	public boolean isUniquePerWeek() {
		return uniquePerWeek;
	}

	public void setUniquePerWeek(boolean uniquePerWeek) {
		this.uniquePerWeek = uniquePerWeek;
	}
}
