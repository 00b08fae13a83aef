package obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the general price list line request bindings. */
@XmlRegistry
public class ObjectFactory {

	public GeneralPriceListLineRequest createGeneralPriceListLineRequest() {
		return new GeneralPriceListLineRequest();
	}

	/**
	 * GeneralPriceListLineType has no root element, so it only appears nested in a request or
	 * response.
	 */
	public GeneralPriceListLineType createGeneralPriceListLineType() {
		return new GeneralPriceListLineType();
	}
}
