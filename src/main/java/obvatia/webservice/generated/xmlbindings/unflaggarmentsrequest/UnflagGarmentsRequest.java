/*
 * Root of the request: its single UnflagGarments child is bound through field access and read
 * through the getter.
 */
package obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the unflag-garments web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"unflagGarments"})
@XmlRootElement(name = "UnflagGarmentsRequest")
public class UnflagGarmentsRequest {

	@XmlElement(name = "UnflagGarments")
	protected UnflagGarments unflagGarments;

	// Returns null when the document has no UnflagGarments element, so callers must check before
	// reading it.
	public UnflagGarments getUnflagGarments() {
		return unflagGarments;
	}
}
