package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Error response carrying the schema validation messages on top of the basic response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneralErrorResponseType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "schemaValidationMessages"
})
@XmlSeeAlso({
    GeneralErrorResponse.class
})
public class GeneralErrorResponseType
        extends BasicResponseType {

    protected List<TechnicalValidationResultType> schemaValidationMessages;

    /**
     * Gets the value of the schemaValidationMessages property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the schemaValidationMessages property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSchemaValidationMessages().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TechnicalValidationResultType }
     * 
     * 
     */
    public List<TechnicalValidationResultType> getSchemaValidationMessages() {
        // Lazily created, so an absent element reads as an empty list rather than null.
        if (schemaValidationMessages == null) {
            schemaValidationMessages = new ArrayList<>();
        }
        return this.schemaValidationMessages;
    }

}
