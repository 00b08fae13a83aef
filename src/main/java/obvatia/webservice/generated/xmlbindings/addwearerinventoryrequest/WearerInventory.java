/*
 * One inventory line to add for a wearer, with item codes, three counts, an active window, a
 * remark and any modifications. JAXB fills all fields on unmarshal, and they are only read back
 * through the getters; nothing here validates them. The propOrder fixes the order of the thirteen
 * elements and must list every mapped field, or creating the JAXB context fails.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * An inventory line of the wearer: product, size, quantities, dates and modifications.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productCode", "sizeCode", "seasonCode", "finishingMethodCode", "emblemTemplate", "specialGrade", "maxInventory", "changesPerWeek", "dispenseCredit", "dateActive", "dateInactive", "remark", "modification"})
public class WearerInventory {

    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeCode")
    protected String sizeCode;
    @XmlElement(name = "SeasonCode")
    protected String seasonCode;
    @XmlElement(name = "FinishingMethodCode")
    protected String finishingMethodCode;
    @XmlElement(name = "EmblemTemplate")
    protected String emblemTemplate;
    @XmlElement(name = "SpecialGrade")
    protected String specialGrade;
    // The three counts are BigInteger, so no size limit applies. Each is null when its element is
    // absent rather than defaulting to 0, so callers must check before using it.
    @XmlElement(name = "MaxInventory")
    protected BigInteger maxInventory;
    @XmlElement(name = "ChangesPerWeek")
    protected BigInteger changesPerWeek;
    @XmlElement(name = "DispenseCredit")
    protected BigInteger dispenseCredit;
    // Both dates use DateTimeStampType and are null when absent. Nothing here checks that
    // DateActive comes before DateInactive.
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;
    @XmlElement(name = "Remark")
    protected String remark;
    @XmlElement(name = "Modification")
    protected List<Modification> modification;

    public String getProductCode() {
        return productCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
    }

    public String getEmblemTemplate() {
        return emblemTemplate;
    }

    public String getSpecialGrade() {
        return specialGrade;
    }

    public BigInteger getMaxInventory() {
        return maxInventory;
    }

    public BigInteger getChangesPerWeek() {
        return changesPerWeek;
    }

    public BigInteger getDispenseCredit() {
        return dispenseCredit;
    }

    public DateTimeStampType getDateActive() {
        return dateActive;
    }

    public DateTimeStampType getDateInactive() {
        return dateInactive;
    }

    public String getRemark() {
        return remark;
    }

    // Returns the live list, created empty on first call. A line with no Modification elements
    // therefore gives an empty list, and callers can add to it.
    public List<Modification> getModification() {
        if (modification == null) {
            modification = new ArrayList<>();
        }
        return modification;
    }
}
