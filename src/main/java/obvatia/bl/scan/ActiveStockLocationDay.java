package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

/**
 * A day of the week on which an active stock location is used (ACTIVESTOCKLOCATIONDAY); the ID is
 * that of the day, the descriptions are those of the day.
 */
public class ActiveStockLocationDay extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A byte, so the day number ranges from -128 to 127.
	 */
	private byte dayNumber;

	public ActiveStockLocationDay() {
		super();
		fillDefaultValues();
	}

	public ActiveStockLocationDay(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only dayNumber; this override does not call super.fillDefaultValues.
	 */
	@Override
	public void fillDefaultValues() {
		dayNumber = 0;
	}

	public byte getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(byte dayNumber) {
		this.dayNumber = dayNumber;
	}
}
