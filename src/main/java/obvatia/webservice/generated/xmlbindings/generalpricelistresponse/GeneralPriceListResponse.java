/*
 * Root of the general price list response. Callers add entries to the list that the getter
 * returns, and JAXB writes each entry as a GeneralPriceListID element in list order.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the general price list web service: one ID entry per processed price list. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceListID"})
@XmlRootElement(name = "GeneralPriceListResponse")
public class GeneralPriceListResponse {

	@XmlElement(name = "GeneralPriceListID")
	protected List<GeneralPriceListIDType> generalPriceListID;

	// Creates the list on the first call and then always returns that same live list, so adding to
	// it is how the response gets filled. An empty list writes no elements.
	public List<GeneralPriceListIDType> getGeneralPriceListID() {
		if (generalPriceListID == null) {
			generalPriceListID = new ArrayList<>();
		}
		return generalPriceListID;
	}
}
