/*
 * Root element ContactResponse with two repeated lists, the call entries and the full contact
 * records, written in that order. JAXB fills the fields directly, and code builds a response by
 * adding to the lists the getters return.
 */
package obvatia.webservice.generated.xmlbindings.contactresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CONTACT: the call numbers of the added or modified contacts, or the retrieved contacts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactCallList", "contactList"})
@XmlRootElement(name = "ContactResponse")
public class ContactResponse {

    @XmlElement(name = "ContactCallList")
    protected List<ContactCallType> contactCallList;
    @XmlElement(name = "ContactList")
    protected List<ContactType> contactList;

    public List<ContactCallType> getContactCallList() {
        // The list is created on first access and returned live, so additions show up in the
        // output; an empty list writes no ContactCallList elements.
        if (contactCallList == null) {
            contactCallList = new ArrayList<>();
        }
        return contactCallList;
    }

    public List<ContactType> getContactList() {
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }
}
