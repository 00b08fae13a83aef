package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceQueryType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceQueryType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"invoiceNumber", "requestAllModification"})
public class InvoiceQueryType {

  @XmlElement(required = true)
  protected String invoiceNumber;
  // With a boxed Boolean the default is not applied on unmarshalling; an absent element stays
  // null.
  @XmlElement(defaultValue = "false")
  protected Boolean requestAllModification;

  /**
   * Gets the value of the invoiceNumber property.
   *
   * @return possible object is
   *         {@link String }
   */
  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  /**
   * Sets the value of the invoiceNumber property.
   *
   * @param value allowed object is
   *              {@link String }
   */
  public void setInvoiceNumber(String value) {
    this.invoiceNumber = value;
  }

  /**
   * Gets the value of the requestAllModification property.
   *
   * @return possible object is
   *         {@link Boolean }
   */
  public Boolean isRequestAllModification() {
    // May return null, so unboxing it directly can throw a NullPointerException.
    return requestAllModification;
  }

  /**
   * Sets the value of the requestAllModification property.
   *
   * @param value allowed object is
   *              {@link Boolean }
   */
  public void setRequestAllModification(Boolean value) {
    this.requestAllModification = value;
  }

}
