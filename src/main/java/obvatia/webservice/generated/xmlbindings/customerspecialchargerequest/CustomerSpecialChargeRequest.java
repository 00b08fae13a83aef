/*
 * Represents one incoming special charge of a customer as read by JAXB: a customer number, a
 * charge code, a start date and the amount, carried in FixedCharge and PercentageCharge blocks.
 * The class has only getters, so its fields are filled directly during unmarshalling. The three
 * nested classes map the SpecialCharge, FixedCharge and PercentageCharge child elements, and each
 * of them is null when its element is absent.
 */
package obvatia.webservice.generated.xmlbindings.customerspecialchargerequest;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Request document of the customer special charge web service: one charge of one customer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "specialCharge", "startDate", "fixedCharge", "percentageCharge"})
@XmlRootElement(name = "CustomerSpecialChargeRequest")
public class CustomerSpecialChargeRequest {

	// A missing CustomerNumber reads as 0, because the field is a primitive long.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "SpecialCharge")
	protected SpecialCharge specialCharge;
	// Keeps the date fields as parsed, timezone included; it is null when StartDate is missing.
	@XmlElement(name = "StartDate")
	protected XMLGregorianCalendar startDate;
	@XmlElement(name = "FixedCharge")
	protected FixedCharge fixedCharge;
	@XmlElement(name = "PercentageCharge")
	protected PercentageCharge percentageCharge;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public XMLGregorianCalendar getStartDate() {
		return startDate;
	}

	public FixedCharge getFixedCharge() {
		return fixedCharge;
	}

	public PercentageCharge getPercentageCharge() {
		return percentageCharge;
	}

	/** Code of the special charge. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"code"})
	public static class SpecialCharge {

		@XmlElement(name = "Code")
		protected String code;

		public String getCode() {
			return code;
		}
	}

	/** Fixed amount of the charge. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"price"})
	public static class FixedCharge {

		@XmlElement(name = "Price")
		protected BigDecimal price;

		public BigDecimal getPrice() {
			return price;
		}
	}

	/** Percentage of the charge with its minimum and maximum amounts. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"percentage", "minimumAmount", "maximumAmount"})
	public static class PercentageCharge {

		// Percentage and its bounds are BigDecimal, so a value such as 2.5 keeps its exact decimal
		// scale; each bound is null on its own when its element is absent.
		@XmlElement(name = "Percentage")
		protected BigDecimal percentage;
		@XmlElement(name = "MinimumAmount")
		protected BigDecimal minimumAmount;
		@XmlElement(name = "MaximumAmount")
		protected BigDecimal maximumAmount;

		public BigDecimal getPercentage() {
			return percentage;
		}

		public BigDecimal getMinimumAmount() {
			return minimumAmount;
		}

		public BigDecimal getMaximumAmount() {
			return maximumAmount;
		}
	}
}
