/*
 * Handles a web service call that lists survey types. doExecute unmarshals the request and the ABS
 * service header and delegates to the InterfaceBOSSurveyTypeList bean. It returns the bean's
 * result with the bean's marshalled server response as the header reply. The static converters
 * copy each SurveyType's code, description, frequency and flags into a SurveyTypeType element of
 * the response.
 */
package obvatia.bl.webservice.process.survey;

import obvatia.bl.Main;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.survey.InterfaceBOSSurveyTypeList;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.surveytypelistrequest.SurveyTypeListRequest;
import obvatia.webservice.generated.xmlbindings.surveytypelistresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.surveytypelistresponse.SurveyTypeListResponse;
import obvatia.webservice.generated.xmlbindings.surveytypelistresponse.SurveyTypeType;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessSurveyTypeList extends WebServiceProcess {

	/**
	 * Looked up anew in each doExecute call, then used for both processing and the later
	 * getABSServerResponse call.
	 */
	private InterfaceBOSSurveyTypeList interfaceBOSSurveyTypeList;

	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		interfaceBOSSurveyTypeList = Main
				.getBean(InterfaceBOSSurveyTypeList.class);

		String jaxbContext = SurveyTypeListRequest.class.getPackage()
				.getName();

		SurveyTypeListRequest request = (SurveyTypeListRequest) convertXMLToObject(
				jaxbContext, (String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(
				jaxbContext, (String) webServiceRequest
						.getWebServiceHeaderRequest());
		// The header's function is stored on the request before the bean runs.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse
				.setWebServiceResponse(interfaceBOSSurveyTypeList
						.processSurveyTypeList(session, request, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header reply comes from the bean after processSurveyTypeList has completed, so the
		// two calls keep this order.
		webServiceResponse
				.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
						interfaceBOSSurveyTypeList.getABSServerResponse()));

		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<SurveyType> surveyTypes)
			throws JAXBException, IOException {
		String jaxbContext = SurveyTypeListResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		SurveyTypeListResponse surveyTypeListResponse = convertPersistenObjectToXML(objFactory, surveyTypes);
		return convertObjectToXML(jaxbContext,
				surveyTypeListResponse);
	}

	public static SurveyTypeListResponse convertPersistenObjectToXML(
			ObjectFactory objFactoryResp, ArrayList<SurveyType> surveyTypes) {

		SurveyTypeListResponse surveyTypeListResponse = objFactoryResp.createSurveyTypeListResponse();

		// For a null or empty list, the empty response object is returned as is.
		if (surveyTypes != null && !surveyTypes.isEmpty()) {

			for (SurveyType surveyType : surveyTypes) {
				// One element per survey type, added in input order.
				SurveyTypeType surveyTypeType = objFactoryResp.createSurveyTypeType();
				surveyTypeType.setCode(surveyType.getCode());
				surveyTypeType.setDescription(surveyType.getDescription());
				surveyTypeType.setActive(surveyType.isActive());
				// Narrowing to short keeps the frequency exact only for values from -32768 to
				// 32767.
				surveyTypeType.setFrequency((short)surveyType.getFrequency());
				surveyTypeType.setAutoAddNewCustomer(surveyType.isAutoAddNewCustomer());
				// The binding's setter is setEntryViaWeb, while the domain getter is
				// isEntryViaWEB.
				surveyTypeType.setEntryViaWeb(surveyType.isEntryViaWEB());
				surveyTypeType.setExportToRouteAssistant(surveyType.isExportToRouteAssistant());

				surveyTypeListResponse.getSurveyTypeList().add(surveyTypeType);
			}

			return surveyTypeListResponse;

		} else {
			return surveyTypeListResponse;
		}

	}

}
