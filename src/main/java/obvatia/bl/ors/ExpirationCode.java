/*
 * Persistent code with a description and two day counts: one for how long a pack stays sterile and
 * one for how long it may stay in stock. The constructors reset both counts to 0 and both strings
 * to null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/**
 * How long an OR pack stays usable: the days it stays sterile and the days it may stay in stock.
 */
public class ExpirationCode extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * Plain int day counts; nothing here checks that they are positive or relates one count to the
	 * other.
	 */
	private int daysSterile;

	private int daysStock;

	public ExpirationCode() {
		super();
		fillDefaultValues();
	}

	public ExpirationCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		daysSterile = 0;
		daysStock = 0;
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

	public int getDaysSterile() {
		return daysSterile;
	}

	public void setDaysSterile(int daysSterile) {
		this.daysSterile = daysSterile;
	}

	public int getDaysStock() {
		return daysStock;
	}

	public void setDaysStock(int daysStock) {
		this.daysStock = daysStock;
	}
}
