/*
 * Wraps the repeated PackingnoteLine elements of a response note so that they appear nested inside
 * one parent element.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoteresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The lines of an added packing note.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packingnoteLine"})
public class ArrayOfPackingnoteLine {

    @XmlElement(name = "PackingnoteLine")
    protected List<PackingnoteLine> packingnoteLine;

    // Creates the list on first call, so this never returns null. There is no setter, so callers
    // add lines to the live list returned here.
    public List<PackingnoteLine> getPackingnoteLine() {
        if (packingnoteLine == null) {
            packingnoteLine = new ArrayList<>();
        }
        return packingnoteLine;
    }
}
