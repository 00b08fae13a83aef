/*
 * Reads the optional language code of a ContactPersonFunctionListRequest root element. JAXB sets
 * the field directly, and callers use isSetLanguageCode to tell a request that names a language
 * from one that names none.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CONTACTPERSONFUNCTIONLIST: the language of the descriptions (all languages without one).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"languageCode"})
@XmlRootElement(name = "ContactPersonFunctionListRequest")
public class ContactPersonFunctionListRequest {

    @XmlElement(name = "LanguageCode")
    protected String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    // Only a null test, so any code that is present counts as set.
    public boolean isSetLanguageCode() {
        return languageCode != null;
    }
}
