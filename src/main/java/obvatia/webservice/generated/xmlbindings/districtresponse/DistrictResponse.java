/*
 * Binds the response root as a repeated DistrictList element list, each entry one district record.
 */
package obvatia.webservice.generated.xmlbindings.districtresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the district web service: the retrieved district. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"districtList"})
@XmlRootElement(name = "DistrictResponse")
public class DistrictResponse {

	@XmlElement(name = "DistrictList")
	protected List<DistrictType> districtList;

	// Creates the list on first use and returns the same live list; entries are added to it and
	// written in list order.
	public List<DistrictType> getDistrictList() {
		if (districtList == null) {
			districtList = new ArrayList<>();
		}
		return districtList;
	}
}
