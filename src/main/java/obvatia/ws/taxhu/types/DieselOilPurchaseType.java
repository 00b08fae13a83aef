package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Data of a diesel oil purchase.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DieselOilPurchaseType", propOrder = {})
public class DieselOilPurchaseType {
}
