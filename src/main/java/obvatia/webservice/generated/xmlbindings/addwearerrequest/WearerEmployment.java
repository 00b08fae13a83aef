/*
 * One employment of the wearer in the add-wearer request, read by JAXB into fields and returned
 * unchanged by the getters. Every field has a wrapper or object type, so any element missing from
 * the document reads as null, never as 0. The propOrder must list all ten mapped fields.
 */
package obvatia.webservice.generated.xmlbindings.addwearerrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** An employment of the new wearer: where it is served (distribution point, delivery point, locker, garment dispenser). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sequenceNumber", "distributionPointNumber", "departmentNumber", "deliveryPoint", "wearerFunctionCode", "bank",
		"locker", "garmentDispenserCode", "cardNumber", "dispenseCredit"})
public class WearerEmployment {

	// Sequence number and dispense credit are BigInteger, so no size limit applies to either.
	@XmlElement(name = "SequenceNumber")
	protected BigInteger sequenceNumber;
	// Distribution point and department are Long numbers, while the delivery point below is a
	// string code.
	@XmlElement(name = "DistributionPointNumber")
	protected Long distributionPointNumber;
	@XmlElement(name = "DepartmentNumber")
	protected Long departmentNumber;
	@XmlElement(name = "DeliveryPoint")
	protected String deliveryPoint;
	@XmlElement(name = "WearerFunctionCode")
	protected String wearerFunctionCode;
	@XmlElement(name = "Bank")
	protected String bank;
	@XmlElement(name = "Locker")
	protected String locker;
	// Dispenser code and card number are strings, so leading zeros are kept as written; a card
	// number of 00123 stays "00123".
	@XmlElement(name = "GarmentDispenserCode")
	protected String garmentDispenserCode;
	@XmlElement(name = "CardNumber")
	protected String cardNumber;
	@XmlElement(name = "DispenseCredit")
	protected BigInteger dispenseCredit;

	public BigInteger getSequenceNumber() {
		return sequenceNumber;
	}

	public Long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public Long getDepartmentNumber() {
		return departmentNumber;
	}

	public String getDeliveryPoint() {
		return deliveryPoint;
	}

	public String getWearerFunctionCode() {
		return wearerFunctionCode;
	}

	public String getBank() {
		return bank;
	}

	public String getLocker() {
		return locker;
	}

	public String getGarmentDispenserCode() {
		return garmentDispenserCode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public BigInteger getDispenseCredit() {
		return dispenseCredit;
	}
}
