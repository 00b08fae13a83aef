/*
 * Serves standard-delivery product lookups. The request body and header are parsed, and the
 * delivery date is rebuilt as a Timestamp, with missing time parts set to zero. The business bean
 * then returns the matching lines as the response body, and its server response is marshalled as
 * the response header. A separate static helper turns a list of standard delivery lines into the
 * response XML. It adds an empty namespace attribute to the `standardDeliveries` element.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.standarddeliveryrequest.StandardDeliveryRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliveryresponse.ArrayOfStandardDelivery;
import obvatia.webservice.generated.xmlbindings.standarddeliveryresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.standarddeliveryresponse.StandardDeliveryProduct;
import obvatia.webservice.generated.xmlbindings.standarddeliveryresponse.StandardDeliveryResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessStandardDeliveries extends WebServiceProcess {
        
    /**
     * Assigned in `doExecute` before `getStandardDeliveryLines` runs; that private method reads
     * this field, so it depends on `doExecute` having set it first.
     */
    InterfaceBOSWebSrv interfaceBOS;
    
    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        
        WebServiceResponse webServiceResponse = new WebServiceResponse();       

        interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);
                        
        String jaxbContext = StandardDeliveryRequest.class.getPackage().getName(); 
        
        StandardDeliveryRequest stdDelRequest = (StandardDeliveryRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());
        
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader =  (ABSServiceHeader)convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceHeaderRequest());        
        
        // Copies the header's function onto the request object before the lookup, so it is already
        // set even if the lookup throws.
        webServiceRequest.setFunction(msgHeader.getFunction());
        
        // The string returned by the bean is used unchanged as the response body; the body is not
        // marshalled here.
        webServiceResponse.setWebServiceResponse(getStandardDeliveryLines(msgHeader, stdDelRequest));             
        
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        // The response header is marshalled from the bean's server response after the lookup has
        // returned.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
                    
        return webServiceResponse;
    }
    
    /**
     * Builds one product element per `StandardDeliveryLine` in list order, wraps them in the array
     * and response objects, marshals the result and then patches the namespace. A null list yields
     * a response with an empty array rather than a missing one. Each list entry must be a
     * `StandardDeliveryLine`, or the cast throws ClassCastException.
     */
    public static String convertStandardDeliveriesToXML(ArrayList standardDeliveryLines) throws JAXBException, IOException{
     
        String jaxbContext = StandardDeliveryResponse.class.getPackage().getName();
                
        ObjectFactory objFactory = new ObjectFactory();
        
        StandardDeliveryResponse standardDeliveryResponse = objFactory.createStandardDeliveryResponse();
                        
        ArrayOfStandardDelivery xmlArrayofStandardDelivery = objFactory.createArrayOfStandardDelivery();
        
        if (standardDeliveryLines != null){
            
            Iterator it = standardDeliveryLines.iterator();

            while (it.hasNext()){

                // The product list per customer and its finishing method, product and size
                // definition are dereferenced without null checks, so each must be present on
                // every line.
                StandardDeliveryLine sdl = (StandardDeliveryLine)it.next();

                StandardDeliveryProduct xmlsdl = objFactory.createStandardDeliveryProduct();
                
                xmlsdl.setCountingDay(sdl.getLocation());
                xmlsdl.setFinishingMethodCode(sdl.getProductListPerCustomer().getFinishingMethod().getCode());
                xmlsdl.setProductCode(sdl.getProductListPerCustomer().getProduct().getCode());
                xmlsdl.setSizecode(sdl.getProductListPerCustomer().getSizeDefinition().getCode());
                
                // The delivery scheme is optional: when it is null, the scheme code element is
                // simply left unset.
                if (sdl.getDeliveryScheme() != null){
                    xmlsdl.setDeliverySchemeCode(sdl.getDeliveryScheme().getCode());
                }

                // The quantity element carries `getChangeFlags()` and the minimum-stock element
                // carries `getDateActiveWeek()`, each passed through `BigInteger.valueOf`.
                xmlsdl.setQuantity(BigInteger.valueOf(sdl.getChangeFlags()));
                xmlsdl.setMinimumStock(BigInteger.valueOf(sdl.getDateActiveWeek()));                
                                                
                xmlsdl.setCountingDay(sdl.getLocation());
                
                xmlArrayofStandardDelivery.getStandardDeliveryProduct().add(xmlsdl);
                
            }            
            
        }
        
        // The array is attached even when empty, so the response always contains a
        // `standardDeliveries` element.
        standardDeliveryResponse.setStandardDeliveries(xmlArrayofStandardDelivery);
                
        String convertedToXML = convertObjectToXML(jaxbContext, standardDeliveryResponse);
        
        // The search text and its replacement differ only by the appended `xmlns=""` attribute;
        // the leading space is part of the text searched for.
        String className = " <standardDeliveries";
        
        convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, className , className +" xmlns=\"\"");
        
        return convertedToXML;
    }
    
    /**
     * Fills in any absent time parts of the requested delivery date, converts the date to a
     * Timestamp and queries the bean. The consumption point, its delivery date and the date's
     * year, month and day must all be present. Only hours, minutes, seconds and milliseconds get
     * defaults, so a missing year, month or day fails with a NullPointerException in `intValue()`.
     */
    private String getStandardDeliveryLines(ABSServiceHeader msgHeader, StandardDeliveryRequest stdDelRequest) throws ServerArchipelException, JAXBException{
                        
        //Because the milliseconds, seconds, minutes and hours can be undefined these must be set to zero in order to not get an error.
        
        if (stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getMilliseconds() == null){            
            // Defaults are written back into the request object itself, so it keeps the zeroed
            // fields after this call.
            stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().setMilliseconds(new BigInteger("0"));            
        }
        
        if (stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getSeconds()== null){            
            stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().setSeconds(new BigInteger("0"));            
        }
        
        if (stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getMinutes()== null){            
            stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().setMinutes(new BigInteger("0"));            
        }
        
        if (stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getHours()== null){            
            stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().setHours(new BigInteger("0"));            
        }
                
        // For example, a date sent as year 2020, month 3, day 15 with no time parts reaches
        // `getTimestamp` as (2020, 3, 15, 0, 0, 0, 0), which is midnight of that day.
        Timestamp deliveryDate = ABSDateUtils.getTimestamp(stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getYear().intValue(), 
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getMonth().intValue(),
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getDay().intValue(),
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getHours().intValue(), 
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getMinutes().intValue(), 
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getSeconds().intValue(), 
                        stdDelRequest.getConsumptionpointdelivery().getDeliveryDate().getMilliseconds().intValue());
                
        // The customer, department and consumption point numbers select the location. The message
        // ID, function, application, customer and web user are passed through from the header as
        // they arrived.
        return interfaceBOS.getStandardDeliveryProducts(stdDelRequest.getConsumptionpointdelivery().getCustomerNumber(),
                                                        stdDelRequest.getConsumptionpointdelivery().getDepartmentNumber(),
                                                        stdDelRequest.getConsumptionpointdelivery().getConsumptionPointNumber(),
                                                        deliveryDate,
                                                        msgHeader.getMessageID(),
                                                        msgHeader.getFunction(),
                                                        msgHeader.getApplication(),
                                                        msgHeader.getCustomer(),
                                                        msgHeader.getWebuser());
        
    }

}
