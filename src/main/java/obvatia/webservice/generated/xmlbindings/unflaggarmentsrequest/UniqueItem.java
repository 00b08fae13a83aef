/*
 * Identifies one garment by two text codes, set only by JAXB through field access since the class
 * has no setters.
 */
package obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A garment by business unit and unique item ID code. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"businessUnitCode", "uniqueItemIDCode"})
public class UniqueItem {

	@XmlElement(name = "BusinessUnitCode")
	protected String businessUnitCode;
	@XmlElement(name = "UniqueItemIDCode")
	protected String uniqueItemIDCode;

	// Both getters return null when their element is absent; the codes are not trimmed or checked
	// here.
	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public String getUniqueItemIDCode() {
		return uniqueItemIDCode;
	}
}
