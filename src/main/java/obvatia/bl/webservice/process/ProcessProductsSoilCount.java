/*
 * Handles the product soil count web service call and defines how soil count rows become XML.
 * doExecute unmarshals the request and prepares an empty response document with
 * convertObjToXML(null). It passes the request to the soil count bean, then asks the bean for the
 * reply string using the message header and that empty document. The reply string and the bean's
 * server response are then wrapped into the WebServiceResponse. convertObjToXML maps each
 * ProductListPerDistributionPoint into one product entry of the response.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.DescriptionObject;
import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceSoilCountFrame;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.productsoilcountrequest.ProductSoilCountRequest;
import obvatia.webservice.generated.xmlbindings.productsoilcountresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.productsoilcountresponse.ProductSoilCountResType;
import obvatia.webservice.generated.xmlbindings.productsoilcountresponse.ProductSoilCountResponse;
import obvatia.webservice.generated.xmlbindings.productsoilcountresponse.ProductType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessProductsSoilCount  extends WebServiceProcess {
    /**
     * Reassigned from the bean lookup on every doExecute. Both the reply and its server response
     * are read from this instance.
     */
    InterfaceSoilCountFrame interfaceSoilCountFrame;
    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        interfaceSoilCountFrame = Main.getBean(InterfaceSoilCountFrame.class);
        ProductSoilCountRequest productSoilCountRequest = (ProductSoilCountRequest) convertXMLToObject(ProductSoilCountRequest.class.getPackage().getName(), (String) webServiceRequest.getWebServiceRequest());
        // Marshalling a null list gives a response with no product entries, unlike the
        // list-per-distribution-point reply, which adds a -1 placeholder.
        String nullObjToXml = convertObjToXML(null);
        // The bean receives the request before getResponse is asked for the reply string.
        interfaceSoilCountFrame.setProductSoilCount(productSoilCountRequest);
        String stringResponse = interfaceSoilCountFrame.getResponse(getHeader(webServiceRequest), true, nullObjToXml);
        return getWebServResponse(stringResponse, interfaceSoilCountFrame.getABSServerResponse());
    }
    
     /**
      * Each list element must be a ProductListPerDistributionPoint, and each becomes a ProductType
      * wrapped in its own ProductSoilCountResType. Product, size definition, finishing method,
      * PLPC, delivery scheme, product size, washing process, and the distribution point with its
      * delivery point must all be non-null.
      */
     public static String convertObjToXML(ArrayList listObj) throws JAXBException, IOException {
        String jaxbContext = ProductSoilCountResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        ProductSoilCountResponse prodSCResponse = objFactory.createProductSoilCountResponse();
        if(listObj != null){ 
            Iterator it = listObj.iterator();
            while (it.hasNext()) {
                ProductListPerDistributionPoint plpdp = (ProductListPerDistributionPoint) it.next();
                ProductType pscType = objFactory.createProductType();
                ProductSoilCountResType prodSoilCoutnRes = objFactory.createProductSoilCountResType();
            
                pscType.setPlpdID(plpdp.getID()); 
                pscType.setPlpcID(plpdp.getPlpcID()); 
                pscType.setProdCode(plpdp.getProduct().getCode());
                pscType.setProductID(plpdp.getProduct().getID());
                // Numeric fields pass through a string into BigInteger: type of merchandise 3
                // gives ""+3 = "3" and then BigInteger 3.
                pscType.setTypeOfMerchandise(new BigInteger(""+plpdp.getProduct().getTypeOfMerchandise()));
                ArrayList list = plpdp.getProduct().getAllDescriptions();
                // Takes the last description in the product's list, so that list must hold at
                // least one DescriptionObject. An empty list makes get(-1) throw.
                pscType.setProdDesc(((DescriptionObject)list.get(list.size()-1)).getDescription());
                list = plpdp.getSizeDefinition().getAllDescriptions();
                // The size description follows the same rule: it is the last entry of the size
                // definition's descriptions, which must not be empty.
                pscType.setSizeDesc(((DescriptionObject)list.get(list.size()-1)).getDescription());
                pscType.setFinMethodID(plpdp.getFinishingMethod().getID());
                pscType.setDelEvenExchange(new BigInteger(""+plpdp.getPLPC().getDelayedEvenExchange()));
                pscType.setDeeDeliverySchemeID(plpdp.getPLPC().getDeeDeliveryScheme().getID());
                pscType.setPSTheoreticalWeight(plpdp.getProdSize().getTheoreticalWeight());
                pscType.setPTheoreticalWeight(plpdp.getProduct().getTheoreticalWeight());
                pscType.setWPColor(plpdp.getProduct().getWashingProcess().getColor());
                pscType.setCountSeq(new BigInteger(""+plpdp.getCountSequence()));
                pscType.setDelPointID(plpdp.getDistributionPoint().getDeliveryPoint().getID());
                pscType.setSizeCode(plpdp.getSizeDefinition().getCode());
                pscType.setSizeID(plpdp.getSizeDefinition().getID());
                prodSoilCoutnRes.setProduct(pscType);
                prodSCResponse.getProductSoilCountRes().add(prodSoilCoutnRes);
            }
        }
        return convertObjectToXML(jaxbContext, prodSCResponse);
     }
}
