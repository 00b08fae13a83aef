/*
 * Holds one row of report parameters as plain values: numberValue, stringValue and copyNumber,
 * then number1Value to number9Value, stringValue1 to stringValue8 and dateValue1 to dateValue5.
 * Unlike the other records here, no constructor takes an ID: the one-argument constructor stores
 * its long in numberValue, and PersistentObject is built through super(). The longer constructors
 * chain down to the no-argument one, which runs fillDefaultValues, and then each sets the fields
 * it adds.
 */
package obvatia.bl.applicationaccess;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/**
 * One row of parameters of a report run: the reports read the rows of their run (the ID, shared by
 * all rows of one run) from REPORTPARAM. The meaning of the values is the report's.
 */
public class ReportParam extends PersistentObject {

	private static final long serialVersionUID = 1L;
	private long numberValue;
	private String stringValue;
	/**
	 * copyNumber is set through the constructors that take it and otherwise stays 0.
	 */
	private int copyNumber;
	/**
	 * number1Value, number2Value and number4Value are long, while number3Value and number5Value to
	 * number9Value are double; the eight-argument constructor takes its arguments in this same
	 * order of types.
	 */
	private long number1Value;
	private long number2Value;
	private double number3Value;
	private long number4Value;
	private double number5Value;
	private double number6Value;
	private double number7Value;
	private double number8Value;
	private double number9Value;
	private String stringValue1;
	private String stringValue2;
	private String stringValue3;
	private String stringValue4;
	private String stringValue5;
	private String stringValue6;
	private String stringValue7;
	private String stringValue8;
	private Date dateValue1;
	private Date dateValue2;
	private Date dateValue3;
	private Date dateValue4;
	private Date dateValue5;

	public ReportParam() {
		super();
		fillDefaultValues();
	}

	public ReportParam(long numberValue) {
		// Chaining through this() makes the defaults come first, so assigning numberValue
		// afterwards keeps it from being reset.
		this();
		this.numberValue = numberValue;
	}

	public ReportParam(long numberValue, int copyNumber) {
		this(numberValue);
		this.copyNumber = copyNumber;
	}

	public ReportParam(long numberValue, int copyNumber, String stringValue) {
		this(numberValue, copyNumber);
		this.stringValue = stringValue;
	}

	/**
	 * Example: new ReportParam(5, 2, "A", 10, 20, 1.5, 4, 2.25) runs this(5, 2, "A") down to
	 * this() and then sets number1Value to 10, number2Value to 20, number3Value to 1.5,
	 * number4Value to 4 and number5Value to 2.25. number6Value to number9Value stay 0, and the
	 * other strings and the dates stay null.
	 */
	public ReportParam(long numberValue, int copyNumber, String stringValue, long number1Value, long number2Value, double number3Value,
			long number4Value, double number5Value) {
		this(numberValue, copyNumber, stringValue);
		this.number1Value = number1Value;
		this.number2Value = number2Value;
		this.number3Value = number3Value;
		this.number4Value = number4Value;
		this.number5Value = number5Value;
	}

	@Override
	public void fillDefaultValues() {
		// All numbers start at 0 and all strings and dates at null, so a report that reads an
		// unset value gets 0 or null.
		numberValue = 0;
		stringValue = null;
		copyNumber = 0;
		number1Value = 0;
		number2Value = 0;
		number3Value = 0;
		number4Value = 0;
		number5Value = 0;
		number6Value = 0;
		number7Value = 0;
		number8Value = 0;
		number9Value = 0;
		stringValue1 = null;
		stringValue2 = null;
		stringValue3 = null;
		stringValue4 = null;
		stringValue5 = null;
		stringValue6 = null;
		stringValue7 = null;
		stringValue8 = null;
		dateValue1 = null;
		dateValue2 = null;
		dateValue3 = null;
		dateValue4 = null;
		dateValue5 = null;
	}

	public long getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(long numberValue) {
		this.numberValue = numberValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public int getCopyNumber() {
		return copyNumber;
	}

	public long getNumber1Value() {
		return number1Value;
	}

	public void setNumber1Value(long number1Value) {
		this.number1Value = number1Value;
	}

	public long getNumber2Value() {
		return number2Value;
	}

	public void setNumber2Value(long number2Value) {
		this.number2Value = number2Value;
	}

	public double getNumber3Value() {
		return number3Value;
	}

	public void setNumber3Value(double number3Value) {
		this.number3Value = number3Value;
	}

	public long getNumber4Value() {
		return number4Value;
	}

	public void setNumber4Value(long number4Value) {
		this.number4Value = number4Value;
	}

	/**
	 * Sets a whole quantity computed as a double (e.g. rounded up), rounded to the nearest long.
	 */
	public void setNumber4Value(double number4Value) {
		// Math.round breaks ties toward positive infinity: 2.5 gives 3, 2.4 gives 2, -2.5 gives
		// -2, and NaN gives 0. An int or long argument binds to the long overload, which stores it
		// unchanged, so only float or double arguments reach this one.
		this.number4Value = Math.round(number4Value);
	}

	public double getNumber5Value() {
		return number5Value;
	}

	public void setNumber5Value(double number5Value) {
		this.number5Value = number5Value;
	}

	public double getNumber6Value() {
		return number6Value;
	}

	public void setNumber6Value(double number6Value) {
		this.number6Value = number6Value;
	}

	public double getNumber7Value() {
		return number7Value;
	}

	public void setNumber7Value(double number7Value) {
		this.number7Value = number7Value;
	}

	public double getNumber8Value() {
		return number8Value;
	}

	public void setNumber8Value(double number8Value) {
		this.number8Value = number8Value;
	}

	public double getNumber9Value() {
		return number9Value;
	}

	public void setNumber9Value(double number9Value) {
		this.number9Value = number9Value;
	}

	public String getStringValue1() {
		return stringValue1;
	}

	public void setStringValue1(String stringValue1) {
		this.stringValue1 = stringValue1;
	}

	public String getStringValue2() {
		return stringValue2;
	}

	public void setStringValue2(String stringValue2) {
		this.stringValue2 = stringValue2;
	}

	public String getStringValue3() {
		return stringValue3;
	}

	public String getStringValue4() {
		return stringValue4;
	}

	public String getStringValue5() {
		return stringValue5;
	}

	public String getStringValue6() {
		return stringValue6;
	}

	public String getStringValue7() {
		return stringValue7;
	}

	public String getStringValue8() {
		return stringValue8;
	}

	public Date getDateValue1() {
		return dateValue1;
	}

	public void setDateValue1(Date dateValue1) {
		this.dateValue1 = dateValue1;
	}

	public Date getDateValue2() {
		return dateValue2;
	}

	public Date getDateValue3() {
		return dateValue3;
	}

	public Date getDateValue4() {
		return dateValue4;
	}

	public Date getDateValue5() {
		return dateValue5;
	}
}
