/*
 * Holds the data warehouse load settings as one persistent object: the span of the time dimension,
 * the fiscal calendar values, the language and date formats of the texts, and whether the PIMSYN
 * tables are loaded. Both constructors run fillDefaultValues, which sets every object field to
 * null, every number to 0 and the flag to false. An unfilled object therefore reads as no start
 * date, zero years and PIMSYN not loaded. The class only stores these values and checks none of
 * them.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.sql.Date;

/**
 * The settings of the data warehouse load (one row, ID 1): the start of the first year and the
 * number of years of the time dimension, the fiscal calendar, the language and date formats of the
 * texts and whether the PIMSYN tables are loaded.
 */
public class DwhSettings extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Together with numberOfYears this gives the span of the time dimension: a start date and 3
	 * years covers three years counted from that date.
	 */
	private Date yearStartDate;

	private int numberOfYears;

	/**
	 * fiscalType and periodType are plain int codes whose meanings are not set in this class, and
	 * 0 is the value fillDefaultValues leaves in both.
	 */
	private int fiscalType;

	/**
	 * The Language object is held apart from the two NLS strings further down, and nothing here
	 * keeps them in agreement.
	 */
	private Language language;

	private boolean loadPimsyn;

	private int periodType;

	/**
	 * Both date formats are stored as given, and nothing in this class checks the pattern.
	 */
	private String shortDateFormat;

	private String longDateFormat;

	private String nlsLanguage;

	private String nlsTeritory;

	/**
	 * The two fiscal offsets are signed ints that reset to 0, and nothing in this class limits
	 * their range.
	 */
	private int fiscalWeekOffset;

	private int fiscalMonthOffset;

	public DwhSettings() {
		super();
		fillDefaultValues();
	}

	public DwhSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		yearStartDate = null;
		numberOfYears = 0;
		fiscalType = 0;
		language = null;
		loadPimsyn = false;
		periodType = 0;
		shortDateFormat = null;
		longDateFormat = null;
		nlsLanguage = null;
		nlsTeritory = null;
		fiscalWeekOffset = 0;
		fiscalMonthOffset = 0;
	}

	public Date getYearStartDate() {
		return yearStartDate;
	}

	public void setYearStartDate(Date yearStartDate) {
		this.yearStartDate = yearStartDate;
	}

	public int getNumberOfYears() {
		return numberOfYears;
	}

	public void setNumberOfYears(int numberOfYears) {
		this.numberOfYears = numberOfYears;
	}

	public int getFiscalType() {
		return fiscalType;
	}

	public void setFiscalType(int fiscalType) {
		this.fiscalType = fiscalType;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public boolean isLoadPimsyn() {
		return loadPimsyn;
	}

	public void setLoadPimsyn(boolean loadPimsyn) {
		this.loadPimsyn = loadPimsyn;
	}

	public int getPeriodType() {
		return periodType;
	}

	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	public String getShortDateFormat() {
		return shortDateFormat;
	}

	public void setShortDateFormat(String shortDateFormat) {
		this.shortDateFormat = shortDateFormat;
	}

	public String getLongDateFormat() {
		return longDateFormat;
	}

	public void setLongDateFormat(String longDateFormat) {
		this.longDateFormat = longDateFormat;
	}

	public String getNlsLanguage() {
		return nlsLanguage;
	}

	public void setNlsLanguage(String nlsLanguage) {
		this.nlsLanguage = nlsLanguage;
	}

	public String getNlsTeritory() {
		return nlsTeritory;
	}

	public void setNlsTeritory(String nlsTeritory) {
		this.nlsTeritory = nlsTeritory;
	}

	public int getFiscalWeekOffset() {
		return fiscalWeekOffset;
	}

	public void setFiscalWeekOffset(int fiscalWeekOffset) {
		this.fiscalWeekOffset = fiscalWeekOffset;
	}

	public int getFiscalMonthOffset() {
		return fiscalMonthOffset;
	}

	public void setFiscalMonthOffset(int fiscalMonthOffset) {
		this.fiscalMonthOffset = fiscalMonthOffset;
	}
}
