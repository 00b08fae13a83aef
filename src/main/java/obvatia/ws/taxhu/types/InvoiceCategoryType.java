/*
 * Kind of invoice; the single constant is read and written as its own name, NORMAL.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of invoice.
 */
@XmlType(name = "InvoiceCategoryType")
@XmlEnum
public enum InvoiceCategoryType {
    NORMAL
}
