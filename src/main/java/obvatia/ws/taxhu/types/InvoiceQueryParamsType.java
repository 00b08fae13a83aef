package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Search parameters of an invoice data query.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceQueryParamsType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {})
public class InvoiceQueryParamsType {
}
