package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A question of a survey type, numbered within its category, with the texts of its (up to five)
 * answer options; the score of an answer is the number of its option. A question can be the one a
 * stock take answers (stock take type above 0).
 */
public class SurveyTypeQuestion extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SurveyTypeQuestionCategory surveyTypeQuestionCategory;
	/**
	 * Nothing here keeps the question number unique within its category.
	 */
	private int questionNumber;
	private String description;
	/**
	 * Each option may be null; the score of an answer is the number of the option, from 1 to 5.
	 */
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String option5;
	/**
	 * The stock take type is 0 by default; only a value above 0 makes this the question a stock
	 * take answers.
	 */
	private int stockTakeType;

	public SurveyTypeQuestion() {
		this(-1L);
	}

	public SurveyTypeQuestion(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		surveyTypeQuestionCategory = null;
		questionNumber = 0;
		description = null;
		option1 = null;
		option2 = null;
		option3 = null;
		option4 = null;
		option5 = null;
		stockTakeType = 0;
	}

	public SurveyTypeQuestionCategory getSurveyTypeQuestionCategory() {
		return surveyTypeQuestionCategory;
	}

	public void setSurveyTypeQuestionCategory(SurveyTypeQuestionCategory surveyTypeQuestionCategory) {
		this.surveyTypeQuestionCategory = surveyTypeQuestionCategory;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOption1() {
		return option1;
	}

	/**
	 * The options are set one at a time, so a question can have gaps, for example option 2 set and
	 * option 1 null.
	 */
	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getOption5() {
		return option5;
	}

	public void setOption5(String option5) {
		this.option5 = option5;
	}

	public int getStockTakeType() {
		return stockTakeType;
	}

	public void setStockTakeType(int stockTakeType) {
		this.stockTakeType = stockTakeType;
	}
}
