/*
 * Named XML type DateTimeStampType that carries a point in time as seven separate integers, from
 * Year down to Milliseconds, each bound to its own element and written in that order. Nothing here
 * checks ranges or combines the parts into a date. A caller turning them into a calendar value
 * must handle missing or out-of-range parts itself.
 */
package obvatia.webservice.generated.xmlbindings.abswebgenerictypes;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Date with an optional time of day, each part a number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateTimeStampType", propOrder = {"year", "month", "day", "hours", "minutes", "seconds", "milliseconds"})
public class DateTimeStampType {

    // Held as a BigInteger, so a number of any size is accepted as given.
    @XmlElement(name = "Year")
    protected BigInteger year;
    @XmlElement(name = "Month")
    protected BigInteger month;
    @XmlElement(name = "Day")
    protected BigInteger day;
    // The time parts, Hours to Milliseconds, can be absent, which leaves these fields null while
    // the date parts are set. Code reading them must test for null before calling intValue.
    @XmlElement(name = "Hours")
    protected BigInteger hours;
    @XmlElement(name = "Minutes")
    protected BigInteger minutes;
    @XmlElement(name = "Seconds")
    protected BigInteger seconds;
    @XmlElement(name = "Milliseconds")
    protected BigInteger milliseconds;

    public BigInteger getYear() {
        return year;
    }

    public void setYear(BigInteger value) {
        this.year = value;
    }

    public BigInteger getMonth() {
        return month;
    }

    public void setMonth(BigInteger value) {
        this.month = value;
    }

    public BigInteger getDay() {
        return day;
    }

    public void setDay(BigInteger value) {
        this.day = value;
    }

    public BigInteger getHours() {
        return hours;
    }

    public void setHours(BigInteger value) {
        this.hours = value;
    }

    public BigInteger getMinutes() {
        return minutes;
    }

    public void setMinutes(BigInteger value) {
        this.minutes = value;
    }

    public BigInteger getSeconds() {
        return seconds;
    }

    public void setSeconds(BigInteger value) {
        this.seconds = value;
    }

    public BigInteger getMilliseconds() {
        return milliseconds;
    }

    public void setMilliseconds(BigInteger value) {
        this.milliseconds = value;
    }
}
