/*
 * Describes one contact category inside the list response: a code, a default flag and any number
 * of per-language descriptions held as nested DescriptionType entries. The code and flag are set
 * through setters, while descriptions are added to the live list from getDescriptionType. JAXB
 * writes the fields in propOrder.
 */
package obvatia.webservice.generated.xmlbindings.contactcategorylistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A contact category: its code, whether it is the default one and its descriptions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "defaultContactCategory", "descriptionType"})
public class ContactCategoryType {

    @XmlElement(name = "Code")
    protected String code;
    // Primitive boolean, so it is always written and reads false when never set.
    @XmlElement(name = "DefaultContactCategory")
    protected boolean defaultContactCategory;
    @XmlElement(name = "DescriptionType")
    protected List<DescriptionType> descriptionType;

    public void setCode(String value) {
        this.code = value;
    }

    public void setDefaultContactCategory(boolean value) {
        this.defaultContactCategory = value;
    }

    // Creates the list lazily so callers can add descriptions to it directly; after this call the
    // list is never null.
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
