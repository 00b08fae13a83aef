/*
 * Maps an incoming request to add a wearer for a customer: name fields, employee number, gender
 * fields, a pool flag, an active window, a remark and a list of employments. Because field access
 * is chosen, JAXB fills the fields, and the getters hand them back unchanged. The propOrder fixes
 * the element order and must list every mapped field.
 */
package obvatia.webservice.generated.xmlbindings.addwearerrequest;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the add-wearer web service: the wearer of the customer and its employments. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "wearerNumber", "fullName", "searchName", "firstName", "emblemName", "customerEmployeeNumber",
		"gender", "myGender", "dummyForPool", "dateActive", "dateInactive", "remark", "wearerEmployment"})
@XmlRootElement(name = "AddWearerRequest")
public class AddWearerRequest {

	// Primitive, so a missing CustomerNumber reads as 0. WearerNumber below is a Long and stays
	// null when absent.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	@XmlElement(name = "WearerNumber")
	protected Long wearerNumber;
	@XmlElement(name = "FullName")
	protected String fullName;
	@XmlElement(name = "SearchName")
	protected String searchName;
	@XmlElement(name = "FirstName")
	protected String firstName;
	@XmlElement(name = "EmblemName")
	protected String emblemName;
	@XmlElement(name = "CustomerEmployeeNumber")
	protected String customerEmployeeNumber;
	@XmlElement(name = "Gender")
	protected String gender;
	@XmlElement(name = "MyGender")
	protected String myGender;
	// A Boolean wrapper: when the element is absent the getter returns null, and unboxing that in
	// a condition throws NullPointerException.
	@XmlElement(name = "DummyForPool")
	protected Boolean dummyForPool;
	// Both dates are null when absent, and no order between them is checked.
	@XmlElement(name = "DateActive")
	protected DateTimeStampType dateActive;
	@XmlElement(name = "DateInactive")
	protected DateTimeStampType dateInactive;
	@XmlElement(name = "Remark")
	protected String remark;
	@XmlElement(name = "WearerEmployment")
	protected List<WearerEmployment> wearerEmployment;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public Long getWearerNumber() {
		return wearerNumber;
	}

	public String getFullName() {
		return fullName;
	}

	public String getSearchName() {
		return searchName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public String getCustomerEmployeeNumber() {
		return customerEmployeeNumber;
	}

	public String getGender() {
		return gender;
	}

	public String getMyGender() {
		return myGender;
	}

	// Named with "is" although it returns a Boolean object. It returns the field as read, null
	// included.
	public Boolean isDummyForPool() {
		return dummyForPool;
	}

	public DateTimeStampType getDateActive() {
		return dateActive;
	}

	public DateTimeStampType getDateInactive() {
		return dateInactive;
	}

	public String getRemark() {
		return remark;
	}

	// Never returns null: an empty list is made on first call. A wearer without employments yields
	// an empty list, which the caller can also add to.
	public List<WearerEmployment> getWearerEmployment() {
		if (wearerEmployment == null) {
			wearerEmployment = new ArrayList<>();
		}
		return wearerEmployment;
	}
}
