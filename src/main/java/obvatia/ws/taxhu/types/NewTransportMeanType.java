package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Data of a new means of transport sold on the invoice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NewTransportMeanType", propOrder = {})
public class NewTransportMeanType {
}
