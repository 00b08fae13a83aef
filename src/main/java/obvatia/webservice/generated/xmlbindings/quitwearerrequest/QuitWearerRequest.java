/*
 * The root element of a quit-wearer request, wrapping a single QuitWearer that is read through its
 * getter.
 */
package obvatia.webservice.generated.xmlbindings.quitwearerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the quit-wearer web service: the wearer to quit. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"quitWearer"})
@XmlRootElement(name = "QuitWearerRequest")
public class QuitWearerRequest {

	@XmlElement(name = "QuitWearer")
	protected QuitWearer quitWearer;

	// Returns null when the request holds no QuitWearer element, so callers must check before
	// reading wearer data.
	public QuitWearer getQuitWearer() {
		return quitWearer;
	}
}
