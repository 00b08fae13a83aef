package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so setters are bypassed during unmarshalling. propOrder fixes the
 * element order on output, and reordering it changes the XML that is produced.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceExchangeType", propOrder = {"invoiceReference", "invoiceHead", "invoiceLines", "productFeeSummary", "invoiceSummary"})
public class InvoiceExchangeType {

  // Optional in the schema; a null reference is left out of the output entirely.
  protected InvoiceReferenceType invoiceReference;
  // Marked required, but JAXB does not check this when marshalling, so a null head is simply
  // omitted unless schema validation is switched on.
  @XmlElement(required = true)
  protected InvoiceHeadType invoiceHead;
  // Optional; a null value yields no lines element at all, rather than an empty one.
  protected LinesType invoiceLines;
  // Stays null until the getter is first called; it has no setter, so callers fill it through the
  // returned list.
  protected List<ProductFeeSummaryType> productFeeSummary;
  @XmlElement(required = true)
  protected SummaryType invoiceSummary;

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

  /**
   * Gets the value of the invoiceHead property.
   *
   * @return possible object is
   *         {@link InvoiceHeadType }
   */
  public InvoiceHeadType getInvoiceHead() {
    return invoiceHead;
  }

  /**
   * Sets the value of the invoiceHead property.
   *
   * @param value allowed object is
   *              {@link InvoiceHeadType }
   */
  public void setInvoiceHead(InvoiceHeadType value) {
    this.invoiceHead = value;
  }

  /**
   * Gets the value of the invoiceLines property.
   *
   * @return possible object is
   *         {@link LinesType }
   */
  public LinesType getInvoiceLines() {
    return invoiceLines;
  }

  /**
   * Sets the value of the invoiceLines property.
   *
   * @param value allowed object is
   *              {@link LinesType }
   */
  public void setInvoiceLines(LinesType value) {
    this.invoiceLines = value;
  }

  /**
   * Gets the value of the productFeeSummary property.
   *
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the productFeeSummary property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getProductFeeSummary().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ProductFeeSummaryType }
   *
   *
   */
  public List<ProductFeeSummaryType> getProductFeeSummary() {
    // Lazy creation means an unmarshalled document with no entries still hands callers an empty
    // list, never null.
    if (productFeeSummary == null) {
      productFeeSummary = new ArrayList<>();
    }
    return this.productFeeSummary;
  }

  /**
   * Gets the value of the invoiceSummary property.
   *
   * @return possible object is
   *         {@link SummaryType }
   */
  public SummaryType getInvoiceSummary() {
    return invoiceSummary;
  }

  /**
   * Sets the value of the invoiceSummary property.
   *
   * @param value allowed object is
   *              {@link SummaryType }
   */
  public void setInvoiceSummary(SummaryType value) {
    this.invoiceSummary = value;
  }
}
