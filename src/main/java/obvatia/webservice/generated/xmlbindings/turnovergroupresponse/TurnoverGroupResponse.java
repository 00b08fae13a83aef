/*
 * Binds the reply as two separate repeated lists, TurnoverGroupID values and TurnoverGroupType
 * elements; on output all ID elements come first, then all group elements, as propOrder sets.
 * Nothing in this class ties the n-th ID to the n-th group, so keeping them aligned is up to the
 * code that fills the lists.
 */
package obvatia.webservice.generated.xmlbindings.turnovergroupresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the turnover group web service: the IDs and the data of the turnover groups. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"turnoverGroupID", "turnoverGroupType"})
@XmlRootElement(name = "TurnoverGroupResponse")
public class TurnoverGroupResponse {

	@XmlElement(name = "TurnoverGroupID")
	protected List<Long> turnoverGroupID;
	@XmlElement(name = "TurnoverGroupType")
	protected List<TurnoverGroupType> turnoverGroupType;

	// Creates the list on first call; the returned list is the live field, and the same holds for
	// the group list below.
	public List<Long> getTurnoverGroupID() {
		if (turnoverGroupID == null) {
			turnoverGroupID = new ArrayList<>();
		}
		return turnoverGroupID;
	}

	public List<TurnoverGroupType> getTurnoverGroupType() {
		if (turnoverGroupType == null) {
			turnoverGroupType = new ArrayList<>();
		}
		return turnoverGroupType;
	}
}
