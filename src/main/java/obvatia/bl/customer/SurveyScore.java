/*
 * Records one survey answer as a persistent object: the date, the question, the customer, either a
 * contact person reference or a free-text name, an integer score and a remark. Both constructors
 * end in fillDefaultValues, which sets every reference, date and text to null and the score to 0.
 * The setters store values unchecked.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The answer of a customer (by a contact person or a person named at random) to a survey question on
 * a date: the score, the number of the option chosen, and a remark.
 */
public class SurveyScore extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date surveyDate;
	private SurveyTypeQuestion surveyTypeQuestion;
	private ContactPerson contactPerson;
	/**
	 * Defaults to 0; nothing here limits it to the number of options the question has.
	 */
	private int score;
	private String remark;
	private Customer customer;
	/**
	 * A plain text name kept beside the contactPerson reference; the code neither requires one of
	 * the two nor prevents both from being set.
	 */
	private String randomSurveyContactPerson;

	public SurveyScore() {
		this(-1L);
	}

	public SurveyScore(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		surveyDate = null;
		surveyTypeQuestion = null;
		contactPerson = null;
		score = 0;
		remark = null;
		customer = null;
		randomSurveyContactPerson = null;
	}

	public Date getSurveyDate() {
		return surveyDate;
	}

	public void setSurveyDate(Date surveyDate) {
		this.surveyDate = surveyDate;
	}

	public SurveyTypeQuestion getSurveyTypeQuestion() {
		return surveyTypeQuestion;
	}

	public void setSurveyTypeQuestion(SurveyTypeQuestion surveyTypeQuestion) {
		this.surveyTypeQuestion = surveyTypeQuestion;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getRandomSurveyContactPerson() {
		return randomSurveyContactPerson;
	}

	public void setRandomSurveyContactPerson(String randomSurveyContactPerson) {
		this.randomSurveyContactPerson = randomSurveyContactPerson;
	}
}
