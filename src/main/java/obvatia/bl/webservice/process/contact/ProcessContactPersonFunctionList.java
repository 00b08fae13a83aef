/*
 * Handles a web service call that lists contact person functions. doExecute unmarshals the request
 * body and the ABS service header from XML strings and passes both to the business bean fetched
 * from Main. It returns the bean's result as the body and the bean's ABS server response,
 * marshalled to XML, as the header reply. The static convertToXML and convertPersistenObjectToXML
 * pair builds the JAXB response body from ContactPersonFunction objects, either with one
 * description in a given language or with every stored description.
 */
package obvatia.bl.webservice.process.contact;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.customer.ContactPersonFunction;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.contact.InterfaceBOSContactPersonFunctionList;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistrequest.ContactPersonFunctionListRequest;
import obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse.ContactPersonFunctionListResponse;
import obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse.ContactPersonFunctionType;
import obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessContactPersonFunctionList extends WebServiceProcess {

	/**
	 * Assigned at the start of each doExecute call and read again at its end, so the processing
	 * call and getABSServerResponse reach the same bean instance.
	 */
	private InterfaceBOSContactPersonFunctionList interfaceBOSContactPersonFunctionList;

	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		interfaceBOSContactPersonFunctionList = Main
				.getBean(InterfaceBOSContactPersonFunctionList.class);

		String jaxbContext = ContactPersonFunctionListRequest.class.getPackage()
				.getName();

		// Each unmarshal and marshal takes the package name of its generated binding class as the
		// JAXB context path, so jaxbContext is reassigned before each conversion.
		ContactPersonFunctionListRequest request = (ContactPersonFunctionListRequest) convertXMLToObject(
				jaxbContext, (String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(
				jaxbContext, (String) webServiceRequest
						.getWebServiceHeaderRequest());
		// The header's function is copied onto the incoming request before the bean is called.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse
				.setWebServiceResponse(interfaceBOSContactPersonFunctionList
						.processContactPersonFunctionList(session, request,
								msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header reply is fetched only after processContactPersonFunctionList has run on the
		// same bean, so these two steps must keep this order.
		webServiceResponse
				.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
						interfaceBOSContactPersonFunctionList
								.getABSServerResponse()));

		return webServiceResponse;
	}

	public static String convertToXML(
			ArrayList<ContactPersonFunction> contactPersonFunctions, String languageCode)
			throws JAXBException, IOException {
		String jaxbContext = ContactPersonFunctionListResponse.class
				.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		// The body is built first as a JAXB object and then marshalled with the response package's
		// context.
		ContactPersonFunctionListResponse contactPersonFunctionListResponse = convertPersistenObjectToXML(
				objFactory, contactPersonFunctions, languageCode);
		return convertObjectToXML(jaxbContext,
				contactPersonFunctionListResponse);
	}

	public static ContactPersonFunctionListResponse convertPersistenObjectToXML(
			ObjectFactory objFactoryResp, ArrayList<ContactPersonFunction> contactPersonFunctions, String languageCode) {

		ContactPersonFunctionListResponse contactPersonFunctionListResponseType = objFactoryResp
				.createContactPersonFunctionListResponse();

		// A null or empty list still returns the freshly created response element, with an empty
		// function list, never null.
		if (contactPersonFunctions != null && !contactPersonFunctions.isEmpty()) {

			for (ContactPersonFunction contactPersonFunction : contactPersonFunctions) {

				ContactPersonFunctionType contactPersonType = objFactoryResp
						.createContactPersonFunctionType();
				contactPersonType.setCode(contactPersonFunction.getCode());
				
				// With a language code such as FR, each function gets exactly one description
				// entry tagged FR, filled from getDescription(). With a null code, each
				// DescriptionObject from getAllDescriptions() becomes its own entry tagged with
				// its language's code, so a function with three translations yields three entries.
				if (languageCode != null) {
					ContactPersonFunctionType.DescriptionType descriptionType = objFactoryResp.createContactPersonFunctionTypeDescriptionType();
					descriptionType.setLanguageCode(languageCode);
					descriptionType.setDescription(contactPersonFunction.getDescription());
					contactPersonType.getDescriptionType().add(descriptionType);
				} else {
					for (DescriptionObject descr : contactPersonFunction.getAllDescriptions()) {
						ContactPersonFunctionType.DescriptionType descriptionType = objFactoryResp.createContactPersonFunctionTypeDescriptionType();
						descriptionType.setLanguageCode(descr.getLanguage().getCode());
						descriptionType.setDescription(descr.getDescription());
						contactPersonType.getDescriptionType().add(descriptionType);
					}
				}
				
				// Functions are added to the response in the order of the input list.
				contactPersonFunctionListResponseType
						.getContactPersonFunctionList().add(contactPersonType);

			}

			return contactPersonFunctionListResponseType;

		} else {
			return contactPersonFunctionListResponseType;
		}

	}

}
