package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A survey type held with a customer: every survey interval (in weeks) the customer is surveyed;
 * the record keeps the date of the last survey and the date the next one is due.
 */
public class CustomerSurveyType extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private SurveyType surveyType;

	private int surveyInterval;

	private Date lastSurveyDate;

	private Date nextSurveyDate;

	private boolean active;

	public CustomerSurveyType() {
		super();
		fillDefaultValues();
	}

	public CustomerSurveyType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		surveyType = null;
		surveyInterval = 0;
		lastSurveyDate = null;
		nextSurveyDate = null;
		active = true;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public SurveyType getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType) {
		this.surveyType = surveyType;
	}

	/**
	 * @return the weeks between two surveys
	 */
	public int getSurveyInterval() {
		return surveyInterval;
	}

	public void setSurveyInterval(int surveyInterval) {
		this.surveyInterval = surveyInterval;
	}

	public Date getLastSurveyDate() {
		return lastSurveyDate;
	}

	public void setLastSurveyDate(Date lastSurveyDate) {
		this.lastSurveyDate = lastSurveyDate;
	}

	public Date getNextSurveyDate() {
		return nextSurveyDate;
	}

	public void setNextSurveyDate(Date nextSurveyDate) {
		this.nextSurveyDate = nextSurveyDate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		// -1 is printed for a survey type or customer not yet set, so the record can be printed
		// before its links are filled.
		return "survey type " + (surveyType != null ? surveyType.getID() : -1) + " of customer " + (customer != null ? customer.getID() : -1);
	}
}
