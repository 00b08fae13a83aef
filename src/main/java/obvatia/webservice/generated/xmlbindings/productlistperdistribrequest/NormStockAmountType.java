/*
 * Holds one day-and-amount pair of a product line's norm stock, filled through setters and written
 * through field access.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The norm stock amount of a product line on a day of the week.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dayNumber", "amount" })
public class NormStockAmountType {

    // Both values are BigInteger and stay null until set; a null value drops its element from the
    // XML, and no range is checked for DayNumber here.
    @XmlElement(name = "DayNumber")
    protected BigInteger dayNumber;
    @XmlElement(name = "Amount")
    protected BigInteger amount;

    public void setDayNumber(BigInteger value) {
        this.dayNumber = value;
    }

    public void setAmount(BigInteger value) {
        this.amount = value;
    }
}
