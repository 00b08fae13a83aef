package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OperationType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class. <p>
 *
 * <pre>
 * &lt;simpleType name="OperationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CREATE"/>
 *     &lt;enumeration value="MODIFY"/>
 *     &lt;enumeration value="STORNO"/>
 *     &lt;enumeration value="ANNUL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "OperationType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
@XmlEnum
public enum OperationType {

    /**
     * Constant names are written as the XML values themselves, so renaming one changes what goes
     * on the wire.
     */
    CREATE,
    MODIFY,
    STORNO,
    ANNUL;

    /**
     * This works only because each constant name matches its schema enumeration value exactly.
     */
    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for an unknown value and NullPointerException for null; the
     * match is case-sensitive, so "create" is rejected.
     */
    public static OperationType fromValue(String v) {
        return valueOf(v);
    }

}
