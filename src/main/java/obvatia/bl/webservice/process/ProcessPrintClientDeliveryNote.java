/*
 * Serves the client delivery note print call. It unmarshals the XML body into a
 * PrintClientDeliveryNoteRequest and the header into an ABSServiceHeader, records the header's
 * function, and passes both to the InterfaceBOSPrintClientDeliveryNote bean. The bean's result
 * becomes the response body, and its ABSServiceResponse, marshalled to XML, becomes the response
 * header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSPrintClientDeliveryNote;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.printclientdeliverynoterequest.PrintClientDeliveryNoteRequest;

public class ProcessPrintClientDeliveryNote extends WebServiceProcess {
    /**
     * Package-private and overwritten on every doExecute. The same instance supplies both the
     * processing result and the header response.
     */
    InterfaceBOSPrintClientDeliveryNote interfaceBOSPrintClientDeliveryNote;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
    {
        WebServiceResponse webServiceResponse = new WebServiceResponse();

        interfaceBOSPrintClientDeliveryNote = Main.getBean(InterfaceBOSPrintClientDeliveryNote.class);

        // Receive request from web page
        String jaxbContext = PrintClientDeliveryNoteRequest.class.getPackage().getName();
        PrintClientDeliveryNoteRequest printClientDeliveryNoteRequest = (PrintClientDeliveryNoteRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        // Receive ABSServiceHeader request from web page
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());

        // Copying the function before processing means it is recorded even if the print call
        // throws.
        webServiceRequest.setFunction(msgHeader.getFunction());

        webServiceResponse.setWebServiceResponse(interfaceBOSPrintClientDeliveryNote.processPrintClientDeliveryNote(printClientDeliveryNoteRequest, msgHeader));

        // Receive ABSServiceResponse response from interface
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // This must come after processPrintClientDeliveryNote, because the ABSServiceResponse read
        // here reflects that call's outcome.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSPrintClientDeliveryNote.getABSServerResponse()));

        return webServiceResponse;
    }
}
