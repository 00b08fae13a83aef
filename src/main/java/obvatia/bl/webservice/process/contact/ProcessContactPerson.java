/*
 * Handles contact person web service calls and renders contact persons as response XML. doExecute
 * follows the same steps as the other contact processes: it unmarshals body and header and copies
 * the header's function to the request. It then passes both to the contact person bean and
 * marshals the bean's response header. convertToXML maps each ContactPerson one to one onto a
 * ContactPersonType inside a ContactPersonResponse, keeping the list order.
 */
package obvatia.bl.webservice.process.contact;

import obvatia.bl.Main;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.contact.InterfaceBOSContactPerson;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.contactpersonrequest.ContactPersonRequest;
import obvatia.webservice.generated.xmlbindings.contactpersonresponse.ContactPersonResponse;
import obvatia.webservice.generated.xmlbindings.contactpersonresponse.ContactPersonType;
import obvatia.webservice.generated.xmlbindings.contactpersonresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessContactPerson extends WebServiceProcess {

	/**
	 * Overwritten with the bean lookup at the start of each doExecute, and shared by any calls
	 * made on the same instance.
	 */
	private InterfaceBOSContactPerson interfaceBOSContactPerson;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSContactPerson = Main.getBean(InterfaceBOSContactPerson.class);
		String jaxbContext = ContactPersonRequest.class.getPackage().getName();
		ContactPersonRequest request = (ContactPersonRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
		// Stores the header's function on the request object passed in, which the caller still
		// holds afterwards.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSContactPerson.processContactPerson(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Read from the bean only after processContactPerson has handled this request.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSContactPerson.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<ContactPerson> contactPersons) throws JAXBException, IOException {
		String jaxbContext = ContactPersonResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		ContactPersonResponse contactPersonResponse = ProcessContactPerson.convertPersistenObjectToXML(objFactory, contactPersons);
		// Marshals using the ContactPersonResponse package as the JAXB context name.
		return convertObjectToXML(jaxbContext, contactPersonResponse);
	}

	public static ContactPersonResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp,
			ArrayList<ContactPerson> contactPersons) {
		ContactPersonResponse contactPersonResponse = objFactoryResp.createContactPersonResponse();
		// Null or empty input returns the empty response created above.
		if (null != contactPersons && !contactPersons.isEmpty()) {
			for (ContactPerson cp : contactPersons) {
				ContactPersonType contactPersonType = objFactoryResp.createContactPersonType();
				// Every contact person needs a customer and a contact person function, because
				// their number and code are read without null checks; a missing one throws a
				// NullPointerException.
				contactPersonType.setCustomerNumber(cp.getCustomer().getNumber());
				contactPersonType.setContactPersonNumber(cp.getContactPersonNumber());
				contactPersonType.setName(cp.getName());
				contactPersonType.setContactPersonFunctionCode(cp.getContactPersonFunction().getCode());
				contactPersonType.setActive(cp.isActive());
				// Contact details and the active and invoice flags are copied across as they are.
				contactPersonType.setEmail(cp.getEMail());
				contactPersonType.setPhone(cp.getPhone());
				contactPersonType.setMobilePhone(cp.getMobilePhone());
				contactPersonType.setFax(cp.getFax());
				contactPersonType.setInvoiceContactPerson(cp.isInvoiceContactPerson());
				contactPersonResponse.getContactPerson().add(contactPersonType);
			}
			return contactPersonResponse;
		}
		return contactPersonResponse;
	}

}
