/*
 * Carries a point in time as seven separate integer elements, from Year down to Milliseconds, set
 * one by one and marshalled in that order. The setters store values as given with no range check,
 * so a month of 13 is written as 13.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderresponse;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A date with time of day, each part a number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "year", "month", "day", "hours", "minutes", "seconds", "milliseconds" })
public class DateTimestamp {

    // Each part is a nullable BigInteger, and any part left null is left out of the XML, so a date
    // set with only year, month and day writes three elements.
    @XmlElement(name = "Year")
    protected BigInteger year;
    @XmlElement(name = "Month")
    protected BigInteger month;
    @XmlElement(name = "Day")
    protected BigInteger day;
    @XmlElement(name = "Hours")
    protected BigInteger hours;
    @XmlElement(name = "Minutes")
    protected BigInteger minutes;
    @XmlElement(name = "Seconds")
    protected BigInteger seconds;
    @XmlElement(name = "Milliseconds")
    protected BigInteger milliseconds;

    public void setYear(BigInteger value) {
        this.year = value;
    }

    public void setMonth(BigInteger value) {
        this.month = value;
    }

    public void setDay(BigInteger value) {
        this.day = value;
    }

    public void setHours(BigInteger value) {
        this.hours = value;
    }

    public void setMinutes(BigInteger value) {
        this.minutes = value;
    }

    public void setSeconds(BigInteger value) {
        this.seconds = value;
    }

    public void setMilliseconds(BigInteger value) {
        this.milliseconds = value;
    }
}
