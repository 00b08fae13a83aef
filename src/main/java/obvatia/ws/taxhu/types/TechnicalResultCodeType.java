package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TechnicalResultCodeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TechnicalResultCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ERROR"/>
 *     &lt;enumeration value="CRITICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TechnicalResultCodeType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum TechnicalResultCodeType {

    /**
     * The constant names must match the schema strings exactly, because value and fromValue use
     * name.
     */
    ERROR,
    CRITICAL;

    public String value() {
        // Returns the constant name, which is also its XML form.
        return name();
    }

    public static TechnicalResultCodeType fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown string and NullPointerException
        // for null.
        return valueOf(v);
    }

}
