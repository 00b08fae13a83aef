/*
 * Handles the purchase order web service call. It unmarshals the request, lets the purchase order
 * bean map it into a list of persistent objects, and copies the function from the ABS header onto
 * the request. The bean then processes the list for the session, and its server response is
 * marshalled as the reply header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSPurchaseOrder;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.purchaseorderrequest.PurchaseOrderRequest;

import java.util.ArrayList;

public class ProcessPurchaseOrder extends WebServiceProcess {
    /**
     * Fetched anew on every doExecute. Mapping, processing and the server-response read all go
     * through this one instance.
     */
    InterfaceBOSPurchaseOrder interfaceBOS;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception{
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        interfaceBOS = Main.getBean(InterfaceBOSPurchaseOrder.class);
        String jaxbContext = PurchaseOrderRequest.class.getPackage().getName();
        PurchaseOrderRequest pgRequest = (PurchaseOrderRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());
        ArrayList poList = interfaceBOS.mapWebSrvObjectToPersistentObject(pgRequest);
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction()); 
        webServiceResponse.setWebServiceResponse(interfaceBOS.processPurchaseOrder(session, poList, msgHeader));
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // Read only after processPurchaseOrder, so it reflects the outcome of that call.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
        return webServiceResponse;
    }
}
