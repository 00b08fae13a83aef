package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * When the credit card of a customer is charged: the type of schedule (such as a day of the month,
 * a weekday in a week of the month, a weekday, the day after billing or scheduled days) with its
 * day of the month, day of the week and week in the month.
 */
public class CreditCardChargeSchedule extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the type tells which of the three day fields applies; the others may be left at 0.
	 */
	private int type;
	private int dayOfMonth;
	private int dayOfWeek;
	/**
	 * The week within the month, paired with dayOfWeek for a schedule on a weekday in a given week
	 * of the month.
	 */
	private int dayOfWeekInMonth;

	public CreditCardChargeSchedule() {
		super();
		fillDefaultValues();
	}

	public CreditCardChargeSchedule(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All four start at 0, so a schedule whose type is never set holds type 0 with no day
		// chosen.
		type = 0;
		dayOfMonth = 0;
		dayOfWeek = 0;
		dayOfWeekInMonth = 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getDayOfWeekInMonth() {
		return dayOfWeekInMonth;
	}

	public void setDayOfWeekInMonth(int dayOfWeekInMonth) {
		this.dayOfWeekInMonth = dayOfWeekInMonth;
	}
}
