/*
 * Root element QueryInvoiceStatusResponse of the api namespace, bound by field access on top of
 * the basic response. It adds one processingResults element, which is only read back.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer to an invoice status query: the processing results of the transaction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "processingResults"
})
@XmlRootElement(name = "QueryInvoiceStatusResponse", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class QueryInvoiceStatusResponse extends BasicResponseType {

    // Not marked required, so after unmarshalling it stays null when the answer has no such
    // element.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
    protected ProcessingResultListType processingResults;

    public ProcessingResultListType getProcessingResults() {
        return processingResults;
    }
}
