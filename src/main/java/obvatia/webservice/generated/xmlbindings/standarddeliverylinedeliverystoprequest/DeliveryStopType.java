/*
 * Binds one delivery stop entry: the standard delivery line it applies to, followed by three
 * groups of period fields, a return week and a stop-rent flag. Every field is a nullable object,
 * so any subset of the eleven elements may be present; nothing in this class checks which period
 * group is filled in or whether a start comes before its end. JAXB reads and writes the fields
 * directly and emits them in the propOrder sequence.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A temporary delivery stop of a standard delivery line: between dates, between weeks of years, or every year between weeks. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryLine", "startDate", "endDate", "startWeek", "startYear", "endWeek", "endYear", "yearlyStartWeek", "yearlyStopWeek", "returnWeek", "stopRent"})
public class DeliveryStopType {

	@XmlElement(name = "StandardDeliveryLine")
	protected StandardDeliveryLineType standardDeliveryLine;
	@XmlElement(name = "StartDate")
	protected DateTimeStampType startDate;
	@XmlElement(name = "EndDate")
	protected DateTimeStampType endDate;
	// Week and year numbers are BigInteger, so values of any size are stored as given; no week or
	// year range is enforced here.
	@XmlElement(name = "StartWeek")
	protected BigInteger startWeek;
	@XmlElement(name = "StartYear")
	protected BigInteger startYear;
	@XmlElement(name = "EndWeek")
	protected BigInteger endWeek;
	@XmlElement(name = "EndYear")
	protected BigInteger endYear;
	// The yearly pair holds only weeks, with no year, unlike the StartWeek/StartYear and
	// EndWeek/EndYear pairs.
	@XmlElement(name = "YearlyStartWeek")
	protected BigInteger yearlyStartWeek;
	@XmlElement(name = "YearlyStopWeek")
	protected BigInteger yearlyStopWeek;
	@XmlElement(name = "ReturnWeek")
	protected BigInteger returnWeek;
	// StopRent is a Boolean, so it has three states: true, false, and null when the element is
	// absent.
	@XmlElement(name = "StopRent")
	protected Boolean stopRent;

	public StandardDeliveryLineType getStandardDeliveryLine() {
		return standardDeliveryLine;
	}

	public void setStandardDeliveryLine(StandardDeliveryLineType value) {
		this.standardDeliveryLine = value;
	}

	public DateTimeStampType getStartDate() {
		return startDate;
	}

	public void setStartDate(DateTimeStampType value) {
		this.startDate = value;
	}

	public DateTimeStampType getEndDate() {
		return endDate;
	}

	public void setEndDate(DateTimeStampType value) {
		this.endDate = value;
	}

	public BigInteger getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(BigInteger value) {
		this.startWeek = value;
	}

	public BigInteger getStartYear() {
		return startYear;
	}

	public void setStartYear(BigInteger value) {
		this.startYear = value;
	}

	public BigInteger getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(BigInteger value) {
		this.endWeek = value;
	}

	public BigInteger getEndYear() {
		return endYear;
	}

	public void setEndYear(BigInteger value) {
		this.endYear = value;
	}

	public BigInteger getYearlyStartWeek() {
		return yearlyStartWeek;
	}

	public void setYearlyStartWeek(BigInteger value) {
		this.yearlyStartWeek = value;
	}

	public BigInteger getYearlyStopWeek() {
		return yearlyStopWeek;
	}

	public void setYearlyStopWeek(BigInteger value) {
		this.yearlyStopWeek = value;
	}

	public BigInteger getReturnWeek() {
		return returnWeek;
	}

	public void setReturnWeek(BigInteger value) {
		this.returnWeek = value;
	}

	// Returns the Boolean object as stored, so it may be null; unboxing it into a boolean without
	// a null check throws NullPointerException.
	public Boolean isStopRent() {
		return stopRent;
	}

	public void setStopRent(Boolean value) {
		this.stopRent = value;
	}
}
