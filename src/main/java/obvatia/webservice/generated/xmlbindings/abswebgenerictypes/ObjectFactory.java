package obvatia.webservice.generated.xmlbindings.abswebgenerictypes;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the generic types of the web-service documents.
 */
@XmlRegistry
public class ObjectFactory {

    public AddressType createAddressType() {
        return new AddressType();
    }

    public DateTimeStampType createDateTimeStampType() {
        return new DateTimeStampType();
    }

    public TimeType createTimeType() {
        return new TimeType();
    }
}
