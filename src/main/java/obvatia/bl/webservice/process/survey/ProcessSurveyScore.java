/*
 * Handles a web service call about survey scores. doExecute parses the request body and the ABS
 * service header and hands them to the InterfaceBOSSurveyScore bean. It returns the bean's result
 * together with the bean's marshalled ABS server response. The static converters turn SurveyScore
 * objects into SurveyScoreType elements, one per score, each carrying question, contact, customer,
 * date, score and remark.
 */
package obvatia.bl.webservice.process.survey;

import obvatia.bl.Main;
import obvatia.bl.customer.SurveyScore;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.survey.InterfaceBOSSurveyScore;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.surveyscorerequest.SurveyScoreRequest;
import obvatia.webservice.generated.xmlbindings.surveyscoreresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.surveyscoreresponse.SurveyScoreResponse;
import obvatia.webservice.generated.xmlbindings.surveyscoreresponse.SurveyScoreType;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessSurveyScore extends WebServiceProcess {

	/**
	 * Reassigned on every doExecute call and read again after processing to build the header
	 * reply.
	 */
	private InterfaceBOSSurveyScore interfaceBOSSurveyScore;

	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		interfaceBOSSurveyScore = Main
				.getBean(InterfaceBOSSurveyScore.class);

		String jaxbContext = SurveyScoreRequest.class.getPackage()
				.getName();

		SurveyScoreRequest request = (SurveyScoreRequest) convertXMLToObject(
				jaxbContext, (String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(
				jaxbContext, (String) webServiceRequest
						.getWebServiceHeaderRequest());
		// The request records the header's function before processing starts.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse
				.setWebServiceResponse(interfaceBOSSurveyScore
						.processSurveyScore(session, request, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The bean's server response is read only after processSurveyScore, from the same instance
		// held in the field.
		webServiceResponse
				.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
						interfaceBOSSurveyScore.getABSServerResponse()));

		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<SurveyScore> surveyScores)
			throws JAXBException, IOException {
		String jaxbContext = SurveyScoreResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		SurveyScoreResponse surveyScoreResponse = convertPersistenObjectToXML(objFactory, surveyScores);
		return convertObjectToXML(jaxbContext,
				surveyScoreResponse);
	}

	public static SurveyScoreResponse convertPersistenObjectToXML(
			ObjectFactory objFactoryResp, ArrayList<SurveyScore> surveyScores) {

		SurveyScoreResponse surveyScoreResponse = objFactoryResp.createSurveyScoreResponse();

		// A null or empty list gives an empty SurveyScoreResponse, not null.
		if (surveyScores != null && !surveyScores.isEmpty()) {

			for (SurveyScore ss : surveyScores) {
				SurveyScoreType surveyScoreType = objFactoryResp.createSurveyScoreType();
				// The question element must be set before the next lines reach it through
				// getSurveyTypeQuestion(). The survey type code is taken by walking from the
				// question to its category and then to that category's type.
				surveyScoreType.setSurveyTypeQuestion(objFactoryResp.createSurveyQuestionType());
				surveyScoreType.getSurveyTypeQuestion().setSurveyTypeCode(ss.getSurveyTypeQuestion().getSurveyTypeQuestionCategory().getSurveyType().getCode());
				surveyScoreType.getSurveyTypeQuestion().setSurveyTypeQuestionCategoryID(ss.getSurveyTypeQuestion().getSurveyTypeQuestionCategory().getID());
				// The cast to short keeps only the low 16 bits, so a question number arrives
				// unchanged only within -32768 to 32767.
				surveyScoreType.getSurveyTypeQuestion().setQuestionNumber((short)ss.getSurveyTypeQuestion().getQuestionNumber());
				
				// A contact element is always created. It holds the contact person number when a
				// contact person is present, and otherwise the random survey contact person value;
				// it never holds both.
				surveyScoreType.setContact(objFactoryResp.createContactType());
				if (ss.getContactPerson() != null) {
					surveyScoreType.getContact().setContactPersonNumber((long)ss.getContactPerson().getContactPersonNumber());
				} else {
					surveyScoreType.getContact().setRandomSurveyContactPerson(ss.getRandomSurveyContactPerson());
				}
				surveyScoreType.setCustomerNumber(ss.getCustomer().getNumber());
				// The survey date is converted to an XMLGregorianCalendar through ABSServerUtils
				// for the XML binding.
				surveyScoreType.setSurveyDate(ABSServerUtils.fromDateToXMLGregorianCalendar(ss.getSurveyDate()));
				// The same short narrowing applies here, so a score of 7 stays 7 but values
				// outside the short range would not survive.
				surveyScoreType.setScore((short)ss.getScore());
				surveyScoreType.setRemark(ss.getRemark());

				surveyScoreResponse.getSurveyScoreList().add(surveyScoreType);

			}

			return surveyScoreResponse;

		} else {
			return surveyScoreResponse;
		}

	}

}
