package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.Calendar;

/**
 * How often a customer is invoiced. The frequency number tells the period: 0 and 200 are direct
 * invoices (no period), 1 to 99 every number/10 weeks (10 weekly, 40 four-weekly), 100 to 199
 * every (number-100)/10 months (110 monthly).
 */
public class InvoiceFrequency extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private int invoiceFrequencyNumber;

	private String factoryDescription;

	private String description;

	public InvoiceFrequency() {
		super();
		fillDefaultValues();
	}

	public InvoiceFrequency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceFrequencyNumber = 0;
		factoryDescription = null;
		description = null;
	}

	public int getInvoiceFrequencyNumber() {
		return invoiceFrequencyNumber;
	}

	public void setInvoiceFrequencyNumber(int invoiceFrequencyNumber) {
		this.invoiceFrequencyNumber = invoiceFrequencyNumber;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The first day of the invoice period that follows the given date, for a customer whose
	 * activities are invoiced separately. Weekly periods start on the first day of a week; monthly
	 * periods are counted from the start of the year, or from the month financialYearStart when
	 * the cluster has a financial year of its own. For a direct frequency it is the next day.
	 *
	 * @return null when date is null
	 */
	public static Date getDefaultCutOffDateForInvoicePerActivity(java.util.Date date, int invoiceFrequencyNumber, boolean clusterFinancial,
			int financialYearStart) {
		if (date == null) {
			return null;
		}
		// Direct invoices have no period, so the cut-off is simply the day after date.
		if (invoiceFrequencyNumber == 0 || invoiceFrequencyNumber == 200) {
			return ABSDateUtils.getDatePlusDays(date, 1);
		}
		if (invoiceFrequencyNumber < 100) {
			// Weeks are number/10, at least 1, counted from the first day of the week of date: 40
			// gives 4 weeks, 5 gives 1.
			return ABSDateUtils.getDatePlusWeeks(ABSDateUtils.getDateFirstDayOfWeek(date), Math.max(1, invoiceFrequencyNumber / 10));
		}
		// 110 gives 1 month and 130 gives 3, while 100 or 105 still give 1.
		int months = Math.max(1, (invoiceFrequencyNumber - 100) / 10);
		// financialYearStart is a month number from 1 to 12, turned into Calendar's 0-based month.
		// Any other value, or no financial year of the cluster, counts from January.
		int firstMonth = clusterFinancial && financialYearStart >= 1 && financialYearStart <= 12 ? financialYearStart - 1 : Calendar.JANUARY;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// floorMod keeps the offset within 0 to 11 when the month of date lies before the first
		// month of the year.
		int monthsSinceStart = Math.floorMod(calendar.get(Calendar.MONTH) - firstMonth, 12);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Always moves on to the start of the next period, never the current one. For 130 with a
		// year starting in April, a May date is 1 month in, so 2 months are added, giving 1 July.
		// An April date also gives 1 July.
		calendar.add(Calendar.MONTH, months - monthsSinceStart % months);
		// Passes Calendar's 0-based month.
		return ABSDateUtils.getDateFromYearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
	}
}
