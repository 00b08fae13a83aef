/*
 * Parses the XML request body into a soil count request and the XML header into a service header,
 * then hands the route control ID and header to the soil count business bean. The bean's result
 * becomes the response body, and the bean's server response, marshalled to XML, becomes the
 * response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSSoilCountProcessing;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.processsoilcountrequest.ProcessSoilCountRequest;

public class ProcessSoilCountProcessing extends WebServiceProcess {
    
    InterfaceBOSSoilCountProcessing interfaceBOSSoilCountProcessing;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        
        WebServiceResponse webServiceResponse = new WebServiceResponse();       

        // The bean is stored in the field, so the response header read at the end comes from the
        // same instance that ran the soil count call.
        interfaceBOSSoilCountProcessing = Main.getBean(InterfaceBOSSoilCountProcessing.class);
                        
        // Each conversion gets the package name of its generated binding class, so the variable is
        // reassigned before every parse or marshal to match the type being converted.
        String jaxbContext = ProcessSoilCountRequest.class.getPackage().getName();
        
        ProcessSoilCountRequest processSoilCountRequest = (ProcessSoilCountRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());        
        
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader =  (ABSServiceHeader)convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceHeaderRequest());        
        
        // The function named in the parsed header is copied onto the incoming request object, so
        // callers holding that request can see which function was invoked.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // `getRouteControlID()` is narrowed to a long with `longValue()`; a missing ID would throw
        // a NullPointerException before the business call is made.
        long rcID = processSoilCountRequest.getRouteControlID().longValue();
                        
        webServiceResponse.setWebServiceResponse(interfaceBOSSoilCountProcessing.
                processSoilCountProcessing(rcID, msgHeader));             
                
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSSoilCountProcessing.getABSServerResponse()));
                    
        return webServiceResponse;
    }

}
