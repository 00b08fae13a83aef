/*
 * Registers the external service days response classes with JAXB and declares the two optional
 * string elements of ExtServiceDateType, so that its JAXBElement fields can be built and
 * recognised. The plain create methods return empty instances; the two element methods wrap a
 * string in a named element scoped to ExtServiceDateType.
 */
package obvatia.webservice.generated.xmlbindings.extservicedaysresponse;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** Factory of the external service days response bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Names the DeliveryPointCode wrapper; it must match the XmlElementRef on ExtServiceDateType,
	 * or the value is not mapped to that field.
	 */
	private static final QName DELIVERYPOINTCODE_QNAME = new QName("", "DeliveryPointCode");

	private static final QName DELIVERYPOINTDESCRIPTION_QNAME = new QName("", "DeliveryPointDescription");

	public ExtServiceDaysResponse createExtServiceDaysResponse() {
		return new ExtServiceDaysResponse();
	}

	public ExtServiceDateType createExtServiceDateType() {
		return new ExtServiceDateType();
	}

	public ExtServiceDateType.ProductGroups createExtServiceDateTypeProductGroups() {
		return new ExtServiceDateType.ProductGroups();
	}

	@XmlElementDecl(name = "DeliveryPointCode", scope = ExtServiceDateType.class)
	public JAXBElement<String> createExtServiceDateTypeDeliveryPointCode(String value) {
		return new JAXBElement<>(DELIVERYPOINTCODE_QNAME, String.class, ExtServiceDateType.class, value);
	}

	@XmlElementDecl(name = "DeliveryPointDescription", scope = ExtServiceDateType.class)
	public JAXBElement<String> createExtServiceDateTypeDeliveryPointDescription(String value) {
		return new JAXBElement<>(DELIVERYPOINTDESCRIPTION_QNAME, String.class, ExtServiceDateType.class, value);
	}
}
