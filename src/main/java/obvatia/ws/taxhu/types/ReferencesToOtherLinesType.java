package obvatia.ws.taxhu.types;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReferencesToOtherLinesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReferencesToOtherLinesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="referenceToOtherLine" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferencesToOtherLinesType", propOrder = {
    "referenceToOtherLine"
})
public class ReferencesToOtherLinesType {

    // Each entry must be nonNegativeInteger and at least one is required, but the list type
    // enforces neither the sign nor the count.
    @XmlElement(required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected List<BigInteger> referenceToOtherLine;

    /**
     * Gets the value of the referenceToOtherLine property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the referenceToOtherLine property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getReferenceToOtherLine().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BigInteger }
     * 
     * 
     */
    public List<BigInteger> getReferenceToOtherLine() {
        // The list is created on first access, so the getter never returns null.
        if (referenceToOtherLine == null) {
            referenceToOtherLine = new ArrayList<BigInteger>();
        }
        // This is the live list; changes to it are marshalled.
        return this.referenceToOtherLine;
    }

}
