package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LineOperationType.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LineOperationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CREATE"/>
 *     &lt;enumeration value="MODIFY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 *
 */
@XmlType(name = "LineOperationType")
@XmlEnum
public enum LineOperationType {

  /**
   * Constant names double as the XML values, so renaming a constant changes the wire format.
   */
  CREATE,
  MODIFY;

  public String value() {
    return name();
  }

  /**
   * valueOf throws IllegalArgumentException on an unknown name and NullPointerException on null;
   * the match is case-sensitive.
   */
  public static LineOperationType fromValue(String v) {
    return valueOf(v);
  }

}
