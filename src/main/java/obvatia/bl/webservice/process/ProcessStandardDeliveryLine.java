/*
 * Handles standard delivery line requests. The request body and header are parsed, and both go to
 * the line business bean, whose string result becomes the response body and whose server response
 * is marshalled as the header. The static `convertToXML` turns a list of `StandardDeliveryLine`
 * objects into the line response. When `isRetrieve` is true, it rebuilds each line's product-list
 * key, scheme, dates, quantities, renewal window and per-day amounts, using types from the request
 * and product-list packages. A null or empty list gives a single ID of -1.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.AmountPerDay;
import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSStandardDeliveryLine;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryAmountType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryLineRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryLineType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineresponse.StandardDeliveryLineIDType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineresponse.StandardDeliveryLineResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessStandardDeliveryLine extends WebServiceProcess {
    
    /**
     * Assigned in `doExecute`, and read again after the business call for the header response.
     */
    InterfaceBOSStandardDeliveryLine interfaceBOSStandardDeliveryLine;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        
        WebServiceResponse webServiceResponse = new WebServiceResponse();       

        interfaceBOSStandardDeliveryLine = Main.getBean(InterfaceBOSStandardDeliveryLine.class);
                        
        String jaxbContext = StandardDeliveryLineRequest.class.getPackage().getName();
        
        StandardDeliveryLineRequest sdlRequest = (StandardDeliveryLineRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());        
        
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader =  (ABSServiceHeader)convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceHeaderRequest());        
        
        webServiceRequest.setFunction(msgHeader.getFunction());

            webServiceResponse.setWebServiceResponse(interfaceBOSStandardDeliveryLine.
                    processStandardDeliveryLine(sdlRequest, msgHeader));                
                
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSStandardDeliveryLine.getABSServerResponse()));
                    
        return webServiceResponse;
    }

    
    /**
     * Builds one ID entry per line, in list order. Detail elements are created through three
     * generated factories: one from the line request package, one from the product-list request
     * package and one from the generic types package. The generic types factory is passed to
     * `convertFromDateToDateTimaStamp` for every date field.
     */
    public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException{
        
        String jaxbContext = StandardDeliveryLineResponse.class.getPackage().getName();
        
        ObjectFactory objFactory = new ObjectFactory();
        obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.ObjectFactory reqObjFactory = new obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.ObjectFactory();
        // The anonymous subclass overrides `createUniquePLPDPType` so that it returns a plain `new
        // UniquePLPDPType()`.
        obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory plpdpObjFactory = new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory(){
            @Override
            public UniquePLPDPType createUniquePLPDPType() {    
                return new UniquePLPDPType();
            }    
        };
        obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new  obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
        StandardDeliveryLineResponse sdlResponse = objFactory.createStandardDeliveryLineResponse();
        
        
        // Null and empty lists both fall through to the single -1 placeholder.
        if (responseArray != null && !responseArray.isEmpty() ){
            
            Iterator itList = responseArray.iterator();
            
            while (itList.hasNext()){
                
                StandardDeliveryLine sdl = (StandardDeliveryLine)itList.next();
                
                StandardDeliveryLineIDType sdlIdType = objFactory.createStandardDeliveryLineIDType();
                
                // Detail elements are built only for retrieval; otherwise the line element is set
                // to null and only the ID is returned.
                if (isRetrieve){
                    
                    UniquePLPDPType uniqPldpType = plpdpObjFactory.createUniquePLPDPType();
                                        
                    StandardDeliveryLineType sdlType = reqObjFactory.createStandardDeliveryLineType();
                    
                    // The product list per distribution point supplies the unique key: customer,
                    // department and distribution point numbers plus product, size definition and
                    // finishing method codes. None of these is null-checked.
                    ProductListPerDistributionPoint plpdp = sdl.getProductListPerDistrPoint();
                    
                    uniqPldpType.setCustomerNumber(plpdp.getDistributionPoint().getDepartment().getCustomer().getNumber());
                    // The department number reaches BigInteger through its decimal string form,
                    // for example 12 becomes "12" and then `BigInteger` 12.
                    uniqPldpType.setDepartmentNumber(new BigInteger(String.valueOf(plpdp.getDistributionPoint().getDepartment().getNumber())));
                    uniqPldpType.setDistributionPointNumber(plpdp.getDistributionPoint().getDistributionPointNumber());
                    uniqPldpType.setProductCode(plpdp.getProduct().getCode());
                    uniqPldpType.setSizeDefinitionCode(plpdp.getSizeDefinition().getCode());
                    uniqPldpType.setFinishingMethodCode(plpdp.getFinishingMethod().getCode());
                    
                    sdlType.setProductListPerDistributionPoint(uniqPldpType);
                    
                    // The delivery scheme is required here, since it is dereferenced directly,
                    // while the season below is optional.
                    sdlType.setDeliverySchemeCode(sdl.getDeliveryScheme().getCode());
                    
                    if (sdl.getSeason() != null){
                        sdlType.setSeasonCode(sdl.getSeason().getCode());
                    }
                    
                    sdlType.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, sdl.getDateActive()));
                    sdlType.setDateInactive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,sdl.getDateInactive()));
                    sdlType.setLocation(sdl.getLocation());
                    sdlType.setRemarkForPackingInstructions(sdl.getRemarkForPackingInstructions());
                    // The fixed rent quantity and the free-of-charge quantity are cast to long for
                    // the setters.
                    sdlType.setFixedRentQuantity((long) sdl.getFixedRentQuantity()); 
                    sdlType.setQtyFreeOfCharge((long) sdl.getQtyFreeOfCharge());
                    
                    // The frequency is only sent with a positive free quantity. For example, a
                    // free quantity of 0 leaves the frequency element out, while 2 writes the
                    // frequency as a BigInteger.
                    if(sdl.getQtyFreeOfCharge() > 0 ){
                        sdlType.setFreeQtyFrequency(BigInteger.valueOf(sdl.getFreeQtyFrequency()));
                    }

                    sdlType.setAverageBasedStandard(sdl.isAverageBasedStandard());
                    sdlType.setRenewal(sdl.isRenewal());
                    
                    // Renewal dates are sent only for renewal lines, and only when the date
                    // differs from `ABSDateUtils.getABSMaxDate()`. A start date equal to that
                    // maximum is omitted from the output.
                    if(sdl.isRenewal() && !sdl.getRenewalStartDate().equals(ABSDateUtils.getABSMaxDate())) {
                                                
                        sdlType.setRenewalStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,sdl.getRenewalStartDate()));
                                               
                    }

                    // The same rule holds for the end date, so a renewal line can carry a start
                    // date, an end date, both or neither.
                    if (sdl.isRenewal() && !sdl.getRenewalEndDate().equals(ABSDateUtils.getABSMaxDate())){
                                                
                        sdlType.setRenewalEndDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,sdl.getRenewalEndDate()));                        
                        
                    }

                    // A null amount collection clears the amount list through
                    // `unsetStandardDeliveryAmount`, so the line goes out with no per-day amounts.
                    if (sdl.getAllAmounts() == null){                  
                        sdlType.unsetStandardDeliveryAmount(); 
                    } else {

                        // Each `AmountPerDay` becomes one amount element holding its day number
                        // and amount, appended in collection order.
                        Iterator it = sdl.getAllAmounts().iterator();

                        while(it.hasNext()){         
                            AmountPerDay nsa = (AmountPerDay)it.next();
                            StandardDeliveryAmountType sdaType = reqObjFactory.createStandardDeliveryAmountType();
                            
                            sdaType.setDayNumber(nsa.getDayNumber());
                            // The amount is converted through its string form; for example, 5
                            // gives "5", which gives `BigInteger` 5.
                            sdaType.setAmount(new BigInteger( String.valueOf(nsa.getAmount())));
                            sdlType.getStandardDeliveryAmount().add(sdaType);
                        }                          

                    }
                    
                    sdlIdType.setStandardDeliveryLine(sdlType);
                    
                } else {                    
                    sdlIdType.setStandardDeliveryLine(null);
                }

                // The ID is set on every entry, whether or not details were built.
                sdlIdType.setStandardDeliveryLineID(sdl.getID());
                
                sdlResponse.getStandardDeliveryLineID().add(sdlIdType);
                
            }
            
        } else {

            // With no lines, a single entry with ID -1 and a null line is returned, so the
            // response list is never empty.
            StandardDeliveryLineIDType sdlIdType = objFactory.createStandardDeliveryLineIDType();

            sdlIdType.setStandardDeliveryLineID(-1L);

            sdlIdType.setStandardDeliveryLine(null);        

            sdlResponse.getStandardDeliveryLineID().add(sdlIdType);
        }        
        
        return convertObjectToXML(jaxbContext, sdlResponse);
    }
    
}
