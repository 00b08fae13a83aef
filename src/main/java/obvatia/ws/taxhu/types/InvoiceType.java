package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceType complex type.
 */
@XmlRootElement(name = "Invoice", namespace = "http://schemas.nav.gov.hu/OSA/1.0/data")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceType", propOrder = {"invoiceExchange", "invoiceAnnulment"})
@XmlSeeAlso({
  // Listed so the JAXB context also knows the Invoice subclass when built from this type.
  Invoice.class
})
public class InvoiceType {

  // Only one of the two branches is expected to be set; nothing here enforces that, and a null
  // branch is omitted.
  protected InvoiceExchangeType invoiceExchange;
  protected InvoiceAnnulmentType invoiceAnnulment;

  /**
   * Gets the value of the invoiceExchange property.
   *
   * @return possible object is
   *         {@link InvoiceExchangeType }
   */
  public InvoiceExchangeType getInvoiceExchange() {
    return invoiceExchange;
  }

  /**
   * Sets the value of the invoiceExchange property.
   *
   * @param value allowed object is
   *              {@link InvoiceExchangeType }
   */
  public void setInvoiceExchange(InvoiceExchangeType value) {
    this.invoiceExchange = value;
  }

  /**
   * Gets the value of the invoiceAnnulment property.
   *
   * @return possible object is
   *         {@link InvoiceAnnulmentType }
   */
  public InvoiceAnnulmentType getInvoiceAnnulment() {
    return invoiceAnnulment;
  }

  /**
   * Sets the value of the invoiceAnnulment property.
   *
   * @param value allowed object is
   *              {@link InvoiceAnnulmentType }
   */
  public void setInvoiceAnnulment(InvoiceAnnulmentType value) {
    this.invoiceAnnulment = value;
  }
}
