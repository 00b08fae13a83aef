/*
 * Describes one product line of a standard delivery response, which JAXB writes out from its
 * fields in propOrder order. The class has only setters, so code fills an instance and hands it to
 * the marshaller.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliveryresponse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A product delivered as standard: product, size, finishing method, delivery scheme, quantity and minimum stock. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productCode", "sizecode", "finishingMethodCode", "deliverySchemeCode", "quantity", "minimumStock", "countingDay"})
public class StandardDeliveryProduct {

	@XmlElement(name = "ProductCode")
	protected String productCode;
	@XmlElement(name = "Sizecode")
	protected String sizecode;
	@XmlElement(name = "FinishingMethodCode")
	protected String finishingMethodCode;
	@XmlElement(name = "DeliverySchemeCode")
	protected String deliverySchemeCode;
	// Quantity and MinimumStock are BigInteger, so they have no fixed upper bound, and a null
	// value leaves the element out when marshalled.
	@XmlElement(name = "Quantity")
	protected BigInteger quantity;
	@XmlElement(name = "MinimumStock")
	protected BigInteger minimumStock;
	// CountingDay is carried as free text, and nothing here checks its form.
	@XmlElement(name = "CountingDay")
	protected String countingDay;

	public void setProductCode(String value) {
		this.productCode = value;
	}

	public void setSizecode(String value) {
		this.sizecode = value;
	}

	public void setFinishingMethodCode(String value) {
		this.finishingMethodCode = value;
	}

	public void setDeliverySchemeCode(String value) {
		this.deliverySchemeCode = value;
	}

	public void setQuantity(BigInteger value) {
		this.quantity = value;
	}

	public void setMinimumStock(BigInteger value) {
		this.minimumStock = value;
	}

	public void setCountingDay(String value) {
		this.countingDay = value;
	}
}
