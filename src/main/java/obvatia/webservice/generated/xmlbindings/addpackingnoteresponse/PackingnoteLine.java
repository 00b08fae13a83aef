/*
 * One line of the returned note, written as its ID followed by its packing sequence.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoteresponse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A line of an added packing note: its ID and packing sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packingnoteLineID", "packingsequence"})
public class PackingnoteLine {

    // Primitive, so it is written as 0 if setPackingnoteLineID was never called. The BigInteger
    // sequence below is left out while null.
    @XmlElement(name = "PackingnoteLine_ID")
    protected long packingnoteLineID;
    @XmlElement(name = "Packingsequence")
    protected BigInteger packingsequence;

    public void setPackingnoteLineID(long value) {
        this.packingnoteLineID = value;
    }

    public void setPackingsequence(BigInteger value) {
        this.packingsequence = value;
    }
}
