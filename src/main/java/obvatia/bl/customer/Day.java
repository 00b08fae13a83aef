package obvatia.bl.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A day of the week. The ID of a day is its day number (1 Monday .. 7 Sunday, as
 * ABSDateUtils.getABSDayOfWeek counts); the day has a name (description) and a short code per
 * language. Two days are equal when their IDs are.
 */
public class Day extends PersistentObjectDesc implements Comparable<Day> {

	private static final long serialVersionUID = 1L;

	private byte dayNumber;

	private ArrayList<DescriptionObject> allCodes = new ArrayList<>();

	/**
	 * Set where the day is read for a customer: whether the customer is delivered on this day.
	 */
	private boolean activeCustomerDeliveryDay;

	public Day() {
		super();
		fillDefaultValues();
	}

	public Day(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		dayNumber = 0;
		allCodes = new ArrayList<>();
		activeCustomerDeliveryDay = false;
	}

	/**
	 * @return the day number (1 Monday .. 7 Sunday); a day read by its ID only has the ID as its
	 *         number
	 */
	public byte getDayNumber() {
		// A day read by its ID alone keeps dayNumber 0, so the ID is used instead; a set number
		// wins. A day with ID 3 and no number gives 3.
		return dayNumber > 0 ? dayNumber : (byte) getID();
	}

	public void setDayNumber(byte dayNumber) {
		this.dayNumber = dayNumber;
	}

	public ArrayList<DescriptionObject> getAllCodes() {
		return allCodes;
	}

	public void setAllCodes(List<DescriptionObject> allCodes) {
		// Copies the list, so later changes to the caller's list do not reach the day; null gives
		// an empty list.
		this.allCodes = allCodes != null ? new ArrayList<>(allCodes) : new ArrayList<>();
	}

	public void addCode(DescriptionObject code) {
		allCodes.add(code);
	}

	/**
	 * @return the short code of the day in the language, or null when there is none
	 */
	public DescriptionObject getCode(Language language) {
		if (language == null) {
			return null;
		}
		for (DescriptionObject code : allCodes) {
			// Codes without a language are skipped; when several codes share the language, the
			// first one wins.
			if (code.getLanguage() != null && code.getLanguage().getID() == language.getID()) {
				return code;
			}
		}
		return null;
	}

	public boolean isActiveCustomerDeliveryDay() {
		return activeCustomerDeliveryDay;
	}

	public void setActiveCustomerDeliveryDay(boolean activeCustomerDeliveryDay) {
		this.activeCustomerDeliveryDay = activeCustomerDeliveryDay;
	}

	/**
	 * The day number of the delivery day before the given day of the week: the latest of the days
	 * earlier in the week, else (none is earlier) the latest day of the week, which falls in the
	 * week before. A delivery day on the given day itself counts for the week before.
	 *
	 * @param dayOfWeek
	 *            the day number (1 Monday .. 7 Sunday) to look back from
	 * @param deliveryDays
	 *            the delivery days
	 * @return the day number, or 0 without delivery days
	 */
	public static int getPreviousDeliveryDay(int dayOfWeek, ArrayList<Day> deliveryDays) {
		int previous = 0;
		int latest = 0;
		if (deliveryDays == null) {
			return 0;
		}
		// Example: with delivery days 2, 4 and 5 and dayOfWeek 4, the result is 2. With dayOfWeek
		// 1 no day is earlier, so the latest day, 5, of the week before is returned.
		for (Day day : deliveryDays) {
			int number = day.getDayNumber();
			if (number < dayOfWeek && number > previous) {
				previous = number;
			}
			if (number > latest) {
				latest = number;
			}
		}
		return previous > 0 ? previous : latest;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Day)) {
			return false;
		}
		// Only the ID counts, here and in hashCode, so two days with one ID but different codes or
		// flags are equal; compareTo uses the day number instead.
		return getID() == ((Day) other).getID();
	}

	@Override
	public int hashCode() {
		return Long.hashCode(getID());
	}

	@Override
	public String toString() {
		return "day " + getDayNumber();
	}

	/**
	 * Days sort by their number in the week.
	 */
	@Override
	public int compareTo(Day other) {
		// Null is not accepted: other.getDayNumber() throws on it.
		return Integer.compare(getDayNumber(), other.getDayNumber());
	}
}
