/*
 * Registry of the response package: a JAXBContext built on this package finds its three classes
 * through these methods, each of which returns a new empty instance.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the general price list response bindings. */
@XmlRegistry
public class ObjectFactory {

	public GeneralPriceListResponse createGeneralPriceListResponse() {
		return new GeneralPriceListResponse();
	}

	public GeneralPriceListIDType createGeneralPriceListIDType() {
		return new GeneralPriceListIDType();
	}

	public GeneralPriceListType createGeneralPriceListType() {
		return new GeneralPriceListType();
	}
}
