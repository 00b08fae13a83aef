/*
 * Function codes OK, WARN or ERROR. value returns the name, and fromValue rejects unknown strings
 * with IllegalArgumentException.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FunctionCodeType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum FunctionCodeType {

    OK,
    WARN,
    ERROR;

    public String value() {
        return name();
    }

    public static FunctionCodeType fromValue(String v) {
        return valueOf(v);
    }

}
