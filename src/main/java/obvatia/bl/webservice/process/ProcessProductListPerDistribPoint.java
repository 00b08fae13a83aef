/*
 * Handles the product-list-per-distribution-point web service call and builds its XML reply.
 * doExecute unmarshals the request body and the ABS header, copies the header's function onto the
 * incoming request, and hands both to the business bean. It then marshals the bean's server
 * response as the reply header. The static convertToXML turns a list of
 * ProductListPerDistributionPoint objects into the response document, holding either IDs only or
 * each full record. The bean field is shared between the processing call and the later read of its
 * server response.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.AmountPerDay;
import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSProductListPerDistribPoint;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.NormStockAmountType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ProductListPerDistribRequest;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ProductListPerDistribType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.productlistperdistribresponse.ProductListPerDistribPointIDType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribresponse.ProductListPerDistribResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessProductListPerDistribPoint extends WebServiceProcess {
    /**
     * Looked up again on every doExecute call. The same instance must serve both processing and
     * the later getABSServerResponse read, because the reply header is taken from it.
     */
    InterfaceBOSProductListPerDistribPoint interfaceBOSProductListPerDistribPoint;
    
    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception{
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        interfaceBOSProductListPerDistribPoint = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
        // The JAXB context path is the package name of a generated binding class, so each
        // conversion below switches it to the package of the type being read or written.
        String jaxbContext = ProductListPerDistribRequest.class.getPackage().getName();
        ProductListPerDistribRequest pldpRequest = (ProductListPerDistribRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        // Copies the header's function onto the caller's request object, so the request carries it
        // after this method returns.
        webServiceRequest.setFunction(msgHeader.getFunction()); 
        webServiceResponse.setWebServiceResponse(interfaceBOSProductListPerDistribPoint.processProductListPerDistribPoint(pldpRequest, msgHeader));
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // Must run after processProductListPerDistribPoint, because the server response marshalled
        // here as the reply header is the one the bean holds after processing.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSProductListPerDistribPoint.getABSServerResponse()));
        return webServiceResponse;
    }

    /**
     * Builds the response XML from a raw list that must hold only ProductListPerDistributionPoint
     * objects, since any other element fails the cast. With isRetrieve each entry carries the full
     * record; otherwise it carries only its ID.
     */
    public static String convertToXML(ArrayList responseArray, boolean isRetrieve)throws JAXBException,IOException {

        String jaxbContext = ProductListPerDistribResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        // Request-side factory whose two overridden create methods return plain new instances.
        // createUniquePLPDPType is not overridden and keeps the factory's own behaviour.
        obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory reqObjFactory = new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory() {
            @Override
            public ProductListPerDistribType createProductListPerDistribType() {
                return new ProductListPerDistribType();
            }
            
            @Override
            public NormStockAmountType createNormStockAmountType() {
                return new NormStockAmountType();
            }    
        };
        ProductListPerDistribResponse pldpResponse = objFactory.createProductListPerDistribResponse();

        // A null or empty list still yields one entry rather than an empty response.
        if (responseArray != null && !responseArray.isEmpty()) {
            Iterator itList = responseArray.iterator();
            while (itList.hasNext()){
                ProductListPerDistributionPoint pldp = (ProductListPerDistributionPoint)itList.next();
                ProductListPerDistribPointIDType pgcIdType = objFactory.createProductListPerDistribPointIDType();
                if (isRetrieve){
                    ProductListPerDistribType completePldpType = reqObjFactory.createProductListPerDistribType();
                    UniquePLPDPType uniqPldpType = reqObjFactory.createUniquePLPDPType();
                    // The unique key is built from customer, department, distribution point,
                    // product, size definition and finishing method. Every link in these getter
                    // chains must be non-null.
                    uniqPldpType.setCustomerNumber(pldp.getDistributionPoint().getDepartment().getCustomer().getNumber());
                    // Numeric values become BigInteger through their decimal string: department
                    // number 12 gives "12" and then BigInteger 12.
                    uniqPldpType.setDepartmentNumber(new BigInteger(String.valueOf(pldp.getDistributionPoint().getDepartment().getNumber())));
                    uniqPldpType.setDistributionPointNumber(pldp.getDistributionPoint().getDistributionPointNumber());
                    uniqPldpType.setProductCode(pldp.getProduct().getCode());
                    uniqPldpType.setSizeDefinitionCode(pldp.getSizeDefinition().getCode());
                    uniqPldpType.setFinishingMethodCode(pldp.getFinishingMethod().getCode());
                    completePldpType.setCountSequence(new BigInteger(String.valueOf(pldp.getCountSequence())));
                    completePldpType.setOrderingMethod(new BigInteger(String.valueOf(pldp.getOrderingMethod())));
                    completePldpType.setHolidayUsageFactor((long)pldp.getHolydayUsageFactor());
                    completePldpType.setPLDPD(uniqPldpType);
                    // Without amounts the norm stock list is left unset. Otherwise one
                    // NormStockAmountType is appended per AmountPerDay, carrying its day number
                    // and amount.
                    if (pldp.getAllAmounts() == null){
                        completePldpType.unsetNormStockAmount();
                    } else {
                        Iterator it = pldp.getAllAmounts().iterator();
                        while (it.hasNext()){
                            AmountPerDay nsa = (AmountPerDay)it.next();
                            NormStockAmountType nsaType =  reqObjFactory.createNormStockAmountType();
                            nsaType.setDayNumber(new BigInteger(String.valueOf(nsa.getDayNumber())));
                            nsaType.setAmount(new BigInteger(String.valueOf(nsa.getAmount())));
                            completePldpType.getNormStockAmount().add(nsaType);
                        }
                    }
                    pgcIdType.setProductListPerDistribPoint(completePldpType);
                }else{
                    // Non-retrieve replies send only the ID, with no record body.
                    pgcIdType.setProductListPerDistribPoint(null);
                }
                pgcIdType.setProductListPerDistribPointID(pldp.getID());
                pldpResponse.getProductListPerDistribPoint().add(pgcIdType);
            }
        }else{
            // When there are no rows, the caller receives this single entry with ID -1 and a null
            // record.
            ProductListPerDistribPointIDType pldpIdType = objFactory.createProductListPerDistribPointIDType();
            pldpIdType.setProductListPerDistribPointID(-1L);
            pldpIdType.setProductListPerDistribPoint(null);
            pldpResponse.getProductListPerDistribPoint().add(pldpIdType);
        }
        return convertObjectToXML(jaxbContext, pldpResponse);
    }
}
