package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Line data of an aggregate invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AggregateInvoiceLineDataType", propOrder = {})
public class AggregateInvoiceLineDataType {
}
