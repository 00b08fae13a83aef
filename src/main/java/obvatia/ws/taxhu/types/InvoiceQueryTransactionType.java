package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceQueryTransactionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceQueryTransactionType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"transactionId", "index", "operation"})
public class InvoiceQueryTransactionType {

  // Required by the schema, but nothing here rejects a null value.
  @XmlElement(required = true)
  protected String transactionId;
  // Boxed Integer, unlike the int in InvoiceOperationType, so null means absent and is left out on
  // output.
  protected Integer index;
  // A string that is not a known constant unmarshals to null.
  @XmlSchemaType(name = "string")
  protected OperationType operation;

  /**
   * Gets the value of the transactionId property.
   *
   * @return possible object is
   *         {@link String }
   */
  public String getTransactionId() {
    return transactionId;
  }

  /**
   * Sets the value of the transactionId property.
   *
   * @param value allowed object is
   *              {@link String }
   */
  public void setTransactionId(String value) {
    this.transactionId = value;
  }

  /**
   * Gets the value of the index property.
   *
   * @return possible object is
   *         {@link Integer }
   */
  public Integer getIndex() {
    return index;
  }

  /**
   * Sets the value of the index property.
   *
   * @param value allowed object is
   *              {@link Integer }
   */
  public void setIndex(Integer value) {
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

}
