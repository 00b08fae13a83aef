package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceOperationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceOperationType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"index", "operation", "invoice"})
public class InvoiceOperationType {

  // Primitive int, so a missing element reads as 0 and is always written.
  protected int index;
  // Mapped to a schema string; on unmarshalling, a value that matches no constant becomes null
  // rather than an error.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected OperationType operation;
  // Held as plain text; nothing here checks its content or encoding.
  @XmlElement(required = true)
  protected String invoice;

  /**
   * Gets the value of the index property.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets the value of the index property.
   */
  public void setIndex(int value) {
    this.index = value;
  }

  /**
   * Gets the value of the operation property.
   *
   * @return possible object is
   *         {@link OperationType }
   */
  public OperationType getOperation() {
    return operation;
  }

  /**
   * Sets the value of the operation property.
   *
   * @param value allowed object is
   *              {@link OperationType }
   */
  public void setOperation(OperationType value) {
    this.operation = value;
  }

  /**
   * Gets the value of the invoice property.
   *
   * @return possible object is
   *         {@link String }
   */
  public String getInvoice() {
    return invoice;
  }

  /**
   * Sets the value of the invoice property.
   *
   * @param value allowed object is
   *              {@link String }
   */
  public void setInvoice(String value) {
    this.invoice = value;
  }
}
