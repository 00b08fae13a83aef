/*
 * Maps the root GeneralPriceListLineResponse element to a list of ID entries, one
 * GeneralPriceListLineID element per GeneralPriceListLineIDType.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the general price list line web service: one ID entry per processed line. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceListLineID"})
@XmlRootElement(name = "GeneralPriceListLineResponse")
public class GeneralPriceListLineResponse {

	@XmlElement(name = "GeneralPriceListLineID")
	protected List<GeneralPriceListLineIDType> generalPriceListLineID;

	// Creates the list on first call and returns it live; callers add entries to it, as there is
	// no setter, and an empty list marshals no entries.
	public List<GeneralPriceListLineIDType> getGeneralPriceListLineID() {
		if (generalPriceListLineID == null) {
			generalPriceListLineID = new ArrayList<>();
		}
		return generalPriceListLineID;
	}
}
