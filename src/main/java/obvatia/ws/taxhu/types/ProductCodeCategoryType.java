package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Classification a product code belongs to.
 */
@XmlType(name = "ProductCodeCategoryType")
@XmlEnum
public enum ProductCodeCategoryType {
}
