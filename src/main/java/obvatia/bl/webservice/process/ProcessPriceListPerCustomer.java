/*
 * Serves the price-list-per-customer web service call and builds its XML response. doExecute
 * unmarshals the XML body and the ABSServiceHeader, records the header's function, calls
 * InterfaceBOSPriceListPerCustomer.processPriceListPerCustomer, and returns its result as the body
 * with the bean's marshalled ABSServiceResponse as the header. convertToXML reads its list in one
 * of two ways depending on isRetrieve: as PriceListPerCustomer entities, which are expanded into
 * full request-side types, or as plain IDs. An empty or null list yields a single -1 entry.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSPriceListPerCustomer;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.PriceListPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.PriceListPerCustomerType;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse.PriceListPerCustomerIDType;
import obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse.PriceListPerCustomerTypeResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessPriceListPerCustomer extends WebServiceProcess {

    /**
     * Package-private and re-fetched on every doExecute. It must stay the same instance between
     * processing and reading the header response.
     */
    InterfaceBOSPriceListPerCustomer interfaceBosPrLPC;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        interfaceBosPrLPC = Main.getBean(InterfaceBOSPriceListPerCustomer.class);

        // Receive request from web page
        String jaxbContext = PriceListPerCustomerRequest.class.getPackage().getName();
        PriceListPerCustomerRequest prlpRequest = (PriceListPerCustomerRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        // Receive ABSServiceHeader request from web page
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());
        // The header response built below depends on the state this call leaves in the bean, so
        // the order of the two must not change.
        webServiceResponse.setWebServiceResponse(interfaceBosPrLPC.processPriceListPerCustomer(prlpRequest, msgHeader));

        // Receive ABSServiceResponse response from interface
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBosPrLPC.getABSServerResponse()));

        return webServiceResponse;
    }

    /**
     * When isRetrieve is set, the elements must be PriceListPerCustomer. Otherwise they must be
     * Long IDs, because casting an Object to long unboxes a Long, and an Integer element would
     * throw ClassCastException.
     */
    public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {
        String jaxbContext = PriceListPerCustomerTypeResponse.class.getPackage().getName();

        ObjectFactory objFactory = new ObjectFactory();
        obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.ObjectFactory objFactoryReq = new obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.ObjectFactory();
        obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

        PriceListPerCustomerTypeResponse prlpcResponse = objFactory.createPriceListPerCustomerTypeResponse(); // *** Object Mapping

        if (responseArray != null && !responseArray.isEmpty()) {
            Iterator itList = responseArray.iterator();
            PriceListPerCustomerIDType prlpcIdType;
            PriceListPerCustomer prlpc;
            PriceListPerCustomerType prlpcType;
            long prlpc_ID;

            while (itList.hasNext()) {
                // All per-entry variables are reset on each pass, so an ID-only entry never
                // inherits the entity or type built for the previous element.
                prlpcIdType = objFactory.createPriceListPerCustomerIDType(); // *** Object Mapping
                prlpc_ID = -1;
                prlpc = null;
                prlpcType = null;
                if (isRetrieve) {
                    prlpc = (PriceListPerCustomer) itList.next();
                    prlpc_ID = prlpc.getID();
                } else {
                    prlpc_ID = (long) itList.next();
                }

                // prlpc is non-null only in retrieve mode. In ID-only mode prlpcType stays null,
                // and the entry carries only the ID.
                if (prlpc != null) {
                    prlpcType = objFactoryReq.createPriceListPerCustomerType();
                    prlpcType.setCustomerNumber(prlpc.getCustomer().getNumber());
                    // A missing general price list gives an empty code instead of a
                    // NullPointerException. The customer, however, must be present.
                    prlpcType.setPriceListCode(prlpc.getGeneralPriceList() != null ? prlpc.getGeneralPriceList().getCode() : "");
                    // Price type and priority are wrapped as BigInteger, the type that the XML
                    // binding declares.
                    prlpcType.setPriceType(BigInteger.valueOf(prlpc.getPriceType()));
                    prlpcType.setPriority(BigInteger.valueOf(prlpc.getPriority()));
                    prlpcType.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, prlpc.getDateActive()));
                    prlpcType.setDateInactive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, prlpc.getDateInactive()));
                }

                // The ID and type are set in both modes. For example, the ID list [5L] with
                // isRetrieve false yields one entry with ID 5 and no price list details.
                prlpcIdType.setPriceListPerCustomerID(prlpc_ID);
                prlpcIdType.setPriceListPerCustomer(prlpcType);
                prlpcResponse.getPriceListPerCustomerID().add(prlpcIdType);
            }
        } else {
            // This sentinel entry, with ID -1 and a null body, keeps the list non-empty when there
            // is nothing to report.
            PriceListPerCustomerIDType prlpcIdType = objFactory.createPriceListPerCustomerIDType(); // *** Object Mapping
            prlpcIdType.setPriceListPerCustomerID(-1L);
            prlpcIdType.setPriceListPerCustomer(null);
            prlpcResponse.getPriceListPerCustomerID().add(prlpcIdType);
        }

        return convertObjectToXML(jaxbContext, prlpcResponse);
    }
}
