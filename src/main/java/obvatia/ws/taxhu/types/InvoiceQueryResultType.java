package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceQueryResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceQueryResultType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"invoice", "auditData", "invoiceReference"})
public class InvoiceQueryResultType {

  // byte[] maps to base64Binary, so the XML carries the bytes base64-encoded.
  @XmlElement(required = true)
  protected byte[] invoice;
  @XmlElement(required = true)
  protected AuditDataType auditData;
  // Optional; may be null in returned results.
  protected InvoiceReferenceType invoiceReference;

  /**
   * Gets the value of the invoice property.
   *
   * @return possible object is
   *         byte[]
   */
  public byte[] getInvoice() {
    // Returns the stored array itself, so any change through the returned reference changes this
    // object.
    return invoice;
  }

  /**
   * Sets the value of the invoice property.
   *
   * @param value allowed object is
   *              byte[]
   */
  public void setInvoice(byte[] value) {
    // Keeps the caller's array reference; later changes by the caller show through here.
    this.invoice = value;
  }

  /**
   * Gets the value of the auditData property.
   *
   * @return possible object is
   *         {@link AuditDataType }
   */
  public AuditDataType getAuditData() {
    return auditData;
  }

  /**
   * Sets the value of the auditData property.
   *
   * @param value allowed object is
   *              {@link AuditDataType }
   */
  public void setAuditData(AuditDataType value) {
    this.auditData = value;
  }

  /**
   * Gets the value of the invoiceReference property.
   *
   * @return possible object is
   *         {@link InvoiceReferenceType }
   */
  public InvoiceReferenceType getInvoiceReference() {
    return invoiceReference;
  }

  /**
   * Sets the value of the invoiceReference property.
   *
   * @param value allowed object is
   *              {@link InvoiceReferenceType }
   */
  public void setInvoiceReference(InvoiceReferenceType value) {
    this.invoiceReference = value;
  }

}
