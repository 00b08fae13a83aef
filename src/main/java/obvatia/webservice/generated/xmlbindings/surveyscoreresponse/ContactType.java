/*
 * Names who gave a survey answer in a survey score response, either by contact person number or by
 * the free-text name of a random person. JAXB writes the two fields in that order.
 */
package obvatia.webservice.generated.xmlbindings.surveyscoreresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Who answered: a contact person by number or a random person by name. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactPersonNumber", "randomSurveyContactPerson"})
public class ContactType {

	// Wrapper Long, so leaving it null omits ContactPersonNumber from the output.
	@XmlElement(name = "ContactPersonNumber")
	protected Long contactPersonNumber;
	// Null also omits this element, so a contact with neither field set is written as an empty
	// Contact element.
	@XmlElement(name = "RandomSurveyContactPerson")
	protected String randomSurveyContactPerson;

	public Long getContactPersonNumber() {
		return contactPersonNumber;
	}

	public void setContactPersonNumber(Long value) {
		this.contactPersonNumber = value;
	}

	public String getRandomSurveyContactPerson() {
		return randomSurveyContactPerson;
	}

	public void setRandomSurveyContactPerson(String value) {
		this.randomSurveyContactPerson = value;
	}
}
