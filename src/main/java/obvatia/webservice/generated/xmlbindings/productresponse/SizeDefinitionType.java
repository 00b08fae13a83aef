/*
 * One size definition within a ProductResponse: a code and descriptions, length and width as
 * doubles, two flags, and the codes of an unfinished size and a size type. JAXB accesses the
 * fields directly and writes them in propOrder order; the setters only store values.
 */
package obvatia.webservice.generated.xmlbindings.productresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A size definition with its dimensions and size type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "code", "description", "legacyCode", "length", "width", "usedForEmblem", "unfinishedLength",
    "unfinishedSizeCode", "sizeTypeCode", "sizeTypeDescription"
})
public class SizeDefinitionType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "LegacyCode")
    protected String legacyCode;
    // Length and Width are primitive doubles, so they default to 0.0 and are always written. No
    // unit, and no relation between the two, is enforced here.
    @XmlElement(name = "Length")
    protected double length;
    @XmlElement(name = "Width")
    protected double width;
    // Both flags are primitive booleans. An unset flag marshals as false, and a missing element
    // reads back as false.
    @XmlElement(name = "UsedForEmblem")
    protected boolean usedForEmblem;
    @XmlElement(name = "UnfinishedLength")
    protected boolean unfinishedLength;
    // A plain code string that nothing here checks against other size definitions; null omits it.
    @XmlElement(name = "UnfinishedSizeCode")
    protected String unfinishedSizeCode;
    @XmlElement(name = "SizeTypeCode")
    protected String sizeTypeCode;
    @XmlElement(name = "SizeTypeDescription")
    protected String sizeTypeDescription;

    public void setCode(String value) {
        this.code = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setLegacyCode(String value) {
        this.legacyCode = value;
    }

    public void setLength(double value) {
        this.length = value;
    }

    public void setWidth(double value) {
        this.width = value;
    }

    public void setUsedForEmblem(boolean value) {
        this.usedForEmblem = value;
    }

    public void setUnfinishedLength(boolean value) {
        this.unfinishedLength = value;
    }

    public void setUnfinishedSizeCode(String value) {
        this.unfinishedSizeCode = value;
    }

    public void setSizeTypeCode(String value) {
        this.sizeTypeCode = value;
    }

    public void setSizeTypeDescription(String value) {
        this.sizeTypeDescription = value;
    }
}
