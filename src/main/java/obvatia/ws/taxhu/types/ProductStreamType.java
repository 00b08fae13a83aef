package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Product stream of a product fee declaration.
 */
@XmlType(name = "ProductStreamType")
@XmlEnum
public enum ProductStreamType {
    BATTERY,
    PACKAGING,
    OTHER_PETROL,
    ELECTRONIC,
    TIRE,
    COMMERCIAL,
    PLASTIC,
    OTHER_CHEMICAL,
    PAPER
}
