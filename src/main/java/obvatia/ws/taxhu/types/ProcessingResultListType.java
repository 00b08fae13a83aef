package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ProcessingResultListType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ProcessingResultListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="processingResult" type="{http://schemas.nav.gov.hu/OSA/1.0/api}ProcessingResultType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessingResultListType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "processingResult"
})
public class ProcessingResultListType {

    // Required, with at least one entry expected, but an empty or never-touched list is not
    // rejected when marshalling.
    @XmlElement(required = true)
    protected List<ProcessingResultType> processingResult;

    /**
     * Gets the value of the processingResult property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the processingResult property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getProcessingResult().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ProcessingResultType }
     *
     *
     */
    public List<ProcessingResultType> getProcessingResult() {
        // Created on first access, so callers always get a non-null list, even when the response
        // had no results.
        if (processingResult == null) {
            processingResult = new ArrayList<ProcessingResultType>();
        }
        // The live list is returned, not a copy; changes made through it are what gets marshalled.
        return processingResult;
    }

}
