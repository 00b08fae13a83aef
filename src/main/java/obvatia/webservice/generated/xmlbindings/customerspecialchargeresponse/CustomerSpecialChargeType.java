/*
 * Describes one outgoing special charge of a customer, with the same element layout as the request
 * document, but callers build it through setters and then marshal it. Its nested SpecialCharge,
 * FixedCharge and PercentageCharge classes mirror those of the request yet are separate types.
 * Values read from a request therefore have to be copied field by field, because the request's
 * objects cannot be assigned here. Each element is qualified with the namespace declared for this
 * package.
 */
package obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** One special charge of a customer, fixed or percentage based. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "specialCharge", "startDate", "fixedCharge", "percentageCharge"})
public class CustomerSpecialChargeType {

	// Always written, because it is a primitive; if it is never set, the output shows 0.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "SpecialCharge")
	protected CustomerSpecialChargeType.SpecialCharge specialCharge;
	// A null value leaves StartDate out; a set calendar is written with whatever fields it
	// carries, timezone included.
	@XmlElement(name = "StartDate")
	protected XMLGregorianCalendar startDate;
	@XmlElement(name = "FixedCharge")
	protected CustomerSpecialChargeType.FixedCharge fixedCharge;
	@XmlElement(name = "PercentageCharge")
	protected CustomerSpecialChargeType.PercentageCharge percentageCharge;

	public void setCustomerNumber(long value) {
		this.customerNumber = value;
	}

	public void setSpecialCharge(CustomerSpecialChargeType.SpecialCharge value) {
		this.specialCharge = value;
	}

	public void setStartDate(XMLGregorianCalendar value) {
		this.startDate = value;
	}

	public void setFixedCharge(CustomerSpecialChargeType.FixedCharge value) {
		this.fixedCharge = value;
	}

	public void setPercentageCharge(CustomerSpecialChargeType.PercentageCharge value) {
		this.percentageCharge = value;
	}

	/** Code of the special charge. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"code"})
	public static class SpecialCharge {

		// Null leaves the Code element out of the SpecialCharge block, and the block itself is
		// still written if it is set on the charge.
		@XmlElement(name = "Code")
		protected String code;

		public void setCode(String value) {
			this.code = value;
		}
	}

	/** Fixed amount of the charge. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"price"})
	public static class FixedCharge {

		@XmlElement(name = "Price")
		protected BigDecimal price;

		public void setPrice(BigDecimal value) {
			this.price = value;
		}
	}

	/** Percentage of the charge with its minimum and maximum amounts. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"percentage", "minimumAmount", "maximumAmount"})
	public static class PercentageCharge {

		// The bounds are optional in the output: a null minimum or maximum is left out, while
		// Percentage can still be written.
		@XmlElement(name = "Percentage")
		protected BigDecimal percentage;
		@XmlElement(name = "MinimumAmount")
		protected BigDecimal minimumAmount;
		@XmlElement(name = "MaximumAmount")
		protected BigDecimal maximumAmount;

		public void setPercentage(BigDecimal value) {
			this.percentage = value;
		}

		public void setMinimumAmount(BigDecimal value) {
			this.minimumAmount = value;
		}

		public void setMaximumAmount(BigDecimal value) {
			this.maximumAmount = value;
		}
	}
}
