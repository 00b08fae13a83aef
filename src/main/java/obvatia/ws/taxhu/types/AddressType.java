/*
 * Wraps the detailed address of a party as its only element. JAXB writes the field directly, and a
 * null value leaves the address element empty.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Address of a party, given in detailed form.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", propOrder = {
    "detailedAddress"
})
public class AddressType {

    protected DetailedAddressType detailedAddress;

    public void setDetailedAddress(DetailedAddressType value) {
        this.detailedAddress = value;
    }
}
