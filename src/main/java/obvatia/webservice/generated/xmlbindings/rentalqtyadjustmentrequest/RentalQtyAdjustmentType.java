/*
 * Holds one rental quantity adjustment as an XML element whose children are bound straight to the
 * five fields, because field access is set, so JAXB reads and writes the fields rather than the
 * accessors. Child elements are written in the fixed propOrder sequence: the product list line,
 * the date, the quantity, the reason code, then the remark.
 */
package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** An adjustment of the rented quantity of a line of the product list of a distribution point. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productListPerDistributionPoint", "adjustmentDate", "quantity", "reasonCode", "remark"})
public class RentalQtyAdjustmentType {

	@XmlElement(name = "ProductListPerDistributionPoint")
	protected UniquePLPDPType productListPerDistributionPoint;
	@XmlElement(name = "AdjustmentDate")
	protected DateTimeStampType adjustmentDate;
	// Quantity is a BigInteger, so a whole number of any size fits without overflow; it stays null
	// when the element is absent and is then left out when written.
	@XmlElement(name = "Quantity")
	protected BigInteger quantity;
	// Reason code and remark are free strings; nothing here checks their content or length.
	@XmlElement(name = "ReasonCode")
	protected String reasonCode;
	@XmlElement(name = "Remark")
	protected String remark;

	public UniquePLPDPType getProductListPerDistributionPoint() {
		return productListPerDistributionPoint;
	}

	public void setProductListPerDistributionPoint(UniquePLPDPType value) {
		this.productListPerDistributionPoint = value;
	}

	public DateTimeStampType getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(DateTimeStampType value) {
		this.adjustmentDate = value;
	}

	public BigInteger getQuantity() {
		return quantity;
	}

	public void setQuantity(BigInteger value) {
		this.quantity = value;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String value) {
		this.reasonCode = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}
}
