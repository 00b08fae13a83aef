package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Summary of the product fee on an invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductFeeSummaryType", propOrder = {})
public class ProductFeeSummaryType {
}
