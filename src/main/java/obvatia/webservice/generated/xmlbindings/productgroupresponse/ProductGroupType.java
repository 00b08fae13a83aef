/*
 * Maps one product group to an XML element of a response document through JAXB. Field access means
 * the marshaller reads the protected fields directly rather than calling methods. Callers fill an
 * instance with the setters, and the marshaller then writes the sixteen elements in propOrder
 * sequence. propOrder lists Java field names, not element names.
 */
package obvatia.webservice.generated.xmlbindings.productgroupresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product group with its activity, tax group and turnover groups, given by code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "code", "description", "active", "activityCode", "taxGroupCode", "rentTurnoverGroupCode",
    "washTurnoverGroupCode", "replacementTurnoverGroupCode", "salesTurnoverGroupCode",
    "lossTurnoverGroupCode", "advanceTurnoverGroupCode", "correctionsTurnoverGroupCode",
    "washCOGTurnoverGroupCode", "excludeCorrShortages", "excludeCorrOverdeliveries", "legacyCode"
})
public class ProductGroupType {

    // A String field left null is left out of the marshalled XML, so a group without a given code
    // produces no element for it.
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Description")
    protected String description;
    // A primitive boolean cannot be null, so Active is always written and reads false when its
    // setter was never called; the same holds for the two Exclude flags below.
    @XmlElement(name = "Active")
    protected boolean active;
    @XmlElement(name = "ActivityCode")
    protected String activityCode;
    @XmlElement(name = "TaxGroupCode")
    protected String taxGroupCode;
    @XmlElement(name = "RentTurnoverGroupCode")
    protected String rentTurnoverGroupCode;
    @XmlElement(name = "WashTurnoverGroupCode")
    protected String washTurnoverGroupCode;
    @XmlElement(name = "ReplacementTurnoverGroupCode")
    protected String replacementTurnoverGroupCode;
    @XmlElement(name = "SalesTurnoverGroupCode")
    protected String salesTurnoverGroupCode;
    @XmlElement(name = "LossTurnoverGroupCode")
    protected String lossTurnoverGroupCode;
    @XmlElement(name = "AdvanceTurnoverGroupCode")
    protected String advanceTurnoverGroupCode;
    @XmlElement(name = "CorrectionsTurnoverGroupCode")
    protected String correctionsTurnoverGroupCode;
    // The propOrder entry must spell this field name exactly as washCOGTurnoverGroupCode, or
    // building the JAXBContext fails.
    @XmlElement(name = "WashCOGTurnoverGroupCode")
    protected String washCOGTurnoverGroupCode;
    @XmlElement(name = "ExcludeCorrShortages")
    protected boolean excludeCorrShortages;
    @XmlElement(name = "ExcludeCorrOverdeliveries")
    protected boolean excludeCorrOverdeliveries;
    // LegacyCode is last in propOrder, so it is written after the two Exclude flags even though it
    // is a code like the ones above them.
    @XmlElement(name = "LegacyCode")
    protected String legacyCode;

    // The class has setters only; values put here reach the XML through field access when the
    // response is marshalled.
    public void setCode(String value) {
        this.code = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setActivityCode(String value) {
        this.activityCode = value;
    }

    public void setTaxGroupCode(String value) {
        this.taxGroupCode = value;
    }

    public void setRentTurnoverGroupCode(String value) {
        this.rentTurnoverGroupCode = value;
    }

    public void setWashTurnoverGroupCode(String value) {
        this.washTurnoverGroupCode = value;
    }

    public void setReplacementTurnoverGroupCode(String value) {
        this.replacementTurnoverGroupCode = value;
    }

    public void setSalesTurnoverGroupCode(String value) {
        this.salesTurnoverGroupCode = value;
    }

    public void setLossTurnoverGroupCode(String value) {
        this.lossTurnoverGroupCode = value;
    }

    public void setAdvanceTurnoverGroupCode(String value) {
        this.advanceTurnoverGroupCode = value;
    }

    public void setCorrectionsTurnoverGroupCode(String value) {
        this.correctionsTurnoverGroupCode = value;
    }

    public void setWashCOGTurnoverGroupCode(String value) {
        this.washCOGTurnoverGroupCode = value;
    }

    // Each Exclude setter changes only its own flag; nothing here links the two.
    public void setExcludeCorrShortages(boolean value) {
        this.excludeCorrShortages = value;
    }

    public void setExcludeCorrOverdeliveries(boolean value) {
        this.excludeCorrOverdeliveries = value;
    }

    public void setLegacyCode(String value) {
        this.legacyCode = value;
    }
}
