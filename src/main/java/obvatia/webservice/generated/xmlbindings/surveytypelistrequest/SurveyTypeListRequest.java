package obvatia.webservice.generated.xmlbindings.surveytypelistrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the survey type list web service: whether only active survey types are listed (default yes). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"activeOnly"})
@XmlRootElement(name = "SurveyTypeListRequest")
public class SurveyTypeListRequest {

	@XmlElement(name = "ActiveOnly")
	protected Boolean activeOnly;

	// Returns null, not the documented default, when ActiveOnly is absent. Unboxing it then throws
	// NullPointerException.
	public Boolean isActiveOnly() {
		return activeOnly;
	}

	// True only if the ActiveOnly element was present.
	public boolean isSetActiveOnly() {
		return activeOnly != null;
	}
}
