/*
 * Lets JAXB build the sales note request and its nested line class. The line factory method is
 * named after the outer and inner class together.
 */
package obvatia.webservice.generated.xmlbindings.addsalesnoterequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddSalesNoteRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddSalesNoteRequest createAddSalesNoteRequest() {
        return new AddSalesNoteRequest();
    }

    public AddSalesNoteRequest.SalesNoteLine createAddSalesNoteRequestSalesNoteLine() {
        return new AddSalesNoteRequest.SalesNoteLine();
    }
}
