/*
 * Handles contact web service calls and renders contacts as response XML. doExecute unmarshals the
 * body into a ContactRequest and the header into an ABSServiceHeader, and copies the header's
 * function onto the request. It then passes both to the contact business bean and returns the
 * bean's string result, with the bean's response header marshalled to XML. The static converters
 * build a ContactResponse in one of two forms, a short call list or full contact records, chosen
 * by isRetrieveMode.
 */
package obvatia.bl.webservice.process.contact;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.contact.InterfaceBOSContact;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.contactrequest.ContactRequest;
import obvatia.webservice.generated.xmlbindings.contactresponse.ContactCallType;
import obvatia.webservice.generated.xmlbindings.contactresponse.ContactResponse;
import obvatia.webservice.generated.xmlbindings.contactresponse.ContactType;
import obvatia.webservice.generated.xmlbindings.contactresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessContact extends WebServiceProcess {

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		InterfaceBOSContact interfaceBOSContact = Main.getBean(InterfaceBOSContact.class);
		String jaxbContext = ContactRequest.class.getPackage().getName();
		ContactRequest request = (ContactRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
		// Stores the header's function on the request object passed in, which the caller still
		// holds after this method returns.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSContact.processContact(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The response header is read from the bean only after processContact has run for this
		// request.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSContact.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<Contact> contacts, boolean isRetrieveMode) throws JAXBException, IOException {
		String jaxbContext = ContactResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		// Builds the JAXB tree first, then marshals it using the ContactResponse package as the
		// JAXB context name.
		ContactResponse contactResponse = ProcessContact.convertPersistenObjectToXML(objFactory, contacts, isRetrieveMode);
		return convertObjectToXML(jaxbContext, contactResponse);
	}

	public static ContactResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp,
			ArrayList<Contact> contacts, boolean isRetrieveMode) {
		ContactResponse contactResponse = objFactoryResp.createContactResponse();
		// Null or empty input returns the freshly created, empty ContactResponse.
		if (null != contacts && !contacts.isEmpty()) {
			// Outside retrieve mode, each contact is cut down to its call number and status text
			// and added to the contact call list. Retrieve mode instead fills the contact list
			// with full records.
			if (!isRetrieveMode) {
				for (Contact contact : contacts) {
					ContactCallType contactCallType = objFactoryResp.createContactCallType();
					contactCallType.setCallNumber(contact.getCallNumber());
					// Status codes map 1 to New, 2 to Follow up needed and 3 to In Progress. Any
					// other value, for example 0 or 4, maps to Closed.
					if (contact.getStatus() == 1) {
						contactCallType.setStatus("New");
					} else {
						if (contact.getStatus() == 2) {
							contactCallType.setStatus("Follow up needed");
						} else {
							if (contact.getStatus() == 3) {
								contactCallType.setStatus("In Progress");
							} else {
								contactCallType.setStatus("Closed");
							}
						}
					}
					contactResponse.getContactCallList().add(contactCallType);
				}
			} else {
				for (Contact contact : contacts) {
					ContactType contactType = objFactoryResp.createContactType();
					// Contact Creation
					ContactType.ContactCreation contactcreation = objFactoryResp.createContactTypeContactCreation();
					// The creation block is always written, so every contact needs a creating
					// user; if getCreatedByUser() returns null, a NullPointerException is thrown.
					contactcreation.setNewDate(ABSServerUtils.fromTimestampToXMLGregorianCalendar(contact.getNewDate()));
					contactcreation.setCreationUserName(contact.getCreatedByUser().getName());
					contactType.setContactCreation(contactcreation);
					// Contact Follow Up
					if (contact.getFollowUpByUser() != null) {
						// The follow-up, in-progress and closing blocks are written only when the
						// matching user is set. Each one is passed through the ObjectFactory
						// create method that takes the built value before it is stored.
						ContactType.ContactFollowUp contactFollowUp = objFactoryResp.createContactTypeContactFollowUp();
						contactFollowUp.setFollowUpUserName(contact.getFollowUpByUser().getName());
						// Unlike the other dates, the follow-up timestamp is first turned into a
						// Date and only then converted to the XML calendar.
						contactFollowUp.setFollowUpDate(ABSServerUtils.fromDateToXMLGregorianCalendar(
								ABSDateUtils.fromTimestampToDate(contact.getFollowUpDate())));
						contactType.setContactFollowUp(objFactoryResp.createContactTypeContactFollowUp(contactFollowUp));
					}
					// In Progress information
					if (contact.getInProgressByUser() != null) {
						ContactType.ContactInProgress contactInProgress = objFactoryResp.createContactTypeContactInProgress();
						contactInProgress.setInProgressUserName(contact.getInProgressByUser().getName());
						contactInProgress.setInProgressDate(ABSServerUtils.fromTimestampToXMLGregorianCalendar(contact.getInProgressDate()));
						contactType.setContactInProgress(objFactoryResp.createContactTypeContactInProgress(contactInProgress));
					}
					// Contact Closing
					if (contact.getClosedByUser() != null) {
						ContactType.ContactClosing contactClosing = objFactoryResp.createContactTypeContactClosing();
						contactClosing.setClosingUserName(contact.getClosedByUser().getName());
						contactClosing.setClosingDate(ABSServerUtils.fromTimestampToXMLGregorianCalendar(contact.getCloseDate()));
						contactType.setContactClosing(objFactoryResp.createContactTypeContactClosing(contactClosing));
					}

					// ContactPerson Person or Name
					ContactType.ContactPerson contactPerson = objFactoryResp.createContactTypeContactPerson();
					// Exactly one of number or name is set. A linked contact person gives its
					// number, cast to long; otherwise the free-text name is used.
					if (contact.getContactPerson() != null) {
						contactPerson.setContactPersonNumber((long) contact.getContactPerson().getContactPersonNumber());
					} else {
						contactPerson.setContactPersonName(contact.getContactPersonName());
					}
					contactType.setContactPerson(contactPerson);

					// Optional Customer number
					if (contact.getCustomerLink() != null) {
						contactType.setCustomerNumber(contact.getCustomerLink().getCustomerNumber());
					}
					// Optional department number
					if (contact.getDepartmentLink() != null) {
						contactType.setDepartmentNumber(contact.getDepartmentLink().getDepartmentNumber());
					}
					// Optional business unit code
					if (contact.getBusinessUnit() != null) {
						contactType.setBusinessUnitCode(contact.getBusinessUnit().getCode());
					}
					// Optional Contact category code
					if (contact.getContactCategory() != null) {
						contactType.setContactCategoryCode(contact.getContactCategory().getCode());
					}
					// Contact call number
					contactType.setCallNumber(contact.getCallNumber());
					// Contact Status
					if (contact.getStatus() == 1) {
						contactType.setStatus("New");
					} else {
						if (contact.getStatus() == 2) {
							contactType.setStatus("Follow up needed");
						} else {
							if (contact.getStatus() == 3) {
								contactType.setStatus("In Progress");
							} else {
								contactType.setStatus("Closed");
							}
						}
					}

					// Contact Priority
					if (contact.getPriority() == 1) {
						contactType.setPriority("Low");
					} else {
						if (contact.getPriority() == 2) {
							contactType.setPriority("Medium");
						} else {
							contactType.setPriority("High");
						}
					}

					// ContactNotes
					contactType.setContactNotes(contact.getContactNotes());
					// Attachement
					contactType.setAttachement(contact.getAttachment());
					// Optional show on route list
					contactType.setShowOnRouteList(contact.isShowOnRouteAssistant());
					contactResponse.getContactList().add(contactType);
				}
			}
			return contactResponse;
		}
		return contactResponse;
	}

}
