/*
 * Holds one price list line: the list code, price type, and keys such as product, size definition,
 * finishing method, wash price type, rent type, changes per week, frequency, weighing category,
 * soil and repair type, plus a start date, price and price per minute. Every field is a reference
 * type with a getter and a setter, so each can be null. The class is read from requests and also
 * set into GeneralPriceListLineIDType when a response is built.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Line of a general price list; which keys apply depends on the price type of the list. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"priceListCode", "priceType", "productCode", "sizeDefinitionCode", "finishingMethodCode", "washPriceType", "typeOfRent", "changesPerWeek", "frequency", "weighingCategoryCode", "soil", "repairTypeCode", "startDate", "price", "pricePerMinute"})
public class GeneralPriceListLineType {

	// Names the price list this line belongs to; nothing here checks that such a list exists.
	@XmlElement(name = "PriceListCode")
	protected String priceListCode;
	// Kept as BigInteger, so integers of any size are accepted; intValue silently truncates values
	// outside the int range.
	@XmlElement(name = "PriceType")
	protected BigInteger priceType;
	@XmlElement(name = "ProductCode")
	protected String productCode;
	@XmlElement(name = "SizeDefinitionCode")
	protected String sizeDefinitionCode;
	@XmlElement(name = "FinishingMethodCode")
	protected String finishingMethodCode;
	@XmlElement(name = "WashPriceType")
	protected BigInteger washPriceType;
	@XmlElement(name = "TypeOfRent")
	protected BigInteger typeOfRent;
	// Changes per week and frequency are unbounded integers as well; nothing here checks that they
	// are positive.
	@XmlElement(name = "ChangesPerWeek")
	protected BigInteger changesPerWeek;
	@XmlElement(name = "Frequency")
	protected BigInteger frequency;
	@XmlElement(name = "WeighingCategoryCode")
	protected String weighingCategoryCode;
	// Boxed Boolean: null means the Soil element was absent, so isSoil can return null and must be
	// checked before unboxing.
	@XmlElement(name = "Soil")
	protected Boolean soil;
	@XmlElement(name = "RepairTypeCode")
	protected String repairTypeCode;
	@XmlElement(name = "StartDate")
	protected DateTimeStampType startDate;
	// Null when the element is absent. A float keeps about seven significant digits, so a price of
	// 16777217 is stored as 16777216.
	@XmlElement(name = "Price")
	protected Float price;
	@XmlElement(name = "PricePerMinute")
	protected Float pricePerMinute;

	public String getPriceListCode() {
		return priceListCode;
	}

	public void setPriceListCode(String value) {
		this.priceListCode = value;
	}

	public BigInteger getPriceType() {
		return priceType;
	}

	public void setPriceType(BigInteger value) {
		this.priceType = value;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String value) {
		this.productCode = value;
	}

	public String getSizeDefinitionCode() {
		return sizeDefinitionCode;
	}

	public void setSizeDefinitionCode(String value) {
		this.sizeDefinitionCode = value;
	}

	public String getFinishingMethodCode() {
		return finishingMethodCode;
	}

	public void setFinishingMethodCode(String value) {
		this.finishingMethodCode = value;
	}

	public BigInteger getWashPriceType() {
		return washPriceType;
	}

	public void setWashPriceType(BigInteger value) {
		this.washPriceType = value;
	}

	public BigInteger getTypeOfRent() {
		return typeOfRent;
	}

	public void setTypeOfRent(BigInteger value) {
		this.typeOfRent = value;
	}

	public BigInteger getChangesPerWeek() {
		return changesPerWeek;
	}

	public void setChangesPerWeek(BigInteger value) {
		this.changesPerWeek = value;
	}

	public BigInteger getFrequency() {
		return frequency;
	}

	public void setFrequency(BigInteger value) {
		this.frequency = value;
	}

	public String getWeighingCategoryCode() {
		return weighingCategoryCode;
	}

	public void setWeighingCategoryCode(String value) {
		this.weighingCategoryCode = value;
	}

	public Boolean isSoil() {
		return soil;
	}

	public void setSoil(Boolean value) {
		this.soil = value;
	}

	public String getRepairTypeCode() {
		return repairTypeCode;
	}

	public void setRepairTypeCode(String value) {
		this.repairTypeCode = value;
	}

	public DateTimeStampType getStartDate() {
		return startDate;
	}

	// Stores the reference as given, so the start date object stays shared with the caller.
	public void setStartDate(DateTimeStampType value) {
		this.startDate = value;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float value) {
		this.price = value;
	}

	public Float getPricePerMinute() {
		return pricePerMinute;
	}

	public void setPricePerMinute(Float value) {
		this.pricePerMinute = value;
	}
}
