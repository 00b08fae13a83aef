/*
 * Serves the report print call. It unmarshals the XML body into a PrintReportRequest and the
 * header into an ABSServiceHeader, records the header's function, and passes both to
 * InterfaceBOSPrintReport.processReportRequest. The bean's result becomes the response body, and
 * its ABSServiceResponse, marshalled to XML, becomes the response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSPrintReport;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.printreportrequest.PrintReportRequest;

public class ProcessPrintReport extends WebServiceProcess {

    /**
     * Re-fetched on every doExecute. It is read again after processing, so one instance must serve
     * both calls.
     */
    private InterfaceBOSPrintReport interfaceBOSPrintReport;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
    {
        WebServiceResponse webServiceResponse = new WebServiceResponse();

        interfaceBOSPrintReport = Main.getBean(InterfaceBOSPrintReport.class);

        // Receive request from web page
        String jaxbContext = PrintReportRequest.class.getPackage().getName();
        PrintReportRequest printReportRequest = (PrintReportRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        // Receive ABSServiceHeader request from web page
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        
        webServiceRequest.setFunction(msgHeader.getFunction());
        // Only the parsed request and header are passed on; the session and progress listener are
        // not used by this call.
        webServiceResponse.setWebServiceResponse(interfaceBOSPrintReport.processReportRequest(printReportRequest, msgHeader));
        
        // Receive ABSServiceResponse response from interface
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // This relies on processReportRequest having run first, because the bean's
        // ABSServiceResponse carries that call's result status.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSPrintReport.getABSServerResponse()));
        return webServiceResponse;
    }
}
