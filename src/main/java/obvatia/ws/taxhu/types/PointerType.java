package obvatia.ws.taxhu.types;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PointerType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PointerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="line" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PointerType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "tag",
    "value",
    "line"
})
public class PointerType {

    // All three fields are optional, so any of them may be null after unmarshalling.
    protected String tag;
    protected String value;
    // Declared nonNegativeInteger, but a negative BigInteger is not rejected here, and it would
    // still be written out as it is.
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger line;

    /**
     * Gets the value of the tag property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTag(String value) {
        // The parameter is named value, like the field set in setValue; this.tag avoids any clash.
        this.tag = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setValue(String value) {
        // The field and the parameter share the name value, so this.value is needed here; dropping
        // "this." would just assign the parameter to itself.
        this.value = value;
    }

    /**
     * Gets the value of the line property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getLine() {
        return line;
    }

    /**
     * Sets the value of the line property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setLine(BigInteger value) {
        // Any BigInteger is stored without a range check, for example BigInteger.valueOf(-1) is
        // kept unchanged.
        this.line = value;
    }

}
