/*
 * Wraps the contact person functions sent back as the ContactPersonFunctionListResponse root
 * element. There is no setter, so callers populate it by adding ContactPersonFunctionType items to
 * the list the getter returns, and JAXB marshals that same field.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CONTACTPERSONFUNCTIONLIST: the contact person functions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactPersonFunctionList"})
@XmlRootElement(name = "ContactPersonFunctionListResponse")
public class ContactPersonFunctionListResponse {

    @XmlElement(name = "ContactPersonFunctionList")
    protected List<ContactPersonFunctionType> contactPersonFunctionList;

    // The first call creates an empty list and later calls return that same list, so additions
    // persist and null is never returned.
    public List<ContactPersonFunctionType> getContactPersonFunctionList() {
        if (contactPersonFunctionList == null) {
            contactPersonFunctionList = new ArrayList<>();
        }
        return contactPersonFunctionList;
    }
}
