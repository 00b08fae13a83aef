/*
 * Root of the response document. Callers fill it through the setter, and JAXB writes the single
 * Packingnote child under the AddPackingnoteResponse element.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoteresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document ADDPACKINGNOTE: the added packing note, or the row in error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packingnote"})
@XmlRootElement(name = "AddPackingnoteResponse")
public class AddPackingnoteResponse {

    // While this is null, no Packingnote element is written and the root goes out empty.
    @XmlElement(name = "Packingnote")
    protected Packingnote packingnote;

    public void setPackingnote(Packingnote value) {
        this.packingnote = value;
    }
}
