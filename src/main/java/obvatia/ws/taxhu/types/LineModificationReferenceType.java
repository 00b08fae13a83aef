package obvatia.ws.taxhu.types;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LineModificationReferenceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineModificationReferenceType", propOrder = {"lineNumberReference", "lineOperation"})
public class LineModificationReferenceType {

  // The schema allows 0 and up, but a negative BigInteger is not rejected here; only validation
  // would catch it.
  @XmlElement(required = true)
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger lineNumberReference;
  // An unknown operation string unmarshals to null.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected LineOperationType lineOperation;

  /**
   * Gets the value of the lineNumberReference property.
   *
   * @return possible object is
   *         {@link BigInteger }
   */
  public BigInteger getLineNumberReference() {
    return lineNumberReference;
  }

  /**
   * Sets the value of the lineNumberReference property.
   *
   * @param value allowed object is
   *              {@link BigInteger }
   */
  public void setLineNumberReference(BigInteger value) {
    this.lineNumberReference = value;
  }

  /**
   * Gets the value of the lineOperation property.
   *
   * @return possible object is
   *         {@link LineOperationType }
   */
  public LineOperationType getLineOperation() {
    return lineOperation;
  }

  /**
   * Sets the value of the lineOperation property.
   *
   * @param value allowed object is
   *              {@link LineOperationType }
   */
  public void setLineOperation(LineOperationType value) {
    this.lineOperation = value;
  }

}
