/*
 * Binds the delivery line a stop refers to. It carries a StandarddeliverylineID alongside the
 * product list line, delivery scheme code, season code and active date, all written in propOrder
 * sequence.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The standard delivery line a delivery stop belongs to. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standarddeliverylineID", "productListPerDistributionPoint", "deliverySchemeCode", "seasonCode", "dateActive"})
public class StandardDeliveryLineType {

	// The ID is a Long rather than a long, so an absent StandarddeliverylineID element leaves it
	// null, and a null ID is left out when marshalling.
	@XmlElement(name = "StandarddeliverylineID")
	protected Long standarddeliverylineID;
	@XmlElement(name = "ProductListPerDistributionPoint")
	protected UniquePLPDPType productListPerDistributionPoint;
	@XmlElement(name = "DeliverySchemeCode")
	protected String deliverySchemeCode;
	@XmlElement(name = "SeasonCode")
	protected String seasonCode;
	@XmlElement(name = "DateActive")
	protected DateTimeStampType dateActive;

	public Long getStandarddeliverylineID() {
		return standarddeliverylineID;
	}

	public void setStandarddeliverylineID(Long value) {
		this.standarddeliverylineID = value;
	}

	public UniquePLPDPType getProductListPerDistributionPoint() {
		return productListPerDistributionPoint;
	}

	public void setProductListPerDistributionPoint(UniquePLPDPType value) {
		this.productListPerDistributionPoint = value;
	}

	public String getDeliverySchemeCode() {
		return deliverySchemeCode;
	}

	public void setDeliverySchemeCode(String value) {
		this.deliverySchemeCode = value;
	}

	// JAXB reaches the season code through the field itself, since field access is set; callers
	// here only set it.
	public void setSeasonCode(String value) {
		this.seasonCode = value;
	}

	public DateTimeStampType getDateActive() {
		return dateActive;
	}

	public void setDateActive(DateTimeStampType value) {
		this.dateActive = value;
	}
}
