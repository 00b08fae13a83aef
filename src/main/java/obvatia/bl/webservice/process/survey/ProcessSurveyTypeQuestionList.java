/*
 * Handles a web service call that lists survey questions. doExecute parses the request and the ABS
 * service header, calls the InterfaceBOSSurveyTypeQuestionList bean, and returns its result with
 * the marshalled server response. The static converter groups the questions into category
 * elements, starting a new category whenever the category ID differs from the previous question's
 * ID. For this reason, questions of one category must be adjacent in the input list to land in a
 * single category element.
 */
package obvatia.bl.webservice.process.survey;

import obvatia.bl.Main;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.survey.InterfaceBOSSurveyTypeQuestionList;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.surveytypequestionlistrequest.SurveyTypeQuestionListRequest;
import obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse.SurveyTypeQuestionCategoryType;
import obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse.SurveyTypeQuestionListResponse;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessSurveyTypeQuestionList extends WebServiceProcess {

	/**
	 * Reassigned per doExecute call; the same instance serves the processing call and the later
	 * server response read.
	 */
	private InterfaceBOSSurveyTypeQuestionList interfaceBOSSurveyTypeQuestionList;

	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		interfaceBOSSurveyTypeQuestionList = Main
				.getBean(InterfaceBOSSurveyTypeQuestionList.class);

		String jaxbContext = SurveyTypeQuestionListRequest.class.getPackage()
				.getName();

		SurveyTypeQuestionListRequest request = (SurveyTypeQuestionListRequest) convertXMLToObject(
				jaxbContext, (String) webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(
				jaxbContext, (String) webServiceRequest
						.getWebServiceHeaderRequest());
		// The function from the header is set on the request before processing.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse
				.setWebServiceResponse(interfaceBOSSurveyTypeQuestionList
						.processSurveyTypeQuestionList(session, request, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The server response is read only after processSurveyTypeQuestionList has run on this
		// bean.
		webServiceResponse
				.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
						interfaceBOSSurveyTypeQuestionList.getABSServerResponse()));

		return webServiceResponse;
	}

	public static String convertToXML(ArrayList<SurveyTypeQuestion> surveyTypeQuestions)
			throws JAXBException, IOException {
		String jaxbContext = SurveyTypeQuestionListResponse.class
				.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		SurveyTypeQuestionListResponse contactCategoryResponse = convertPersistenObjectToXML(
				objFactory, surveyTypeQuestions);
		return convertObjectToXML(jaxbContext,
				contactCategoryResponse);
	}

	public static SurveyTypeQuestionListResponse convertPersistenObjectToXML(
			ObjectFactory objFactoryResp, ArrayList<SurveyTypeQuestion> surveyTypeQuestions) {

		SurveyTypeQuestionListResponse surveyTypeQuestionListResponse = objFactoryResp.createSurveyTypeQuestionListResponse();

		// A null or empty list returns an empty response with no categories.
		if (surveyTypeQuestions != null && !surveyTypeQuestions.isEmpty()) {
			
			// A value of -1 marks that no category has been opened yet, so the first question
			// always starts one.
			long previousID = -1;
			SurveyTypeQuestionCategoryType surveyTypeQuestionCategoryType = null;
			for (SurveyTypeQuestion survTypeQuest : surveyTypeQuestions) {
				
				// A change in category ID opens a fresh category element. For category IDs 5, 5,
				// 7, the first question opens category 5, the second joins it, and the third opens
				// category 7. For IDs 5, 7, 5, three category elements are produced, with 5
				// appearing twice.
				if (previousID != survTypeQuest.getSurveyTypeQuestionCategory().getID()) {
					surveyTypeQuestionCategoryType = objFactoryResp.createSurveyTypeQuestionCategoryType();
					surveyTypeQuestionCategoryType.setDescription(survTypeQuest.getSurveyTypeQuestionCategory().getDescription());
					surveyTypeQuestionCategoryType.setID(survTypeQuest.getSurveyTypeQuestionCategory().getID());
				}
				
				SurveyTypeQuestionCategoryType.SurveyTypeQuestion surveyTypeQuestionCategoryTypeSurveyTypeQuestionType = objFactoryResp.createSurveyTypeQuestionCategoryTypeSurveyTypeQuestion();
				surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.setQuestionNumber((short)survTypeQuest.getQuestionNumber());
				surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.setDescription(survTypeQuest.getDescription());
				// Options 1 and 2 are always added, and options 3 to 5 only when non-null, so each
				// option list has between two and five entries in option order.
				surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.getOptionList().add(survTypeQuest.getOption1());
				surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.getOptionList().add(survTypeQuest.getOption2());
				if (survTypeQuest.getOption3() != null) {
					surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.getOptionList().add(survTypeQuest.getOption3());
				}
				if (survTypeQuest.getOption4() != null) {
					surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.getOptionList().add(survTypeQuest.getOption4());
				}
				if (survTypeQuest.getOption5() != null) {
					surveyTypeQuestionCategoryTypeSurveyTypeQuestionType.getOptionList().add(survTypeQuest.getOption5());
				}
				
				// The question goes into the current category element even when that element is
				// already in the response list. This works because the list holds the same object,
				// so later questions still show up there.
				surveyTypeQuestionCategoryType.getSurveyTypeQuestion().add(surveyTypeQuestionCategoryTypeSurveyTypeQuestionType);

				// The category is appended once per run of equal IDs, right after its first
				// question, and previousID then moves to that ID so the rest of the run skips both
				// branches.
				if (previousID != survTypeQuest.getSurveyTypeQuestionCategory().getID()) {
					surveyTypeQuestionListResponse.getSurveyTypeQuestioCategoryList().add(surveyTypeQuestionCategoryType);
					previousID = survTypeQuest.getSurveyTypeQuestionCategory().getID();
				}

			}

			return surveyTypeQuestionListResponse;

		} else {
			return surveyTypeQuestionListResponse;
		}

	}

}
