package obvatia.bl;

import obvatia.bl.customer.Day;

/**
 * An amount for one day of the week, as a standard delivery line or a product list per
 * distribution point holds one per day: the day, its number, the amount and the amount it had
 * before the last change. The ID is that of the day.
 */
public class AmountPerDay extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Day day;

	private byte dayNumber;

	private int amount;

	private int previousAmount;

	public AmountPerDay() {
		super();
		fillDefaultValues();
	}

	public AmountPerDay(Day day, int amount) {
		// Throws a NullPointerException for a null day, since the ID is taken from it. The day
		// number and previous amount stay 0 until set.
		super(day.getID());
		// Runs before the assignments below, which it would otherwise reset to null and 0.
		fillDefaultValues();
		this.day = day;
		this.amount = amount;
	}

	@Override
	public void fillDefaultValues() {
		day = null;
		dayNumber = 0;
		amount = 0;
		previousAmount = 0;
	}

	public Day getDay() {
		return day;
	}

	/**
	 * @return the number of the day in the week, 1 to 7
	 */
	public byte getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(byte dayNumber) {
		this.dayNumber = dayNumber;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPreviousAmount() {
		return previousAmount;
	}

	public void setPreviousAmount(int previousAmount) {
		this.previousAmount = previousAmount;
	}
}
