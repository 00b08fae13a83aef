/*
 * Registry through which JAXB, given this package, creates both the AddLockerRequest root and its
 * nested Locker type.
 */
package obvatia.webservice.generated.xmlbindings.addlockerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddLockerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddLockerRequest createAddLockerRequest() {
        return new AddLockerRequest();
    }

    public Locker createLocker() {
        return new Locker();
    }
}
