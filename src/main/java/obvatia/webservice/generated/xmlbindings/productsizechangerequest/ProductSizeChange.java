/*
 * Binds one ProductSizeChange entry of a wearer employment. It holds the current and new product
 * and size codes; settings such as finishing method, inventory limits, season and emblem template;
 * an activation date stamp; and any number of Modification entries. JAXB fills the fields directly
 * when reading the request. Java code reads them through the getters, which return null for any
 * element the document lacks.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangerequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A change of an inventory line to a new product or size, with its new settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "productCode", "sizeCode", "newProductCode", "newSizeCode", "finishingMethodCode",
    "maxInventory", "changesPerWeek", "dispenseCredit", "seasonCode", "specialGrade",
    "emblemTemplate", "dateActive", "remark", "modification"
})
public class ProductSizeChange {

    // The old and new code pairs are independent strings. Nothing here requires the new codes to
    // be present or to differ from the old ones.
    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeCode")
    protected String sizeCode;
    @XmlElement(name = "NewProductCode")
    protected String newProductCode;
    @XmlElement(name = "NewSizeCode")
    protected String newSizeCode;
    @XmlElement(name = "FinishingMethodCode")
    protected String finishingMethodCode;
    // These BigInteger values read as any integer, with no overflow and no range check here. An
    // absent element gives null rather than zero, so check for null before doing arithmetic.
    @XmlElement(name = "MaxInventory")
    protected BigInteger maxInventory;
    @XmlElement(name = "ChangesPerWeek")
    protected BigInteger changesPerWeek;
    @XmlElement(name = "DispenseCredit")
    protected BigInteger dispenseCredit;
    @XmlElement(name = "SeasonCode")
    protected String seasonCode;
    @XmlElement(name = "SpecialGrade")
    protected String specialGrade;
    @XmlElement(name = "EmblemTemplate")
    protected String emblemTemplate;
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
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

    public String getNewProductCode() {
        return newProductCode;
    }

    public String getNewSizeCode() {
        return newSizeCode;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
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

    public String getSeasonCode() {
        return seasonCode;
    }

    public String getSpecialGrade() {
        return specialGrade;
    }

    public String getEmblemTemplate() {
        return emblemTemplate;
    }

    public DateTimeStampType getDateActive() {
        return dateActive;
    }

    public String getRemark() {
        return remark;
    }

    // Returns the Modification entries in document order. When the request had none, it creates
    // and stores an empty list, so the result is never null and can be looped over without a
    // check.
    public List<Modification> getModification() {
        if (modification == null) {
            modification = new ArrayList<Modification>();
        }
        return this.modification;
    }
}
