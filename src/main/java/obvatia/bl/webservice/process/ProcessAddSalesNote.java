/*
 * Handles an add-sales-note web service call. doExecute parses the request and header XML, records
 * the header's function on the request, and lets the InterfaceBOSAddSalesNote bean process the
 * parsed request together with the header. The bean's returned string becomes the response body
 * and its server response becomes the response header. The static convertToXML renders a WorkOrder
 * as a sales-note response holding the work order's ID and number.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSAddSalesNote;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.addsalesnoterequest.AddSalesNoteRequest;
import obvatia.webservice.generated.xmlbindings.addsalesnoteresponse.AddSalesNoteResponse;
import obvatia.webservice.generated.xmlbindings.addsalesnoteresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.addsalesnoteresponse.SalesNote;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessAddSalesNote extends WebServiceProcess {
	
	/**
	 * Assigned at the start of each doExecute call; both the processing call and the header
	 * conversion read it.
	 */
	private InterfaceBOSAddSalesNote interfaceBOS;

	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		interfaceBOS = Main.getBean(InterfaceBOSAddSalesNote.class);
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		String jaxbContext = AddSalesNoteRequest.class.getPackage().getName();
		
		AddSalesNoteRequest addSalesNoteRequest = (AddSalesNoteRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The header's function is copied onto the request object so later handling of this
		// request sees it.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(interfaceBOS.processAddSalesNote(addSalesNoteRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The server response is read only after processAddSalesNote has returned.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
		return webServiceResponse;
	}

	/** 
	 * Converts Workorder to XML that can be sent back to the webservice client
	 * @param wo
	 * @return xml representing the added Workorder
	 * @throws JAXBException 
	 * @throws IOException 
	 */
	public static String convertToXML(WorkOrder wo) throws JAXBException, IOException {
		// wo must not be null, since its ID and number are read unguarded.
		String jaxbContext = AddSalesNoteResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		AddSalesNoteResponse response = objFactory.createAddSalesNoteResponse();
		
		// Transform the work order to a sales note xml
		SalesNote sn = objFactory.createSalesNote();
		
		// The work order ID becomes the sales note's work order ID, and the work order number
		// becomes the sales note number.
		sn.setWorkOrderID(wo.getID());
		sn.setSalesNoteNumber(wo.getWorkOrderNumber());
		
		response.setSalesNotes(sn);
		
		// The serialized XML is returned as it is, with no tag post-processing.
		return convertObjectToXML(jaxbContext, response);
	}
}
