/*
 * Links a modifying invoice to the invoice it changes: the earlier invoice number, the
 * modification's issue date and timestamp, and a flag for modifying without the master invoice.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference of a modifying invoice to the invoice it modifies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceReferenceType", propOrder = {
    "originalInvoiceNumber",
    "modificationIssueDate",
    "modificationTimestamp",
    "modifyWithoutMaster"
})
public class InvoiceReferenceType {

    @XmlElement(required = true)
    protected String originalInvoiceNumber;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected String modificationIssueDate;
    // Timestamp kept as a plain string with no schema type hint, so its format is left entirely to
    // the caller.
    @XmlElement(required = true)
    protected String modificationTimestamp;
    // Primitive, so it is always written, as false unless set.
    protected boolean modifyWithoutMaster;

    public void setOriginalInvoiceNumber(String value) {
        this.originalInvoiceNumber = value;
    }

    public void setModificationIssueDate(String value) {
        this.modificationIssueDate = value;
    }

    public void setModificationTimestamp(String value) {
        this.modificationTimestamp = value;
    }

    public void setModifyWithoutMaster(boolean value) {
        this.modifyWithoutMaster = value;
    }
}
