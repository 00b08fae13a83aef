/*
 * JAXB registry for the print-report request; createPrintReportRequest returns a new, empty
 * request.
 */
package obvatia.webservice.generated.xmlbindings.printreportrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PrintReportRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PrintReportRequest createPrintReportRequest() {
        return new PrintReportRequest();
    }
}
