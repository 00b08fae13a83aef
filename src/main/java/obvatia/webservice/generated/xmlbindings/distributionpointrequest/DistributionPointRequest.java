/*
 * Binds the request root as a repeated DistributionPoint element list, each entry one distribution
 * point record.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the distribution point web service: the distribution points to add, modify, remove or retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"distributionPoint"})
@XmlRootElement(name = "DistributionPointRequest")
public class DistributionPointRequest {

	@XmlElement(name = "DistributionPoint")
	protected List<DistributionPointType> distributionPoint;

	// Creates the list on first call and hands back the same live list, so callers add to it
	// directly; it is empty, not null, when no entries were sent.
	public List<DistributionPointType> getDistributionPoint() {
		if (distributionPoint == null) {
			distributionPoint = new ArrayList<>();
		}
		return distributionPoint;
	}
}
