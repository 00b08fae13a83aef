/*
 * Pairs a distribution point ID with an optional record for the response; the ID element always
 * comes before the record.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointresponse;

import obvatia.webservice.generated.xmlbindings.distributionpointrequest.DistributionPointType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a distribution point, with its data on retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"distributionPointID", "distributionPoint"})
public class DistributionPointIDType {

	// Primitive, so it is always written, reading 0 if setDistributionPointID was never called.
	@XmlElement(name = "DistributionPointID")
	protected long distributionPointID;
	// Reuses the request-side record type; left null, the entry carries the ID alone.
	@XmlElement(name = "DistributionPoint")
	protected DistributionPointType distributionPoint;

	public void setDistributionPointID(long value) {
		this.distributionPointID = value;
	}

	public void setDistributionPoint(DistributionPointType value) {
		this.distributionPoint = value;
	}
}
