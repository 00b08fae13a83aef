/*
 * Registry for this package: a JAXBContext finds the request root and its nested Locker class
 * through these two factory methods.
 */
package obvatia.webservice.generated.xmlbindings.inactivatelockerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the InactivateLockerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public InactivateLockerRequest createInactivateLockerRequest() {
        return new InactivateLockerRequest();
    }

    public Locker createLocker() {
        return new Locker();
    }
}
