/*
 * Creates new empty response and ID-entry objects, and its @XmlRegistry mark lets JAXB discover
 * both classes of the package.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CPLStandardDeliveryResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CPLStandardDeliveryResponse createCPLStandardDeliveryResponse() {
        return new CPLStandardDeliveryResponse();
    }

    public StandardDeliveryIDType createStandardDeliveryIDType() {
        return new StandardDeliveryIDType();
    }
}
