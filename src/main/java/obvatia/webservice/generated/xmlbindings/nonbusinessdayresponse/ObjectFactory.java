/*
 * JAXB registry for the non-business-day response bindings; each create method returns a new,
 * empty instance with no fields set.
 */
package obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the NonBusinessDayResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public NonBusinessDayResponse createNonBusinessDayResponse() {
        return new NonBusinessDayResponse();
    }

    public NonBusinessDayType createNonBusinessDayType() {
        return new NonBusinessDayType();
    }
}
