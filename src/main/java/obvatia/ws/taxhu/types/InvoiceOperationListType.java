package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceOperationListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceOperationListType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"technicalAnnulment", "compressedContent", "invoiceOperation"})
public class InvoiceOperationListType {

  // A primitive boolean cannot tell absent from false, so both come back as false and false is
  // always written out.
  @XmlElement(defaultValue = "false")
  protected boolean technicalAnnulment;
  // Same rule as technicalAnnulment: it is never null and is emitted even when false.
  @XmlElement(defaultValue = "false")
  protected boolean compressedContent;
  // Required, yet an empty or never-touched list marshals to no elements, since JAXB does not
  // enforce the constraint itself.
  @XmlElement(required = true)
  protected List<InvoiceOperationType> invoiceOperation;

  /**
   * Gets the value of the technicalAnnulment property.
   */
  public boolean isTechnicalAnnulment() {
    return technicalAnnulment;
  }

  /**
   * Sets the value of the technicalAnnulment property.
   */
  public void setTechnicalAnnulment(boolean value) {
    this.technicalAnnulment = value;
  }

  /**
   * Gets the value of the compressedContent property.
   */
  public boolean isCompressedContent() {
    return compressedContent;
  }

  /**
   * Sets the value of the compressedContent property.
   */
  public void setCompressedContent(boolean compressedContent) {
    this.compressedContent = compressedContent;
  }

  /**
   * Gets the value of the invoiceOperation property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the invoiceOperation property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getInvoiceOperation().add(newItem);
   * </pre>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link InvoiceOperationType }
   *
   *
   */
  public List<InvoiceOperationType> getInvoiceOperation() {
    // Created lazily so callers can add operations without null checks; the list is owned by this
    // object.
    if (invoiceOperation == null) {
      invoiceOperation = new ArrayList<>();
    }
    return this.invoiceOperation;
  }
}
