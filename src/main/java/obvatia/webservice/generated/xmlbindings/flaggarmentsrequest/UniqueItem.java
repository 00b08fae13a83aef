/*
 * Identifies one unique item by business unit code and ID code; it can be read as a root element
 * of its own or nested in FlagGarments. JAXB fills both fields directly, and either getter returns
 * null when its element is missing.
 */
package obvatia.webservice.generated.xmlbindings.flaggarmentsrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Unique item by business unit and ID code. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"businessUnitCode", "uniqueItemIDCode"})
@XmlRootElement(name = "UniqueItem")
public class UniqueItem {

	@XmlElement(name = "BusinessUnitCode")
	protected String businessUnitCode;
	@XmlElement(name = "UniqueItemIDCode")
	protected String uniqueItemIDCode;

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public String getUniqueItemIDCode() {
		return uniqueItemIDCode;
	}
}
