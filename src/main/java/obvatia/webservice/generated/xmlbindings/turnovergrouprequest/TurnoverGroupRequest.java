/*
 * Binds a request holding any number of TurnoverGroup elements, each unmarshalled into the
 * request-side group type of this package.
 */
package obvatia.webservice.generated.xmlbindings.turnovergrouprequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the turnover group web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"turnoverGroup"})
@XmlRootElement(name = "TurnoverGroupRequest")
public class TurnoverGroupRequest {

	@XmlElement(name = "TurnoverGroup")
	protected List<TurnoverGroupType> turnoverGroup;

	// Returns the live list, created empty on first call, so a request without groups gives an
	// empty list instead of null.
	public List<TurnoverGroupType> getTurnoverGroup() {
		if (turnoverGroup == null) {
			turnoverGroup = new ArrayList<>();
		}
		return turnoverGroup;
	}
}
