package obvatia.webservice.generated.xmlbindings.generalpricelistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the general price list request bindings. */
@XmlRegistry
public class ObjectFactory {

	public GeneralPriceListRequest createGeneralPriceListRequest() {
		return new GeneralPriceListRequest();
	}

	/**
	 * This creates the request GeneralPriceListType. The response package has its own class of the
	 * same name.
	 */
	public GeneralPriceListType createGeneralPriceListType() {
		return new GeneralPriceListType();
	}
}
