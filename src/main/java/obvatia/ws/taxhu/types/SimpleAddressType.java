package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Address given as a single text line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleAddressType", propOrder = {})
public class SimpleAddressType {
}
