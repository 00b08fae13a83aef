/*
 * Handles a soil-transfer web-service call by unmarshalling the request body and loading it into
 * the soil-count frame bean. Reissue is switched off, and the bean is asked for a response built
 * from the request header. The bean's reply string and its server response are combined through
 * the inherited response builder. The static converter turns a list of BigInteger status values
 * into TransferSoilResponse XML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceSoilCountFrame;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.transfersoilrequest.TransferSoilRequest;
import obvatia.webservice.generated.xmlbindings.transfersoilresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.transfersoilresponse.TransferSoilResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessTransferSoil extends WebServiceProcess{
	InterfaceSoilCountFrame interfaceSoilCountFrame;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		interfaceSoilCountFrame = Main.getBean(InterfaceSoilCountFrame.class);
		TransferSoilRequest transferSoilRequest = (TransferSoilRequest) convertXMLToObject(TransferSoilRequest.class.getPackage().getName(), (String) webServiceRequest.getWebServiceRequest());
		
		// Passing null takes the empty-list branch of convertObjToXML, so this is always the empty
		// string.
		String nullObjToXml = convertObjToXML(null);
		
		// The transfer data and the reissue flag are set on the bean before getResponse is called.
		interfaceSoilCountFrame.setTransferSoil(transferSoilRequest);
		interfaceSoilCountFrame.setReissue(false);
		String stringResponse = interfaceSoilCountFrame.getResponse(getHeader(webServiceRequest), true, nullObjToXml);
		return getWebServResponse(stringResponse, interfaceSoilCountFrame.getABSServerResponse());
	}

	public static String convertObjToXML(ArrayList listObj) throws JAXBException, IOException {
		// A null or empty list returns "" instead of XML. A list of two values such as 1 and 2
		// gives two status elements. Every element must be a BigInteger, or the cast throws
		// ClassCastException.
		if(listObj != null && !listObj.isEmpty()){
			String jaxbContext=TransferSoilResponse.class.getPackage().getName();
			ObjectFactory objFactory=new ObjectFactory();
			TransferSoilResponse transferSoilCResponse = objFactory.createTransferSoilResponse();
			
			for(Iterator it = listObj.iterator(); it.hasNext();){
				transferSoilCResponse.getStatus().add((BigInteger)it.next());
			}
			
			return convertObjectToXML(jaxbContext, transferSoilCResponse);
		}else{
			return "";
		}
	}

}
