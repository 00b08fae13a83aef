package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LinesType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinesType", propOrder = {
    "line"
})
public class LinesType {

    // Marked required for the schema, but the field stays null until getLine is first called, so
    // an untouched object serializes with no line elements at all.
    @XmlElement(required = true)
    protected List<LineType> line;

    /**
     * Gets the value of the line property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the line property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getLine().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link LineType }
     *
     *
     */
    public List<LineType> getLine() {
        // The list is created lazily, so callers never see null and can add items straight away
        // through the returned reference.
        if (line == null) {
            line = new ArrayList<LineType>();
        }
        return line;
    }

}
