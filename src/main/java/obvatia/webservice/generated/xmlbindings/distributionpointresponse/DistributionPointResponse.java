/*
 * Binds the response root as a repeated DistributionPointID element list of ID entries.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the distribution point web service: one ID entry per processed distribution point. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"distributionPointID"})
@XmlRootElement(name = "DistributionPointResponse")
public class DistributionPointResponse {

	@XmlElement(name = "DistributionPointID")
	protected List<DistributionPointIDType> distributionPointID;

	// Lazily creates the list and returns the same live instance on every call; entries are added
	// to it, as there is no setter, and an empty list writes no element.
	public List<DistributionPointIDType> getDistributionPointID() {
		if (distributionPointID == null) {
			distributionPointID = new ArrayList<>();
		}
		return distributionPointID;
	}
}
