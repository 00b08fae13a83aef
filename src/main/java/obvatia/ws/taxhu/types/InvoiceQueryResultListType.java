package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvoiceQueryResultListType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceQueryResultListType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {"queryResult"})
public class InvoiceQueryResultListType {

  // Null until the getter is first called; results without entries are then an empty list.
  protected List<InvoiceQueryResultType> queryResult;

  /**
   * Gets the value of the queryResult property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the queryResult property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getQueryResult().add(newItem);
   * </pre>
   * <p>
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link InvoiceQueryResultType }
   *
   *
   */
  public List<InvoiceQueryResultType> getQueryResult() {
    // Lazy creation guarantees a non-null list to callers, including after unmarshalling a
    // response that has no results.
    if (queryResult == null) {
      queryResult = new ArrayList<>();
    }
    return this.queryResult;
  }

}
