package obvatia.webservice.generated.xmlbindings.updatecustomerwebordersettingsrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the customer web order settings web service: whether a customer may order garments and linen on the web. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customernumber", "webgarmentordering", "weblinenordering"})
@XmlRootElement(name = "UpdateCustomerWebOrderSettingsRequest")
public class UpdateCustomerWebOrderSettingsRequest {

	// XML names are case-sensitive, so Customernumber must stay as written. These are primitives
	// with getters only: a missing number reads as 0 and a missing flag as false, so an absent
	// value looks the same as a sent 0 or false.
	@XmlElement(name = "Customernumber")
	protected long customernumber;
	@XmlElement(name = "Webgarmentordering")
	protected boolean webgarmentordering;
	@XmlElement(name = "Weblinenordering")
	protected boolean weblinenordering;

	public long getCustomernumber() {
		return customernumber;
	}

	public boolean isWebgarmentordering() {
		return webgarmentordering;
	}

	public boolean isWeblinenordering() {
		return weblinenordering;
	}
}
