/*
 * Names the employment to delete by its sequence number only. JAXB sets the field, and the getter
 * returns null when the SequenceNumber element is missing.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The wearer employment to delete, by sequence number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sequenceNumber" })
public class DeleteWearerEmployment {

    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;

    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }
}
