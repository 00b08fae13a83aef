/*
 * Named XML type TimeType that holds a time of day as three BigInteger parts, bound to Hours,
 * Minutes and Seconds and written in that order; JAXB fills the fields directly.
 */
package obvatia.webservice.generated.xmlbindings.abswebgenerictypes;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Time of day as hours, minutes and seconds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeType", propOrder = {"hours", "minutes", "seconds"})
public class TimeType {

    // No range is kept: a value such as 25 hours is held as given, and an absent element leaves
    // the field null.
    @XmlElement(name = "Hours")
    protected BigInteger hours;
    @XmlElement(name = "Minutes")
    protected BigInteger minutes;
    @XmlElement(name = "Seconds")
    protected BigInteger seconds;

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
}
