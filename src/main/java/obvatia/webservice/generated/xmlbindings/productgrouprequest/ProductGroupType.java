/*
 * One product group, described by its code and description, an active flag, activity and tax group
 * codes, and eight turnover group codes. It also has two flags for excluding correction shortages
 * and overdeliveries, and a legacy code. JAXB binds the fields directly in the propOrder sequence.
 * The three flags and the legacy code have isSet methods that report whether a value was supplied,
 * while the is methods fold null into a default.
 */
package obvatia.webservice.generated.xmlbindings.productgrouprequest;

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

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Description")
    protected String description;
    // Boxed, so absence stays visible: null means no Active element was read, and isActive then
    // treats the group as active, matching the declared default.
    @XmlElement(name = "Active", defaultValue = "true")
    protected Boolean active;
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
    @XmlElement(name = "WashCOGTurnoverGroupCode")
    protected String washCOGTurnoverGroupCode;
    // Both exclusion flags are boxed the same way and read as false when null.
    @XmlElement(name = "ExcludeCorrShortages", defaultValue = "false")
    protected Boolean excludeCorrShortages;
    @XmlElement(name = "ExcludeCorrOverdeliveries", defaultValue = "false")
    protected Boolean excludeCorrOverdeliveries;
    @XmlElement(name = "LegacyCode")
    protected String legacyCode;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    // Folds three states into two: null gives true, otherwise the stored value. For example, an
    // absent Active element yields true, and Active false yields false. Use isSetActive to tell an
    // explicit true from a missing element.
    public boolean isActive() {
        if (active == null) {
            return true;
        } else {
            return active;
        }
    }

    // True only when Active was supplied. Together with isActive, it separates explicit true,
    // explicit false and absent.
    public boolean isSetActive() {
        return (this.active != null);
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getTaxGroupCode() {
        return taxGroupCode;
    }

    public String getRentTurnoverGroupCode() {
        return rentTurnoverGroupCode;
    }

    public String getWashTurnoverGroupCode() {
        return washTurnoverGroupCode;
    }

    public String getReplacementTurnoverGroupCode() {
        return replacementTurnoverGroupCode;
    }

    public String getSalesTurnoverGroupCode() {
        return salesTurnoverGroupCode;
    }

    public String getLossTurnoverGroupCode() {
        return lossTurnoverGroupCode;
    }

    public String getAdvanceTurnoverGroupCode() {
        return advanceTurnoverGroupCode;
    }

    public String getCorrectionsTurnoverGroupCode() {
        return correctionsTurnoverGroupCode;
    }

    public String getWashCOGTurnoverGroupCode() {
        return washCOGTurnoverGroupCode;
    }

    // Null gives false, so an absent ExcludeCorrShortages element and an explicit false look the
    // same here; isSetExcludeCorrShortages tells them apart.
    public boolean isExcludeCorrShortages() {
        if (excludeCorrShortages == null) {
            return false;
        } else {
            return excludeCorrShortages;
        }
    }

    public boolean isSetExcludeCorrShortages() {
        return (this.excludeCorrShortages != null);
    }

    // Same rule as above: null reads as false, and isSetExcludeCorrOverdeliveries reports whether
    // the element was given.
    public boolean isExcludeCorrOverdeliveries() {
        if (excludeCorrOverdeliveries == null) {
            return false;
        } else {
            return excludeCorrOverdeliveries;
        }
    }

    public boolean isSetExcludeCorrOverdeliveries() {
        return (this.excludeCorrOverdeliveries != null);
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    // Presence test for LegacyCode: any non-null value counts as set, including an empty string.
    public boolean isSetLegacyCode() {
        return (this.legacyCode != null);
    }
}
