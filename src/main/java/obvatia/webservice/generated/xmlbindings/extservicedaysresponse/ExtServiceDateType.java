/*
 * Describes one delivery point in the external service days response: its product groups plus code
 * and description. The code and description are wrapped in JAXBElement values made by the
 * package's ObjectFactory, and product groups are added to the live list from getProductGroups.
 */
package obvatia.webservice.generated.xmlbindings.extservicedaysresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/** Product groups planned at a delivery point. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productGroups", "deliveryPointCode", "deliveryPointDescription"})
public class ExtServiceDateType {

	@XmlElement(name = "ProductGroups")
	protected List<ExtServiceDateType.ProductGroups> productGroups;
	// A null field omits the element, while a JAXBElement whose value is null is written as an
	// element marked nil, so the two cases stay distinct.
	@XmlElementRef(name = "DeliveryPointCode", type = JAXBElement.class, required = false)
	protected JAXBElement<String> deliveryPointCode;
	@XmlElementRef(name = "DeliveryPointDescription", type = JAXBElement.class, required = false)
	protected JAXBElement<String> deliveryPointDescription;

	public List<ExtServiceDateType.ProductGroups> getProductGroups() {
		if (productGroups == null) {
			productGroups = new ArrayList<>();
		}
		return productGroups;
	}

	// Expects a wrapper from createExtServiceDateTypeDeliveryPointCode, whose element name and
	// scope match this field's element reference.
	public void setDeliveryPointCode(JAXBElement<String> value) {
		this.deliveryPointCode = value;
	}

	public void setDeliveryPointDescription(JAXBElement<String> value) {
		this.deliveryPointDescription = value;
	}

	/** Code and description of a product group. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"code", "description"})
	public static class ProductGroups {

		@XmlElement(name = "Code")
		protected String code;
		@XmlElement(name = "Description")
		protected String description;

		public void setCode(String value) {
			this.code = value;
		}

		public void setDescription(String value) {
			this.description = value;
		}
	}
}
