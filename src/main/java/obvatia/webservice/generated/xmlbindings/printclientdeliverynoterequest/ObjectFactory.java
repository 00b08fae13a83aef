/*
 * JAXB registry for the print-client-delivery-note request; its single create method returns a
 * new, empty request.
 */
package obvatia.webservice.generated.xmlbindings.printclientdeliverynoterequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PrintClientDeliveryNoteRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PrintClientDeliveryNoteRequest createPrintClientDeliveryNoteRequest() {
        return new PrintClientDeliveryNoteRequest();
    }
}
