/*
 * Turns a customer billing comment web service request into a processing call and turns processing
 * results back into response XML. doExecute unmarshals the request body and the message header,
 * copies the header's function onto the request and hands the comment list, session and header to
 * the billing comments BOS bean. The bean's result becomes the response body, and the bean's
 * server response becomes the response header. The static convertToXML builds the response body
 * from result rows, one comment ID entry per row, each carrying the customer number and its
 * comments.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSCustomerBillingComments;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.BillingCommentType;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.CustomerBillingCommentRequest;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.CustomerBillingCommentType;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse.CustomerBillingCommentIDType;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse.CustomerBillingCommentResponse;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBException;

public class ProcessCustomerBillingComments extends WebServiceProcess{
	
	InterfaceBOSCustomerBillingComments interfaceBOSCustomerBillingComments;

	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		
		// The bean is fetched again on every call, and this same instance is later asked for the
		// header response.
		this.interfaceBOSCustomerBillingComments = Main.getBean(InterfaceBOSCustomerBillingComments.class); 
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		String jaxbContext = CustomerBillingCommentRequest.class.getPackage().getName();
		// The JAXB context is the package name of the generated request class, so the body must
		// match that schema.
		CustomerBillingCommentRequest request = (CustomerBillingCommentRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		List commentList = request.getCustomerBillingComment();
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		// The header is parsed from its own XML string, and only its function is copied onto the
		// request object.
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(interfaceBOSCustomerBillingComments.processCustomerBillingComments(session, commentList, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header response is read from the bean only after the processing call has run on it.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCustomerBillingComments.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * Each row of responseArray is an ArrayList holding the comment ID at index 0, the customer
	 * number at index 1 and an ArrayList of CustomerBillingComment at index 2.
	 */
	public static String convertToXML(ArrayList responseArray) throws JAXBException, IOException {
		
		String jaxbContext = CustomerBillingCommentResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		var objFactoryReq = new obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.ObjectFactory();
		var objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

		CustomerBillingCommentResponse commResponse = objFactory.createCustomerBillingCommentResponse();
		ArrayList data = null;
		CustomerBillingCommentIDType commentIdType = null;
		CustomerBillingCommentType commentType = null;
		BillingCommentType billCommType = null;
		CustomerBillingComment cbc = null;
		
		
		if(responseArray != null && !responseArray.isEmpty()){ 
		
			Iterator itList = responseArray.iterator();
			
			while(itList.hasNext()) {
			
				data = (ArrayList)itList.next();
				
				// Casting an Object to long unboxes it, so the element must be a Long or the cast
				// throws ClassCastException.
				long commentId = (long)data.get(0);
				
				commentIdType = objFactory.createCustomerBillingCommentIDType();
				
				commentIdType.setCustomerBillingCommentID(commentId);
				
				commentType = objFactoryReq.createCustomerBillingCommentType();
				// The comment type is linked to its ID entry before it is filled, and later
				// setters reach it through that shared reference.
				commentIdType.setCustomerBillingComment(commentType);
				
				long custNr = (long)data.get(1);
				commentType.setCustomerNumber(custNr);
				
				ArrayList commentList = (ArrayList)data.get(2);
				
				if(commentList != null && !commentList.isEmpty()) {
					Iterator it = commentList.iterator();
					
					while(it.hasNext()) {
						
						cbc = (CustomerBillingComment)it.next();
						
						billCommType = objFactoryReq.createBillingCommentType();
						commentType.getBillingComment().add(billCommType);
						
						billCommType.setType(BigInteger.valueOf(cbc.getType()));
						
						String description = cbc.getDescription();
						
						// CR and LF are both delimiters and empty tokens are skipped, so
						// "a\r\n\r\nb" becomes the two lines "a" and "b" with no blank lines.
						StringTokenizer tocken = new StringTokenizer(description, "\n\r");
				
						while(tocken.hasMoreTokens()) {
							String line = tocken.nextToken();
							billCommType.getDescription().add(line);
						}
						
						billCommType.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, cbc.getStartDate()));
						billCommType.setEndDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, cbc.getEndDate()));
					}
								
				}
			
				commResponse.getCustomerBillingCommentID().add(commentIdType);
			}
		}
		else {
			// A null or empty result still yields one entry, with the ID -1 and no customer
			// comment.
			commentIdType = objFactory.createCustomerBillingCommentIDType();
			commentIdType.setCustomerBillingCommentID(-1L);
			
			commResponse.getCustomerBillingCommentID().add(commentIdType);
		}
		
		return convertObjectToXML(jaxbContext, commResponse);
	}
}
