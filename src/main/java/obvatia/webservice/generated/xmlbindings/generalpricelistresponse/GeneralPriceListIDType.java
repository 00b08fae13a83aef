/*
 * Binds one ID entry of the price list response. JAXB reads the two fields directly when
 * marshalling, so the setters fill the object and no getters are needed.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a general price list, with its data on retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceListID", "generalPriceList"})
public class GeneralPriceListIDType {

	// This is a primitive, so the element is always written, as 0 when it was never set.
	@XmlElement(name = "GeneralPriceListID")
	protected long generalPriceListID;
	@XmlElement(name = "GeneralPriceList")
	protected GeneralPriceListType generalPriceList;

	public void setGeneralPriceListID(long value) {
		this.generalPriceListID = value;
	}

	public void setGeneralPriceList(GeneralPriceListType value) {
		this.generalPriceList = value;
	}
}
