/*
 * Describes one contact person function in the list response: a code set through setCode, plus
 * descriptions added to the live list from getDescriptionType. Each nested DescriptionType pairs a
 * language code with its text. JAXB writes them field by field in the declared propOrder.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A contact person function: its code and descriptions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "descriptionType"})
public class ContactPersonFunctionType {

    // Written as the Code element; a null code is left out of the XML.
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "DescriptionType")
    protected List<DescriptionType> descriptionType;

    public void setCode(String value) {
        this.code = value;
    }

    // Created on demand and returned live, so adding to this list is the only way to attach
    // descriptions.
    public List<DescriptionType> getDescriptionType() {
        if (descriptionType == null) {
            descriptionType = new ArrayList<>();
        }
        return descriptionType;
    }

    /**
     * A description in one language.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"languageCode", "description"})
    public static class DescriptionType {

        @XmlElement(name = "LanguageCode")
        protected String languageCode;
        @XmlElement(name = "Description")
        protected String description;

        public void setLanguageCode(String value) {
            this.languageCode = value;
        }

        public void setDescription(String value) {
            this.description = value;
        }
    }
}
