package obvatia.webservice.generated.xmlbindings.usergroupresponse;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Access of a user group to a dashboard or switchboard. */
@XmlType(name = "DashboardType")
@XmlEnum
public enum DashboardType {

	/**
	 * The XmlEnumValue strings, not the constant names, appear in the XML and must match it
	 * exactly. Renaming a constant leaves the XML unchanged.
	 */
	@XmlEnumValue("NoAccess")
	NO_ACCESS,
	@XmlEnumValue("InquiryOnly")
	INQUIRY_ONLY,
	@XmlEnumValue("InquiryAndModify")
	INQUIRY_AND_MODIFY
}
