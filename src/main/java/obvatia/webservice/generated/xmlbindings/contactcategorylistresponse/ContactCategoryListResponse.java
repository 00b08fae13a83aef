/*
 * Wraps the list of contact categories sent back as the ContactCategoryListResponse root element.
 * There is no setter, so callers fill it by adding ContactCategoryType entries to the list the
 * getter returns, and JAXB marshals that same field.
 */
package obvatia.webservice.generated.xmlbindings.contactcategorylistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CONTACTCATEGORYLIST: the contact categories.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactCategoryList"})
@XmlRootElement(name = "ContactCategoryListResponse")
public class ContactCategoryListResponse {

    @XmlElement(name = "ContactCategoryList")
    protected List<ContactCategoryType> contactCategoryList;

    // Creates the list on the first call, so it never returns null and every call gives the same
    // live list.
    public List<ContactCategoryType> getContactCategoryList() {
        if (contactCategoryList == null) {
            contactCategoryList = new ArrayList<>();
        }
        return contactCategoryList;
    }
}
