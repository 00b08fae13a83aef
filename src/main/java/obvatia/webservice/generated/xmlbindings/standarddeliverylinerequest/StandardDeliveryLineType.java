/*
 * Binds the full form of a delivery line: the product list line, scheme and season codes, active
 * and inactive dates, location and packing remark, rent and free quantities, two flags, renewal
 * dates, and a repeated list of per-day amounts. JAXB accesses the fields directly and writes the
 * fifteen children in propOrder sequence. Every field holds an object type, so each is null when
 * its element is absent and is then left out on output. A lazy getter and an unset method work
 * together to manage the amount list.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A standard delivery line: a product list line delivered by a delivery scheme from its date active, with its amounts per day. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productListPerDistributionPoint", "deliverySchemeCode", "seasonCode", "dateActive", "dateInactive", "location", "remarkForPackingInstructions", "fixedRentQuantity", "qtyFreeOfCharge", "freeQtyFrequency", "averageBasedStandard", "renewal", "renewalStartDate", "renewalEndDate", "standardDeliveryAmount"})
public class StandardDeliveryLineType {

	@XmlElement(name = "ProductListPerDistributionPoint")
	protected UniquePLPDPType productListPerDistributionPoint;
	@XmlElement(name = "DeliverySchemeCode")
	protected String deliverySchemeCode;
	@XmlElement(name = "SeasonCode")
	protected String seasonCode;
	@XmlElement(name = "DateActive")
	protected DateTimeStampType dateActive;
	@XmlElement(name = "DateInactive")
	protected DateTimeStampType dateInactive;
	@XmlElement(name = "Location")
	protected String location;
	@XmlElement(name = "RemarkForPackingInstructions")
	protected String remarkForPackingInstructions;
	// The two quantities are Long while the free quantity frequency is BigInteger, so the
	// quantities are bounded by the long range and the frequency is not.
	@XmlElement(name = "FixedRentQuantity")
	protected Long fixedRentQuantity;
	@XmlElement(name = "QtyFreeOfCharge")
	protected Long qtyFreeOfCharge;
	@XmlElement(name = "FreeQtyFrequency")
	protected BigInteger freeQtyFrequency;
	// Both flags are Boolean objects, so their is-getters can return null; unboxing one without a
	// check throws NullPointerException.
	@XmlElement(name = "AverageBasedStandard")
	protected Boolean averageBasedStandard;
	@XmlElement(name = "Renewal")
	protected Boolean renewal;
	@XmlElement(name = "RenewalStartDate")
	protected DateTimeStampType renewalStartDate;
	@XmlElement(name = "RenewalEndDate")
	protected DateTimeStampType renewalEndDate;
	// Each StandardDeliveryAmount element becomes one list entry; several entries may share a day
	// number, since nothing here prevents it.
	@XmlElement(name = "StandardDeliveryAmount")
	protected List<StandardDeliveryAmountType> standardDeliveryAmount;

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

	public String getSeasonCode() {
		return seasonCode;
	}

	public void setSeasonCode(String value) {
		this.seasonCode = value;
	}

	public DateTimeStampType getDateActive() {
		return dateActive;
	}

	public void setDateActive(DateTimeStampType value) {
		this.dateActive = value;
	}

	public DateTimeStampType getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(DateTimeStampType value) {
		this.dateInactive = value;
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

	public Long getFixedRentQuantity() {
		return fixedRentQuantity;
	}

	public void setFixedRentQuantity(Long value) {
		this.fixedRentQuantity = value;
	}

	public Long getQtyFreeOfCharge() {
		return qtyFreeOfCharge;
	}

	public void setQtyFreeOfCharge(Long value) {
		this.qtyFreeOfCharge = value;
	}

	public BigInteger getFreeQtyFrequency() {
		return freeQtyFrequency;
	}

	public void setFreeQtyFrequency(BigInteger value) {
		this.freeQtyFrequency = value;
	}

	public Boolean isAverageBasedStandard() {
		return averageBasedStandard;
	}

	public void setAverageBasedStandard(Boolean value) {
		this.averageBasedStandard = value;
	}

	public Boolean isRenewal() {
		return renewal;
	}

	public void setRenewal(Boolean value) {
		this.renewal = value;
	}

	public DateTimeStampType getRenewalStartDate() {
		return renewalStartDate;
	}

	public void setRenewalStartDate(DateTimeStampType value) {
		this.renewalStartDate = value;
	}

	public DateTimeStampType getRenewalEndDate() {
		return renewalEndDate;
	}

	public void setRenewalEndDate(DateTimeStampType value) {
		this.renewalEndDate = value;
	}

	// Creates the list on first call, so it never returns null; callers add amounts to the
	// returned list itself.
	public List<StandardDeliveryAmountType> getStandardDeliveryAmount() {
		if (standardDeliveryAmount == null) {
			standardDeliveryAmount = new ArrayList<>();
		}
		return standardDeliveryAmount;
	}

	// Drops the held list by setting it to null, so none of its amounts are written; a list
	// obtained earlier keeps its entries but is no longer attached. For example, after adding two
	// amounts, calling this and then getStandardDeliveryAmount returns a new empty list, and the
	// object marshals with no StandardDeliveryAmount elements.
	public void unsetStandardDeliveryAmount() {
		this.standardDeliveryAmount = null;
	}
}
