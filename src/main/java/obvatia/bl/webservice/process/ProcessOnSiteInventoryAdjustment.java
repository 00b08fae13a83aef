/*
 * Serves the on-site inventory adjustment web service call and builds its XML response. doExecute
 * unmarshals the XML body and the ABSServiceHeader, records the header's function on the request,
 * and passes both to InterfaceBOSOnSiteInventoryAdjustment.processOnSiteInventoryAdjustment. The
 * bean's result becomes the response body, and its ABSServiceResponse, marshalled to XML, becomes
 * the response header. convertToXML marshals a list of OnSiteInventoryAdjustment entities into an
 * OnSiteInventoryResponse. When isRetrieve is set, each entry embeds the full adjustment using the
 * request-side types; otherwise it carries only the ID.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.OnSiteInventoryAdjustment;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSOnSiteInventoryAdjustment;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.OnSiteInventoryAdjustmentRequest;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.OnSiteInventoryAdjustmentType;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse.OnSiteInventoryAdjustmentIDType;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse.OnSiteInventoryResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessOnSiteInventoryAdjustment extends WebServiceProcess {

    /**
     * Package-private and overwritten on every doExecute. It is read again after processing to
     * obtain the header response.
     */
    InterfaceBOSOnSiteInventoryAdjustment interfaceBOSOnSiteInventoryAdjustment;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

        WebServiceResponse webServiceResponse = new WebServiceResponse();

        interfaceBOSOnSiteInventoryAdjustment = Main.getBean(InterfaceBOSOnSiteInventoryAdjustment.class);

        // Receive request from web page
        String jaxbContext = OnSiteInventoryAdjustmentRequest.class.getPackage().getName();
        OnSiteInventoryAdjustmentRequest osiaRequest = (OnSiteInventoryAdjustmentRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        // Receive ABSServiceHeader request from web page
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());
        // Only the parsed request and header are passed on; the session and progress listener are
        // not used by this call.
        webServiceResponse.setWebServiceResponse(interfaceBOSOnSiteInventoryAdjustment.processOnSiteInventoryAdjustment(osiaRequest, msgHeader));

        // Receive ABSServiceResponse response from interface
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // This must follow the processing call, because the bean's ABSServiceResponse reflects
        // that call's outcome.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSOnSiteInventoryAdjustment.getABSServerResponse()));

        return webServiceResponse;
    }

    /**
     * The list is raw and every element is cast to OnSiteInventoryAdjustment, so an element of any
     * other type throws ClassCastException.
     */
    public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {
        String jaxbContext = OnSiteInventoryResponse.class.getPackage().getName();

        ObjectFactory objFactory = new ObjectFactory();
        // This factory is used only to create the product-list key. Its anonymous subclass makes
        // createUniquePLPDPType construct UniquePLPDPType directly with new.
        obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory plpdpObjFactory
                = new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory() {
                    @Override
                    public UniquePLPDPType createUniquePLPDPType() {
                        return new UniquePLPDPType();
                    }
                };
        obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.ObjectFactory reqObjFactory = new obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.ObjectFactory();
        obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

        OnSiteInventoryResponse rqaResponse = objFactory.createOnSiteInventoryResponse(); // *** Object Mapping

        if (responseArray != null && !responseArray.isEmpty()) {
            Iterator itList = responseArray.iterator();
            while (itList.hasNext()) {
                OnSiteInventoryAdjustment osia = (OnSiteInventoryAdjustment) itList.next();

                OnSiteInventoryAdjustmentIDType osiaIDType = objFactory.createOnSiteInventoryAdjustmentIDType(); // *** Object Mapping

                // The adjustment is rebuilt as request-side XML together with its product-list
                // key. Every link in the getter chains below must be non-null, because a missing
                // distribution point, department, customer, product, size definition or finishing
                // method throws NullPointerException.
                if (isRetrieve) {
                    OnSiteInventoryAdjustmentType osiaType = reqObjFactory.createOnSiteInventoryAdjustmentType();
                    UniquePLPDPType uniqPldpType = plpdpObjFactory.createUniquePLPDPType();
                    osiaType.setProductListPerDistributionPoint(uniqPldpType);
                    // The integer origin is widened to the long that the XML type expects.
                    osiaType.setOrigin((long) osia.getOrigin());
                    osiaType.setInventoryDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, osia.getInventoryDate()));
                    osiaType.setReference(osia.getReference());
                    uniqPldpType.setCustomerNumber(osia.getProductListPerDistribPoint().getDistributionPoint().getDepartment().getCustomer().getNumber());
                    // The department number is wrapped as a BigInteger because the key type
                    // declares it so.
                    uniqPldpType.setDepartmentNumber(BigInteger.valueOf(osia.getProductListPerDistribPoint().getDistributionPoint().getDepartment().getNumber()));
                    uniqPldpType.setDistributionPointNumber(osia.getProductListPerDistribPoint().getDistributionPoint().getDistributionPointNumber());
                    uniqPldpType.setProductCode(osia.getProductListPerDistribPoint().getProduct().getCode());
                    uniqPldpType.setSizeDefinitionCode(osia.getProductListPerDistribPoint().getSizeDefinition().getCode());
                    uniqPldpType.setFinishingMethodCode(osia.getProductListPerDistribPoint().getFinishingMethod().getCode());

                    osiaIDType.setOnSiteInventoryAdjustment(osiaType);
                    // The inventory count is unboxed with longValue, so a null count throws
                    // NullPointerException.
                    osiaIDType.setOnSiteInventory(osia.getInventoryCount().longValue());
                } else {
                    osiaIDType.setOnSiteInventoryAdjustment(null);
                }
                // The ID is set in both modes, so even a non-retrieve entry identifies its
                // adjustment.
                osiaIDType.setOnSiteInventoryAdjustmentID(osia.getID());

                rqaResponse.getOnSiteInventoryAdjustmentID().add(osiaIDType);
            }
        } else {
            // A null or empty list still yields exactly one entry, with ID -1 and no adjustment,
            // so the response is never empty.
            OnSiteInventoryAdjustmentIDType osiaIDType = objFactory.createOnSiteInventoryAdjustmentIDType(); // *** Object Mapping
            osiaIDType.setOnSiteInventoryAdjustmentID(-1L);
            osiaIDType.setOnSiteInventoryAdjustment(null);
            rqaResponse.getOnSiteInventoryAdjustmentID().add(osiaIDType);
        }

        return convertObjectToXML(jaxbContext, rqaResponse);
    }
}
