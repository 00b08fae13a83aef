package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LineAmountsSimplifiedType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineAmountsSimplifiedType", propOrder = {"lineVatContent", "lineGrossAmountSimplified"})
public class LineAmountsSimplifiedType {

  // Optional; a null value is omitted.
  protected BigDecimal lineVatContent;
  // Required; JAXB writes nothing when it is null, so the output would fail schema validation.
  @XmlElement(required = true)
  protected BigDecimal lineGrossAmountSimplified;

  /**
   * Gets the value of the lineVatContent property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineVatContent() {
    return lineVatContent;
  }

  /**
   * Sets the value of the lineVatContent property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineVatContent(BigDecimal value) {
    this.lineVatContent = value;
  }

  /**
   * Gets the value of the lineGrossAmountSimplified property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineGrossAmountSimplified() {
    return lineGrossAmountSimplified;
  }

  /**
   * Sets the value of the lineGrossAmountSimplified property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineGrossAmountSimplified(BigDecimal value) {
    this.lineGrossAmountSimplified = value;
  }

}
