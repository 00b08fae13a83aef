package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Unit in which a product fee quantity is measured.
 */
@XmlType(name = "ProductFeeMeasuringUnitType")
@XmlEnum
public enum ProductFeeMeasuringUnitType {
}
