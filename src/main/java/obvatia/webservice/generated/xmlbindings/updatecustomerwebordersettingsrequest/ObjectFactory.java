package obvatia.webservice.generated.xmlbindings.updatecustomerwebordersettingsrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the customer web order settings request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the request root through this registry.
	 */
	public UpdateCustomerWebOrderSettingsRequest createUpdateCustomerWebOrderSettingsRequest() {
		return new UpdateCustomerWebOrderSettingsRequest();
	}
}
