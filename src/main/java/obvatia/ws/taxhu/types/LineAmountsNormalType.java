package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LineAmountsNormalType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineAmountsNormalType", propOrder = {"lineNetAmount", "lineVatRate", "lineVatAmount", "lineVatAmountHUF", "lineGrossAmountNormal"})
public class LineAmountsNormalType {

  // BigDecimal keeps the scale as given, e.g. 100.50 is written as 100.50, not 100.5.
  @XmlElement(required = true)
  protected BigDecimal lineNetAmount;
  @XmlElement(required = true)
  protected VatRateType lineVatRate;
  // Optional and not derived here; callers supply it, and nothing checks it against net amount
  // times rate.
  protected BigDecimal lineVatAmount;
  // Kept separate from lineVatAmount because the line may be in another currency; null is omitted.
  protected BigDecimal lineVatAmountHUF;
  // Not computed from net plus VAT in this class, so consistency is the caller's job.
  protected BigDecimal lineGrossAmountNormal;

  /**
   * Gets the value of the lineNetAmount property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineNetAmount() {
    return lineNetAmount;
  }

  /**
   * Sets the value of the lineNetAmount property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineNetAmount(BigDecimal value) {
    this.lineNetAmount = value;
  }

  /**
   * Gets the value of the lineVatRate property.
   *
   * @return possible object is
   *         {@link VatRateType }
   */
  public VatRateType getLineVatRate() {
    return lineVatRate;
  }

  /**
   * Sets the value of the lineVatRate property.
   *
   * @param value allowed object is
   *              {@link VatRateType }
   */
  public void setLineVatRate(VatRateType value) {
    this.lineVatRate = value;
  }

  /**
   * Gets the value of the lineVatAmount property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineVatAmount() {
    return lineVatAmount;
  }

  /**
   * Sets the value of the lineVatAmount property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineVatAmount(BigDecimal value) {
    this.lineVatAmount = value;
  }

  /**
   * Gets the value of the lineVatAmountHUF property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineVatAmountHUF() {
    return lineVatAmountHUF;
  }

  /**
   * Sets the value of the lineVatAmountHUF property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineVatAmountHUF(BigDecimal value) {
    this.lineVatAmountHUF = value;
  }

  /**
   * Gets the value of the lineGrossAmountNormal property.
   *
   * @return possible object is
   *         {@link BigDecimal }
   */
  public BigDecimal getLineGrossAmountNormal() {
    return lineGrossAmountNormal;
  }

  /**
   * Sets the value of the lineGrossAmountNormal property.
   *
   * @param value allowed object is
   *              {@link BigDecimal }
   */
  public void setLineGrossAmountNormal(BigDecimal value) {
    this.lineGrossAmountNormal = value;
  }

}
