/*
 * Maps the root GeneralPriceListRequest element to the price lists it carries, one
 * GeneralPriceList element per GeneralPriceListType, in document order.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the general price list web service: the price lists to process. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceList"})
@XmlRootElement(name = "GeneralPriceListRequest")
public class GeneralPriceListRequest {

	@XmlElement(name = "GeneralPriceList")
	protected List<GeneralPriceListType> generalPriceList;

	// Never returns null: a request without GeneralPriceList elements gets an empty live list on
	// first call, so callers can loop without a check.
	public List<GeneralPriceListType> getGeneralPriceList() {
		if (generalPriceList == null) {
			generalPriceList = new ArrayList<>();
		}
		return generalPriceList;
	}
}
