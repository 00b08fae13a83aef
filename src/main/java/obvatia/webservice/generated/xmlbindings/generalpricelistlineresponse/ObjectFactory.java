package obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the general price list line response bindings. */
@XmlRegistry
public class ObjectFactory {

	public GeneralPriceListLineResponse createGeneralPriceListLineResponse() {
		return new GeneralPriceListLineResponse();
	}

	/**
	 * GeneralPriceListLineIDType is anonymous and not a root element, so it is only written inside
	 * the response.
	 */
	public GeneralPriceListLineIDType createGeneralPriceListLineIDType() {
		return new GeneralPriceListLineIDType();
	}
}
