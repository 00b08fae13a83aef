/*
 * Binds the request for changing a delivered quantity: one root element holds a single nested
 * variation record whose fields map one-to-one to child elements in propOrder order. The record is
 * read through getters only, and the JAXB unmarshaller fills its fields directly.
 */
package obvatia.webservice.generated.xmlbindings.deliveryvariationrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the delivery variation web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryvariation"})
@XmlRootElement(name = "DeliveryVariationRequest")
public class DeliveryVariationRequest {

	// Null when the request carries no Deliveryvariation element, so callers should check it
	// before reading the record's fields.
	@XmlElement(name = "Deliveryvariation")
	protected DeliveryVariationRequest.Deliveryvariation deliveryvariation;

	public DeliveryVariationRequest.Deliveryvariation getDeliveryvariation() {
		return deliveryvariation;
	}

	/** Variation of the delivered quantity of a product at a consumption point from a delivery date on. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "consumptionPointNumber", "productCode", "sizecode", "finishingMethodCode", "adjustmentReasonCode", "deliveryDate", "endDate", "quantity", "fixedDelivery", "updateRentQuantity", "reference"})
	public static class Deliveryvariation {

		// The three numbers are primitives: an absent element leaves 0 rather than null, so a
		// missing number cannot be told apart from an explicit 0.
		@XmlElement(name = "CustomerNumber")
		protected long customerNumber;
		@XmlElement(name = "DepartmentNumber")
		protected long departmentNumber;
		@XmlElement(name = "ConsumptionPointNumber")
		protected long consumptionPointNumber;
		@XmlElement(name = "ProductCode")
		protected String productCode;
		@XmlElement(name = "Sizecode")
		protected String sizecode;
		@XmlElement(name = "FinishingMethodCode")
		protected String finishingMethodCode;
		@XmlElement(name = "AdjustmentReasonCode")
		protected String adjustmentReasonCode;
		// Delivery and end dates use the shared timestamp type and stay null when their elements
		// are absent.
		@XmlElement(name = "DeliveryDate")
		protected DateTimeStampType deliveryDate;
		@XmlElement(name = "EndDate")
		protected DateTimeStampType endDate;
		// A BigInteger with no size limit; converting it with intValue keeps only the low 32 bits,
		// so very large values wrap.
		@XmlElement(name = "Quantity")
		protected BigInteger quantity;
		// Primitive flags read false when their element is absent.
		@XmlElement(name = "FixedDelivery")
		protected boolean fixedDelivery;
		@XmlElement(name = "UpdateRentQuantity")
		protected boolean updateRentQuantity;
		@XmlElement(name = "Reference")
		protected String reference;

		public long getCustomerNumber() {
			return customerNumber;
		}

		public long getDepartmentNumber() {
			return departmentNumber;
		}

		public long getConsumptionPointNumber() {
			return consumptionPointNumber;
		}

		public String getProductCode() {
			return productCode;
		}

		public String getSizecode() {
			return sizecode;
		}

		public String getFinishingMethodCode() {
			return finishingMethodCode;
		}

		public String getAdjustmentReasonCode() {
			return adjustmentReasonCode;
		}

		public DateTimeStampType getDeliveryDate() {
			return deliveryDate;
		}

		public DateTimeStampType getEndDate() {
			return endDate;
		}

		// Returns null when no Quantity element was sent.
		public BigInteger getQuantity() {
			return quantity;
		}

		public boolean isFixedDelivery() {
			return fixedDelivery;
		}

		public boolean isUpdateRentQuantity() {
			return updateRentQuantity;
		}

		public String getReference() {
			return reference;
		}
	}
}
