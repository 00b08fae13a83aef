/*
 * Maps the root GeneralPriceListLineRequest element to a list of price list lines, one
 * GeneralPriceListLine element per GeneralPriceListLineType, in document order.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the general price list line web service: the price lines to process. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceListLine"})
@XmlRootElement(name = "GeneralPriceListLineRequest")
public class GeneralPriceListLineRequest {

	@XmlElement(name = "GeneralPriceListLine")
	protected List<GeneralPriceListLineType> generalPriceListLine;

	// Creates the list when no line was read, so callers can loop without a null check; the
	// returned list is the live field.
	public List<GeneralPriceListLineType> getGeneralPriceListLine() {
		if (generalPriceListLine == null) {
			generalPriceListLine = new ArrayList<>();
		}
		return generalPriceListLine;
	}
}
