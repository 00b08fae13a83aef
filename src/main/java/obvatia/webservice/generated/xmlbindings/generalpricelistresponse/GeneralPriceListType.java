/*
 * Holds the data of one price list for the response. JAXB marshals the fields directly in the
 * propOrder sequence, and the setters are the only way to fill them.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistresponse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Retrieved general price list: code, price type, description, currency, price index and flags. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"priceListCode", "priceType", "description", "active", "currencyCode", "priceIndexCode", "autoPriceUpdate"})
public class GeneralPriceListType {

	@XmlElement(name = "PriceListCode")
	protected String priceListCode;
	// BigInteger takes an integer of any size, and a null value leaves the element out of the
	// output.
	@XmlElement(name = "PriceType")
	protected BigInteger priceType;
	@XmlElement(name = "Description")
	protected String description;
	// Active and AutoPriceUpdate are primitives, so both are always written, as false unless they
	// were set.
	@XmlElement(name = "Active")
	protected boolean active;
	@XmlElement(name = "CurrencyCode")
	protected String currencyCode;
	@XmlElement(name = "PriceIndexCode")
	protected String priceIndexCode;
	@XmlElement(name = "AutoPriceUpdate")
	protected boolean autoPriceUpdate;

	public void setPriceListCode(String value) {
		this.priceListCode = value;
	}

	public void setPriceType(BigInteger value) {
		this.priceType = value;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public void setCurrencyCode(String value) {
		this.currencyCode = value;
	}

	public void setPriceIndexCode(String value) {
		this.priceIndexCode = value;
	}

	public void setAutoPriceUpdate(boolean value) {
		this.autoPriceUpdate = value;
	}
}
