/*
 * JAXB registry for the process-soil-count request; its create method returns a new request with
 * no route control ID set.
 */
package obvatia.webservice.generated.xmlbindings.processsoilcountrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProcessSoilCountRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProcessSoilCountRequest createProcessSoilCountRequest() {
        return new ProcessSoilCountRequest();
    }
}
