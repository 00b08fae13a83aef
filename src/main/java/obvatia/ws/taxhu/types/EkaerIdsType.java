package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of ekaer identifiers. The schema requires at least the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EkaerIdsType", propOrder = {
    "ekaerId"
})
public class EkaerIdsType {

    @XmlElement(required = true)
    protected List<String> ekaerId;

    /**
     * Gets the value of the ekaerId property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ekaerId property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEkaerId().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getEkaerId() {
        // Lazily created, so the getter never returns null. Changes made to the returned list
        // change this object.
        if (ekaerId == null) {
            ekaerId = new ArrayList<>();
        }
        return this.ekaerId;
    }

}
