/*
 * Wraps the contact persons returned as the ContactPersonResponse root element. There is no
 * setter, so callers add ContactPersonType entries to the list the getter returns.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CONTACTPERSON: the contact persons.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactPerson"})
@XmlRootElement(name = "ContactPersonResponse")
public class ContactPersonResponse {

    @XmlElement(name = "ContactPerson")
    protected List<ContactPersonType> contactPerson;

    // Creates the list on first use and keeps returning it, so it is never null.
    public List<ContactPersonType> getContactPerson() {
        if (contactPerson == null) {
            contactPerson = new ArrayList<>();
        }
        return contactPerson;
    }
}
