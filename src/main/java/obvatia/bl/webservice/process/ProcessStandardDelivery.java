/*
 * Handles standard delivery requests. The request body and header are parsed, and both are passed
 * to the standard delivery business bean. Its string result becomes the response body, and its
 * server response, marshalled to XML, becomes the header. The static `convertToXML` builds the
 * response body from a list of `StandardDelivery` objects. It emits either bare IDs or IDs with
 * full details, and it uses a single ID of -1 when the list is null or empty.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSStandardDelivery;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.CPLStandardDeliveryRequest;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.StandardDeliveryType;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse.CPLStandardDeliveryResponse;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse.StandardDeliveryIDType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessStandardDelivery extends WebServiceProcess {

    /**
     * Set on each `doExecute` call, and read again afterwards to obtain the server response for
     * the header.
     */
    InterfaceBOSStandardDelivery interfaceBOSStandardDelivery;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

        WebServiceResponse webServiceResponse = new WebServiceResponse();

        interfaceBOSStandardDelivery = Main.getBean(InterfaceBOSStandardDelivery.class);

        String jaxbContext = CPLStandardDeliveryRequest.class.getPackage().getName();

        CPLStandardDeliveryRequest sdRequest = (CPLStandardDeliveryRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());

        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        
        ABSServiceHeader msgHeader =  (ABSServiceHeader)convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceHeaderRequest());

        // The function from the header is stored on the request before the business call.
        webServiceRequest.setFunction(msgHeader.getFunction());

                webServiceResponse.setWebServiceResponse(interfaceBOSStandardDelivery.
                processStandardDelivery(sdRequest, msgHeader));

        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSStandardDelivery.getABSServerResponse()));

        return webServiceResponse;
    }

    /**
     * Emits one ID entry per `StandardDelivery`, in list order. When `isRetrieve` is true, each
     * entry also carries a detail element built with the request package's factory, because the
     * response reuses the request's `StandardDeliveryType`. When it is false, the detail is
     * explicitly null.
     */
    public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException{
        
        String jaxbContext = CPLStandardDeliveryResponse.class.getPackage().getName();
        
        ObjectFactory objFactory = new ObjectFactory();
        
        obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.ObjectFactory reqObjFactory = new obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.ObjectFactory();
               
        CPLStandardDeliveryResponse sdResponse = objFactory.createCPLStandardDeliveryResponse();
        
        // Null and empty lists take the same path and produce the single placeholder entry below.
        if (responseArray != null && !responseArray.isEmpty() ){
            
            Iterator itList = responseArray.iterator();

            
            while (itList.hasNext()){
                
                StandardDelivery sd = (StandardDelivery)itList.next();
                                                
                StandardDeliveryIDType sdIDType = objFactory.createStandardDeliveryIDType();

                // The entry is added to the response list before it is filled; it is the same
                // object, so the fields set afterwards still appear in the output.
                sdResponse.getStandardDelivery().add(sdIDType);

                sdIDType.setStandardDeliveryID(sd.getID());

                if(isRetrieve){                            
                    
                    StandardDeliveryType sdType = reqObjFactory.createStandardDeliveryType();
                    
                    sdIDType.setStandardDelivery(sdType);
                    
                    // The distribution point, its department and that department's customer, as
                    // well as the transport article, are dereferenced without null checks, so each
                    // must exist when details are retrieved.
                    sdType.setCustomerNumber(sd.getDistributionPoint().getDepartment().getCustomer().getNumber());
                    // The department number is wrapped with `BigInteger.valueOf`, while the
                    // distribution point number is passed through unchanged.
                    sdType.setDepartmentNumber(BigInteger.valueOf(sd.getDistributionPoint().getDepartment().getNumber()));
                    sdType.setDistributionPointNumber(sd.getDistributionPoint().getDistributionPointNumber());
                    sdType.setTransportArticleCode(sd.getTransportArticle().getCode());

                    // The plant department is optional; its code is only written when one is
                    // linked.
                    if (sd.getPlantDepartment() != null){
                        sdType.setPlantDepartmentCode(sd.getPlantDepartment().getCode());
                    }

                    sdType.setDeliverSterile(sd.isDeliverSterile());
                    sdType.setNumberOfTransportArticles(BigInteger.valueOf(sd.getNumberOfTransportArticles()));
                    sdType.setTruckLoadPosition(sd.getTruckLoadPosition());
                    sdType.setCleanReturn(sd.isCleanReturn());
                    sdType.setGenerateZeroLines(sd.isGeneratingZeroLines());
                    sdType.setCorrectShortages(sd.isCorrectShortages());
                    sdType.setCorrectOverdeliveries(sd.isCorrectOverDeliveries());                                    
                    
                } else {
                
                    // Without `isRetrieve`, only the ID is sent back.
                    sdIDType.setStandardDelivery(null);                
                
                }
            }
        } else {

            // A single entry with ID -1 and no detail is returned, so the response never has an
            // empty delivery list.
            StandardDeliveryIDType sdIDType = objFactory.createStandardDeliveryIDType();

            sdResponse.getStandardDelivery().add(sdIDType);

            sdIDType.setStandardDeliveryID(-1L);

            sdIDType.setStandardDelivery(null);

        }

        return convertObjectToXML(jaxbContext, sdResponse);
    }
}
