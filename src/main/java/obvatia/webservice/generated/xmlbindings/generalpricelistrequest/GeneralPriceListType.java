/*
 * Holds one general price list read from a request: code, price type, description, active flag,
 * currency, price index and an automatic price update flag. JAXB fills the fields directly, and
 * each optional value has an isSet method that reports whether its element was present.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** General price list: code, price type, description, currency, price index and flags. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"priceListCode", "priceType", "description", "active", "currencyCode", "priceIndexCode", "autoPriceUpdate"})
public class GeneralPriceListType {

	@XmlElement(name = "PriceListCode")
	protected String priceListCode;
	@XmlElement(name = "PriceType")
	protected BigInteger priceType;
	@XmlElement(name = "Description")
	protected String description;
	// Boxed so that an absent Active element stays null; isActive then returns null, and unboxing
	// it without isSetActive throws a NullPointerException.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "CurrencyCode")
	protected String currencyCode;
	@XmlElement(name = "PriceIndexCode")
	protected String priceIndexCode;
	@XmlElement(name = "AutoPriceUpdate")
	protected Boolean autoPriceUpdate;

	public String getPriceListCode() {
		return priceListCode;
	}

	// Price type has no isSet method and returns null when the element is missing.
	public BigInteger getPriceType() {
		return priceType;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSetDescription() {
		return description != null;
	}

	public Boolean isActive() {
		return active;
	}

	public boolean isSetActive() {
		return active != null;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public boolean isSetCurrencyCode() {
		return currencyCode != null;
	}

	public String getPriceIndexCode() {
		return priceIndexCode;
	}

	public boolean isSetPriceIndexCode() {
		return priceIndexCode != null;
	}

	public Boolean isAutoPriceUpdate() {
		return autoPriceUpdate;
	}

	public boolean isSetAutoPriceUpdate() {
		return autoPriceUpdate != null;
	}
}
