/*
 * One inventory line of a wearer: a product and size with their maximum inventory, a weekly change
 * count and an optional inactive date of the generic DateTimeStampType. Because it is also a root
 * element, it can be read on its own.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Inventory line of a wearer: product, size, maximum inventory, changes per week and inactive date. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"productCode", "sizeCode", "maxInventory", "changesPerWeek", "dateInactive"})
@XmlRootElement(name = "WearerInventory")
public class WearerInventory {

	@XmlElement(name = "ProductCode")
	protected String productCode;
	@XmlElement(name = "SizeCode")
	protected String sizeCode;
	// BigInteger keeps both counts unbounded and null when their elements are missing, so an
	// absent count and a count of zero stay different.
	@XmlElement(name = "MaxInventory")
	protected BigInteger maxInventory;
	@XmlElement(name = "ChangesPerWeek")
	protected BigInteger changesPerWeek;
	// Null when DateInactive is absent; callers must handle that case before reading the stamp.
	@XmlElement(name = "DateInactive")
	protected DateTimeStampType dateInactive;

	public String getProductCode() {
		return productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public BigInteger getMaxInventory() {
		return maxInventory;
	}

	public BigInteger getChangesPerWeek() {
		return changesPerWeek;
	}

	public DateTimeStampType getDateInactive() {
		return dateInactive;
	}
}
