/*
 * Handles the purchase order confirmation web service call. doExecute unmarshals the request, and
 * mapWebSrvObjectToPersistentObject turns it into a list of PurchaseOrderHeader objects while
 * storing the remark and an approval date in instance fields. Those fields are then passed, with
 * the list, the session and the ABS header, to the web service bean, so mapping must happen before
 * processing. The bean's server response becomes the reply header. convertNULLToXML produces an
 * empty confirmation response document.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationrequest.PurchaseOrderConfirmationRequest;
import obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationrequest.PurchaseOrderType;
import obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationresponse.PurchaseOrderConfirmationResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProcessPurchaseOrderConfirmation extends WebServiceProcess {
    InterfaceBOSWebSrv interfaceBOS;
    /**
     * Set by mapWebSrvObjectToPersistentObject and read by doExecute. It holds the request's
     * confirmation date, or the current time when no date is given or the given date is earlier.
     */
    protected Date dateApproval;
    /**
     * Copied from the request during mapping and passed on unchanged to the bean.
     */
    protected String remark;
    /**
     * Returns false for null and for the empty string, and true for anything else, including a
     * string of only whitespace.
     */
    protected boolean isNotNull(String obj) {
        if (obj == null || "".equals(obj)) {
            return false;
        }
        return true;
    }    
    /**
        * Map the imputed object to the current persistent object used by this interface server.
        */
    protected ArrayList mapWebSrvObjectToPersistentObject(Object webSrvObject){

        // A null input returns null rather than an empty list, and leaves dateApproval and remark
        // as they were.
        if (webSrvObject == null)
        {
            return null;
        }

        //Create the list to be returned
        ArrayList poList = new ArrayList();
        
        // Inputs of any other type return an empty list without touching the fields.
        if (webSrvObject instanceof PurchaseOrderConfirmationRequest)
        {
            PurchaseOrderConfirmationRequest poWebSrv = (PurchaseOrderConfirmationRequest)webSrvObject;
            remark = poWebSrv.getRemark();
            Date currentDate = new Date(System.currentTimeMillis());
            if (poWebSrv.getConfirmationDate() == null){
                dateApproval = currentDate;
            } else {
                // Missing time parts default to zero and are written back into the request object,
                // so a confirmation date with only year, month and day becomes midnight of that
                // day. Year, month and day themselves must be present, since intValue is called on
                // them.
                if (poWebSrv.getConfirmationDate().getMilliseconds() == null)
                {
                    poWebSrv.getConfirmationDate().setMilliseconds(new BigInteger("0"));
                }
                
                if (poWebSrv.getConfirmationDate().getSeconds() == null)
                {
                    poWebSrv.getConfirmationDate().setSeconds(new BigInteger("0"));
                }
                
                if (poWebSrv.getConfirmationDate().getMinutes() == null)
                {
                    poWebSrv.getConfirmationDate().setMinutes(new BigInteger("0"));
                }

                if (poWebSrv.getConfirmationDate().getHours() == null)
                {
                    poWebSrv.getConfirmationDate().setHours(new BigInteger("0"));
                }

                //Set the approval date, never earlier than today
                dateApproval = ABSDateUtils.getDate( poWebSrv.getConfirmationDate().getYear().intValue(),
                                poWebSrv.getConfirmationDate().getMonth().intValue(),
                                poWebSrv.getConfirmationDate().getDay().intValue(),
                                poWebSrv.getConfirmationDate().getHours().intValue(),
                                poWebSrv.getConfirmationDate().getMinutes().intValue(),
                                poWebSrv.getConfirmationDate().getSeconds().intValue(),
                                poWebSrv.getConfirmationDate().getMilliseconds().intValue());
                // Example: a confirmation date of yesterday compares below the current date and is
                // replaced by now, while a later date is kept as given.
                if (ABSDateUtils.compareSQLDates(dateApproval, currentDate)<0)
                {
                    dateApproval = currentDate;
                }
            }
            //Get the list of purchase order elements
            List poTypeListWS = poWebSrv.getPurchaseOrder();
                Iterator iterator = poTypeListWS.iterator();
                PurchaseOrderType poTypeWS;
                while (iterator.hasNext())
                {
                    poTypeWS = (PurchaseOrderType)iterator.next();
                    // Each PurchaseOrderType becomes a header holding only its purchase order
                    // number and a new BusinessUnit that carries just the code. No other fields
                    // are filled.
                    PurchaseOrderHeader po = new PurchaseOrderHeader();
                    BusinessUnit bu = new BusinessUnit();
                    bu.setCode(poTypeWS.getBusinessUnitCode());
                    po.setBusinessUnit(bu);
                    po.setPurchaseOrderNumber(poTypeWS.getPurchaseOrderNumber());
                    poList.add(po);
                }
        }
        return poList;
    }
    
    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception{
        WebServiceResponse webServiceResponse = new WebServiceResponse();
        interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);
        String jaxbContext = PurchaseOrderConfirmationRequest.class.getPackage().getName();
        PurchaseOrderConfirmationRequest pgRequest = (PurchaseOrderConfirmationRequest) convertXMLToObject(jaxbContext,(String)webServiceRequest.getWebServiceRequest());
        // Must run before processPurchaseOrderConfirmation, because it sets the dateApproval and
        // remark fields passed there.
        ArrayList poList = mapWebSrvObjectToPersistentObject(pgRequest);
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction()); 
        webServiceResponse.setWebServiceResponse(interfaceBOS.processPurchaseOrderConfirmation(session, poList, msgHeader, dateApproval, remark));
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
        return webServiceResponse;
    }

    /**
     * Builds a confirmation response with no content from the response object factory and marshals
     * it.
     */
    public static String convertNULLToXML()throws JAXBException,IOException {

        String jaxbContext = PurchaseOrderConfirmationResponse.class.getPackage().getName();
        ObjectFactory objFactory = new ObjectFactory();
        PurchaseOrderConfirmationResponse poResponse = objFactory.createPurchaseOrderConfirmationResponse();
        return convertObjectToXML(jaxbContext, poResponse);
    }
}
