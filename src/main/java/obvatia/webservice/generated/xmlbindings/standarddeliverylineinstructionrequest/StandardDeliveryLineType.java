/*
 * Binds one delivery line in the instruction request: the product list line, delivery scheme code,
 * season code and active date, then the location and packing-instruction remark, in that propOrder
 * sequence. It holds no ID field and no amount list, so it is narrower than the other
 * StandardDeliveryLineType classes that share its name in sibling packages, and imports must pick
 * the right package.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A standard delivery line with its packing instructions and location. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productListPerDistributionPoint", "deliverySchemeCode", "seasonCode", "dateActive", "location", "remarkForPackingInstructions"})
public class StandardDeliveryLineType {

	@XmlElement(name = "ProductListPerDistributionPoint")
	protected UniquePLPDPType productListPerDistributionPoint;
	@XmlElement(name = "DeliverySchemeCode")
	protected String deliverySchemeCode;
	@XmlElement(name = "SeasonCode")
	protected String seasonCode;
	@XmlElement(name = "DateActive")
	protected DateTimeStampType dateActive;
	// Location and the packing remark are free strings; each is null when absent and is then left
	// out of the written XML.
	@XmlElement(name = "Location")
	protected String location;
	@XmlElement(name = "RemarkForPackingInstructions")
	protected String remarkForPackingInstructions;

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

	// The season code is set here and read by JAXB straight from the field under field access.
	public void setSeasonCode(String value) {
		this.seasonCode = value;
	}

	public DateTimeStampType getDateActive() {
		return dateActive;
	}

	public void setDateActive(DateTimeStampType value) {
		this.dateActive = value;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String value) {
		this.location = value;
	}

	public String getRemarkForPackingInstructions() {
		return remarkForPackingInstructions;
	}

	public void setRemarkForPackingInstructions(String value) {
		this.remarkForPackingInstructions = value;
	}
}
