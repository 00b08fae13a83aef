package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Collection;

/**
 * A delivery scheme: how often a customer is visited on its delivery days. The frequency is the
 * number of days of one cycle (7 every week, 14 every other week, 28 every fourth week); the
 * offset week tells in which week of the cycle the deliveries fall (0 the first). The weeks are
 * counted from Monday 5 January 1970, so a cycle does not restart at the turn of the year.
 */
public class DeliveryScheme extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * A Monday, so each counted week runs Monday to Sunday. Days before it give negative weeks,
	 * which floorDiv and floorMod still place correctly.
	 */
	private static final LocalDate FIRST_MONDAY = LocalDate.of(1970, 1, 5);

	private String code;

	private int frequency;

	private int offsetWeek;

	/**
	 * Set where the scheme is read for a customer: whether the customer's scheme is active.
	 */
	private boolean customerDeliverySchemeActive;

	public DeliveryScheme() {
		super();
		fillDefaultValues();
	}

	public DeliveryScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new scheme is weekly: a 7-day cycle with offset 0 delivers every week.
		frequency = 7;
		offsetWeek = 0;
		customerDeliverySchemeActive = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the days of one cycle of the scheme (7 weekly)
	 */
	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getOffsetWeek() {
		return offsetWeek;
	}

	public void setOffsetWeek(int offsetWeek) {
		this.offsetWeek = offsetWeek;
	}

	public boolean isCustomerDeliverySchemeActive() {
		return customerDeliverySchemeActive;
	}

	public void setCustomerDeliverySchemeActive(boolean customerDeliverySchemeActive) {
		this.customerDeliverySchemeActive = customerDeliverySchemeActive;
	}

	/**
	 * @return the weeks of one cycle, at least 1
	 */
	public int getWeeksPerCycle() {
		// A frequency below 7 still gives one week, so the modulo in isDeliveryWeek never divides
		// by zero. 14 gives 2, 28 gives 4, and 10 rounds down to 1.
		return Math.max(1, frequency / 7);
	}

	/**
	 * @return true when the week of the date is a delivery week of the scheme
	 */
	public boolean isDeliveryWeek(java.util.Date date) {
		LocalDate day = ABSDateUtils.fromLongToDate(ABSDateUtils.fromUtilDateToLong(date)).toLocalDate();
		// Example: 12 January 1970 is 7 days on, so week 1. With a 14-day cycle it is a delivery
		// week only for offset 1. The offset is reduced modulo the cycle as well, so offset 3 in a
		// two-week cycle acts as 1.
		long week = Math.floorDiv(ChronoUnit.DAYS.between(FIRST_MONDAY, day), 7);
		int weeks = getWeeksPerCycle();
		return Math.floorMod(week, weeks) == Math.floorMod(offsetWeek, weeks);
	}

	/**
	 * The first date from the given date on (the date itself included) that is one of the given
	 * days of the week (1 Monday .. 7 Sunday) in a delivery week of the scheme.
	 *
	 * @return the date, or null without delivery days
	 */
	public Date getNextDeliveryDate(java.util.Date from, Collection<Integer> dayNumbers) {
		// With no start date or no day numbers, no date can match.
		if (from == null || dayNumbers == null || dayNumbers.isEmpty()) {
			return null;
		}
		Date date = ABSDateUtils.fromLongToDate(ABSDateUtils.fromUtilDateToLong(from));
		int days = getWeeksPerCycle() * 7;
		// One full cycle covers every week of the cycle, so a matching day is found if one exists.
		// After weeksPerCycle * 7 days, null means none of the day numbers falls in a delivery
		// week.
		for (int i = 0; i < days; i++) {
			if (dayNumbers.contains(ABSDateUtils.getABSDayOfWeek(date)) && isDeliveryWeek(date)) {
				return date;
			}
			date = ABSDateUtils.getDatePlusDays(date, 1);
		}
		return null;
	}

	@Override
	public String toString() {
		return code;
	}
}
