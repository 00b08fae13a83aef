/*
 * Response to the add-wearer call: the wearer's ID and number, then one ID per created employment.
 * Callers set the two numbers and add IDs to the list returned by the getter.
 */
package obvatia.webservice.generated.xmlbindings.addwearerresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the add-wearer web service: the new wearer and the IDs of its employments. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearerID", "wearerNumber", "wearerEmploymentID"})
@XmlRootElement(name = "AddWearerResponse")
public class AddWearerResponse {

	// Primitives, so each element is always written and shows 0 when its setter was not called.
	@XmlElement(name = "Wearer_ID")
	protected long wearerID;
	@XmlElement(name = "WearerNumber")
	protected long wearerNumber;
	@XmlElement(name = "WearerEmployment_ID")
	protected List<Long> wearerEmploymentID;

	public void setWearerID(long value) {
		this.wearerID = value;
	}

	public void setWearerNumber(long value) {
		this.wearerNumber = value;
	}

	// Creates the list on first call and returns the same live list each time. With no setter,
	// this is the only way to fill it.
	public List<Long> getWearerEmploymentID() {
		if (wearerEmploymentID == null) {
			wearerEmploymentID = new ArrayList<>();
		}
		return wearerEmploymentID;
	}
}
