package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A light reference to a stock count schedule that other records hold: its ID with its code and
 * description.
 */
public class StockCountScheduleLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * A new link starts with -1 as its ID.
	 */
	public StockCountScheduleLink() {
		this(-1L);
	}

	public StockCountScheduleLink(long ID) {
		super(ID);
		// Runs after super(ID), so code and description start as null whatever ID is passed.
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
