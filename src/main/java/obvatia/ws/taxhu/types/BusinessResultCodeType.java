/*
 * Business validation result codes, WARN or ERROR. value gives the name, and fromValue throws
 * IllegalArgumentException for any other string.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BusinessResultCodeType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum BusinessResultCodeType {

    WARN,
    ERROR;

    public String value() {
        return name();
    }

    public static BusinessResultCodeType fromValue(String v) {
        return valueOf(v);
    }

}
