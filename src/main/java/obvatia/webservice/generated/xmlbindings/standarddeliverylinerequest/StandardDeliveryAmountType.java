/*
 * Binds one per-day amount of a delivery line as a DayNumber followed by an Amount.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The amount of a standard delivery line on a day of the week (1-7). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dayNumber", "amount"})
public class StandardDeliveryAmountType {

	// dayNumber is a primitive int with no range check here, so a missing element reads as 0 and
	// any int is stored as given.
	@XmlElement(name = "DayNumber")
	protected int dayNumber;
	@XmlElement(name = "Amount")
	protected BigInteger amount;

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(int value) {
		this.dayNumber = value;
	}

	public BigInteger getAmount() {
		return amount;
	}

	public void setAmount(BigInteger value) {
		this.amount = value;
	}
}
