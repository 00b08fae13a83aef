/*
 * Creates new empty request and standard delivery objects; @XmlRegistry lets JAXB discover both
 * classes when a context is built for the package.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CPLStandardDeliveryRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CPLStandardDeliveryRequest createCPLStandardDeliveryRequest() {
        return new CPLStandardDeliveryRequest();
    }

    public StandardDeliveryType createStandardDeliveryType() {
        return new StandardDeliveryType();
    }
}
