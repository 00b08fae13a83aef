/*
 * Maps the root FlagGarmentsRequest element, which holds one FlagGarments entry that JAXB sets
 * directly on the field while unmarshalling.
 */
package obvatia.webservice.generated.xmlbindings.flaggarmentsrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the flag garments web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"flagGarments"})
@XmlRootElement(name = "FlagGarmentsRequest")
public class FlagGarmentsRequest {

	@XmlElement(name = "FlagGarments")
	protected FlagGarments flagGarments;

	// Returns null when the FlagGarments element is absent from the request, so callers must check
	// before reading it.
	public FlagGarments getFlagGarments() {
		return flagGarments;
	}
}
