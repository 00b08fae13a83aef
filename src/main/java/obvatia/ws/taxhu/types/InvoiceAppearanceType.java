/*
 * Invoice appearance is PAPER, ELECTRONIC, EDI or UNKNOWN. value returns the name, and fromValue
 * throws IllegalArgumentException for unmatched strings.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvoiceAppearanceType")
@XmlEnum
public enum InvoiceAppearanceType {

    PAPER,
    ELECTRONIC,
    EDI,
    UNKNOWN;

    public String value() {
        return name();
    }

    public static InvoiceAppearanceType fromValue(String v) {
        return valueOf(v);
    }

}
