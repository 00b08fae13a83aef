/*
 * Root element of the add-packing-note request; JAXB fills its single Packingnote child from the
 * document, and callers read it only through the getter.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoterequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document ADDPACKINGNOTE: the packing note to add.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packingnote"})
@XmlRootElement(name = "AddPackingNoteRequest")
public class AddPackingNoteRequest {

    // Null when the request has no Packingnote element.
    @XmlElement(name = "Packingnote")
    protected Packingnote packingnote;

    public Packingnote getPackingnote() {
        return packingnote;
    }
}
