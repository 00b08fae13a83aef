/*
 * Handles contact category list web service calls and renders categories as response XML.
 * doExecute unmarshals body and header, copies the header's function onto the request and passes
 * both to the category list bean. It returns the bean's string result, with the bean's response
 * header marshalled to XML. convertToXML builds a ContactCategoryListResponse in which each
 * category carries its code, its default flag, and either one description for a requested language
 * or all of its stored descriptions.
 */
package obvatia.bl.webservice.process.contact;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.contact.InterfaceBOSContactCategoryList;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.contactcategorylistrequest.ContactCategoryListRequest;
import obvatia.webservice.generated.xmlbindings.contactcategorylistresponse.ContactCategoryListResponse;
import obvatia.webservice.generated.xmlbindings.contactcategorylistresponse.ContactCategoryType;
import obvatia.webservice.generated.xmlbindings.contactcategorylistresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessContactCategoryList extends WebServiceProcess {

	/**
	 * Reassigned from the bean lookup at the start of every doExecute. Because it lives on the
	 * instance, calls made on the same instance share it.
	 */
	private InterfaceBOSContactCategoryList interfaceBOSContactCategoryList;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSContactCategoryList = Main.getBean(InterfaceBOSContactCategoryList.class);
		String jaxbContext = ContactCategoryListRequest.class.getPackage().getName();
		ContactCategoryListRequest request = (ContactCategoryListRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
		// Stores the header's function on the request object passed in, before the bean processes
		// the request.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSContactCategoryList.processContactCategoryList(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The response header is taken from the bean only after processContactCategoryList has
		// run.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSContactCategoryList.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<ContactCategory> contactCategories, String languageCode) throws JAXBException, IOException {
		String jaxbContext = ContactCategoryListResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		ContactCategoryListResponse contactCategoryResponse = ProcessContactCategoryList
				.convertPersistenObjectToXML(objFactory, contactCategories, languageCode);
		// Marshals using the ContactCategoryListResponse package as the JAXB context name.
		return convertObjectToXML(jaxbContext, contactCategoryResponse);
	}

	public static ContactCategoryListResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp,
			ArrayList<ContactCategory> contactCategories, String languageCode) {
		ContactCategoryListResponse contactCategoryListResponse = objFactoryResp.createContactCategoryListResponse();
		// Null or empty input returns the empty response created above.
		if (null != contactCategories && !contactCategories.isEmpty()) {
			for (ContactCategory contactCategory : contactCategories) {
				ContactCategoryType contactCategoryType = objFactoryResp.createContactCategoryType();
				contactCategoryType.setCode(contactCategory.getCode());
				contactCategoryType.setDefaultContactCategory(contactCategory.isDefaultContactCategory());
				// With a language code, a single description is written using that code and the
				// text from getDescription(); the code is not checked against the category's
				// stored languages. Without one, every entry from getAllDescriptions() is copied
				// with its own language code, so a category described in two languages yields two
				// DescriptionType entries.
				if (languageCode != null) {
					ContactCategoryType.DescriptionType descriptionType = objFactoryResp.createContactCategoryTypeDescriptionType();
					descriptionType.setLanguageCode(languageCode);
					descriptionType.setDescription(contactCategory.getDescription());
					contactCategoryType.getDescriptionType().add(descriptionType);
				} else {
					for (DescriptionObject descr : contactCategory.getAllDescriptions()) {
						ContactCategoryType.DescriptionType descriptionType = objFactoryResp.createContactCategoryTypeDescriptionType();
						// Each stored description needs a non-null language, or getCode() throws
						// here.
						descriptionType.setLanguageCode(descr.getLanguage().getCode());
						descriptionType.setDescription(descr.getDescription());
						contactCategoryType.getDescriptionType().add(descriptionType);
					}
				}
				contactCategoryListResponse.getContactCategoryList().add(contactCategoryType);
			}
			return contactCategoryListResponse;
		}
		return contactCategoryListResponse;
	}

}
