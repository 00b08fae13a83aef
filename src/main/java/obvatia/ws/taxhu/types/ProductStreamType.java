package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Product stream of a product fee declaration.
 */
@XmlType(name = "ProductStreamType")
@XmlEnum
public enum ProductStreamType {
}
