/*
 * Answers purchase-order "Retrieve" web-service calls with XML: mapWebSrvObjectToPersistentObject
 * turns the request into bare PurchaseOrderHeader keys and stores the parsed approval date in
 * dateApproval, and processPurchaseOrder then validates through the inherited
 * getErrorCodePurchaseOrder and renders the inherited poResult list through
 * convertPurchaseOrderToXML. The mapping must run first on the same instance, because
 * processPurchaseOrder reads dateApproval. A request already answered OK for the same message ID,
 * application and function within about a day is answered from the stored log data instead of
 * being re-run. Every other outcome, success or ABSWebServiceException, is recorded through
 * isProcessedWebServiceLog.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.WebServiceLog;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.StockRoomSupplier;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.garment.IPDPurchaseOrderLine;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.purchaseorderrequest.PurchaseOrderRequest;
import obvatia.webservice.generated.xmlbindings.purchaseorderresponse.DateTimestamp;
import obvatia.webservice.generated.xmlbindings.purchaseorderresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.purchaseorderresponse.PurchaseOrderResponse;
import obvatia.webservice.generated.xmlbindings.purchaseorderresponse.PurchaseOrderType;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each request its own instance, so the per-request dateApproval field is
 * not shared between calls, unlike the two static data-access fields below.
 */
@Service
@Scope("prototype")
public class    InterfaceBOSPurchaseOrder extends InterfaceBOSWebSrv {
	
    /**
     * Static, so one loader is shared by every instance; getSystemUserProfile uses it to resolve
     * cancel, confirm and approval user IDs to names.
     */
    private static IPDSysUserProfile pdSysUserProfile;
    private static IPDPurchaseOrderLine pdPurchaseOrderLine;
    /**
     * Set only by mapWebSrvObjectToPersistentObject and stays null when the request carries no
     * approval date; processPurchaseOrder passes it on to getErrorCodePurchaseOrder.
     */
    protected Date dateApproval;
	
    /*
        BOS : Purchase Order Response Mapping
    */
	private String convertPurchaseOrderToXML(Session session, ArrayList purchaseOrderList) 
    throws JAXBException, IOException {
            
        try {
            // Builds one PurchaseOrderType per header, with its lines nested inside, and marshals
            // the whole response using the package name of the generated response classes as the
            // JAXB context path.
            String jaxbContext = PurchaseOrderResponse.class.getPackage( ).getName();
            ObjectFactory objFactory = new ObjectFactory( );
            PurchaseOrderResponse poResponse = objFactory.createPurchaseOrderResponse();
             
            // The raw list is cast element by element, so anything other than a
            // PurchaseOrderHeader raises ClassCastException and lands in the catch below, which
            // discards the whole response.
            Iterator itList = purchaseOrderList.iterator();
            while(itList.hasNext()){
               PurchaseOrderHeader poH = (PurchaseOrderHeader) itList.next();               
               PurchaseOrderType poType = objFactory.createPurchaseOrderType(); 
               
               poType.setBusinessUnitCode(poH.getBusinessUnit().getCode());
               poType.setPurchaseOrderNumber(poH.getPurchaseOrderNumber());
               // The priority is fixed at 1 for every order and is not read from the header.
               poType.setOrderPriority(BigInteger.valueOf(1));
               
               if(poH.getSupplier() != null){
                   poType.setSupplierName(poH.getSupplier().getName());
                   poType.setSupplierNumber((long) poH.getSupplier().getSupplierNumber());               
               }
               
               if(poH.getStockRoom() != null){
                   poType.setStockroomCode(poH.getStockRoom().getCode());
                   poType.setStockroomDescription(poH.getStockRoom().getName());  
                   
                   // The buyer code comes from the stockroom's supplier list and not from the
                   // supplier itself, so an order without a stockroom never gets a buyer code set
                   // at all, while one with a stockroom but no supplier gets "".
                   List<StockRoomSupplier> supplierList = poH.getStockRoom().getAllSuppliers();                 
                   poType.setBuyerCode(poH.getSupplier() != null
                           ? getBuyerCode(supplierList, poH.getSupplier().getID()) : "");
                   
                    if(poH.getStockRoom().getDeliveryAddress() != null){
                        poType.setDeliveryStreet(poH.getStockRoom().getDeliveryAddress().getStreet());
                        poType.setDeliveryCity(poH.getStockRoom().getDeliveryAddress().getCity());
                        // A missing zip code is sent as "", whereas a missing street or city is
                        // passed through unchanged.
                        poType.setDeliveryZipcode(poH.getStockRoom().getDeliveryAddress().getZipCode() != null ? 
                                poH.getStockRoom().getDeliveryAddress().getZipCode() : "");
                    }
               }
               
               // getDateTimeStamp returns null for a null date, so dates the order has not reached
               // yet, such as cancellation, are simply left out of the XML.
               poType.setOrderDate(getDateTimeStamp(poH.getOrderDate()));
               poType.setRequestedDate(getDateTimeStamp(poH.getRequestedDate()));                              
               poType.setApprovalDate(getDateTimeStamp(poH.getApprovalDate()));
               poType.setConfirmedDate(getDateTimeStamp(poH.getConfirmDate()));
               poType.setCancelledDate(getDateTimeStamp(poH.getCancelDate()));
               
               SysUserProfile u;
               // An ID of zero or less, or a user that fails to load, gives null, and the name
               // element is then left unset.
               u = getSystemUserProfile(poH.getCancelUser_id());
               if(u != null){
                    poType.setCancelledUserName(u.getName());
               }               
               u = getSystemUserProfile(poH.getConfirmedUser_id());
               if(u != null){
                    poType.setConfirmedUserName(u.getName());
               }
               u = getSystemUserProfile(poH.getApprovalUser_id());
               if(u != null){
                   poType.setApprovalUserName(u.getName());
               }
               
               poType.setStatusCode(poH.getStatus().getCode());
               // The status description is read for the session's language and dereferenced
               // without a null check, unlike the product and size descriptions below, so a
               // missing translation throws and empties the whole response.
               poType.setStatusDescription(poH.getStatus().getDescription(session.getCurrentLanguage()).getDescription());               
               poType.setFirstReceivingDate(getDateTimeStamp(poH.getFirstReceivingDate()));               
               poType.setLastReceivingDate(getDateTimeStamp(poH.getLastReceivingDate()));
               
               // Numeric header fields are turned into BigInteger through their decimal string
               // form, so a value of 3 becomes BigInteger 3.
               poType.setOrigin(new BigInteger(String.valueOf(poH.getOrigin())));
               poType.setPurchaseOrderType(new BigInteger(String.valueOf(poH.getPurchaseorderType())));               
               poType.setRemark(poH.getRemark());
               
               if(poH.getCurrency() != null){
                    poType.setCurrencyCode(poH.getCurrency().getCode());
               }

                /* Retrieve as objects, Purchase Order Lines */                               
                List listPOH = poH.getAllPurchaseOrderLines();
                if (listPOH != null && !listPOH.isEmpty()){                
                    Iterator it = listPOH.iterator();
                    while(it.hasNext()) {
                        PurchaseOrderLine pol = (PurchaseOrderLine) it.next();                        
                        
                        // Each line is reloaded through the shared static loader before its
                        // product, size and quantities are read, so the XML reflects the stored
                        // line and not whatever getAllPurchaseOrderLines returned.
                        pdPurchaseOrderLine.load(pol);
                        
                        PurchaseOrderType.PurchaseOrderLine poTypeLine = objFactory.createPurchaseOrderTypePurchaseOrderLine();
                        
                        poTypeLine.setProductCode(pol.getProduct().getCode());
                        // Product and size descriptions are set only when a translation exists for
                        // the session language; otherwise the element is omitted instead of
                        // failing.
                        if(pol.getProduct().getDescription(session.getCurrentLanguage()) != null){
                             poTypeLine.setProductDescription(pol.getProduct().getDescription(session.getCurrentLanguage()).getDescription());
                        }
                        poTypeLine.setSupplierProductCode(pol.getSupplierProductCode());                         
                        poTypeLine.setSizeCode(pol.getSizeDefinition().getCode());
                        
                        if(pol.getSizeDefinition().getDescription(session.getCurrentLanguage()) != null){
                            poTypeLine.setSizeDescription(pol.getSizeDefinition().getDescription(session.getCurrentLanguage()).getDescription());
                        }
                        poTypeLine.setSupplierSizeCode(pol.getSupplierSizeCode());                        
                        poTypeLine.setQuantityOrdered(new BigInteger(String.valueOf(pol.getQuantityOrdered())));                        
                        poTypeLine.setQuantityReceived(new BigInteger(String.valueOf(pol.getQuantityReceived())));                        
                        poTypeLine.setQuantityCancelled(new BigInteger(String.valueOf(pol.getQuantityCancelled())));
                        poTypeLine.setQuantityConfirmed(new BigInteger(String.valueOf(pol.getQuantityConfirmed())));                        
                        // The price is narrowed to float for the generated binding, so precision
                        // beyond float is lost in the XML.
                        poTypeLine.setPurchasePrice((float)pol.getPurchasePrice());                
                        poTypeLine.setUniqueItem(pol.isUniqueitem());
                        poTypeLine.setRemark(pol.getRemark());
                        
                        poType.getPurchaseOrderLine().add(poTypeLine);
                    }
                }                 
               poResponse.getPurchaseOrder().add(poType); 
            }
           
            return WebServiceProcess.convertObjectToXML(jaxbContext, poResponse);
        }                    
        catch (Exception ex) {
           // Any failure while building or marshalling rolls back the current transaction, and a
           // failing rollback is ignored so that the error can still be logged.
           try{
              Transaction.rollback();
            }catch(ServerArchipelException ex1){}
            ExceptionHandlerServer.handleWithLogOnly(ex, "Error on covert the response !error : " + ex.getMessage());
          // The caller receives a valid but empty response instead of a partial list of orders.
          return convertNULLToXML();        
        }        
	}

    /**
     * Resolves a stored user ID to a loaded profile; IDs of zero or less mean "no user" and skip
     * the database, and a load failure is only logged, so callers just see null.
     */
    private static SysUserProfile getSystemUserProfile(long userID){        
       
       if (userID <= 0) {
           return null;
       }
       try{
            SysUserProfile user = new SysUserProfile(userID);
            pdSysUserProfile.load(user);
            return user;            
       }
       catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
            return null;
        } 
    }

    /* Return Empty XML ! */
    public static  String convertNULLToXML() 
    throws JAXBException, IOException {
        
        // Marshals a response containing no purchase orders; it is the reply for rejected requests
        // and for any failure during conversion.
        String jaxbContext = PurchaseOrderResponse.class.getPackage( ).getName();
        ObjectFactory objFactory = new ObjectFactory( );
        
        PurchaseOrderResponse poResponse = objFactory.createPurchaseOrderResponse();
          
        return WebServiceProcess.convertObjectToXML(jaxbContext, poResponse);
	}    
    
    /**
     * Converts a date into the generated timestamp type at day precision: year, month and day come
     * from ABSDateUtils, while hours, minutes, seconds and milliseconds are always 0, so any time
     * of day on the source date is dropped.
     */
    private static DateTimestamp getDateTimeStamp(Date datePOH){
        
        try{
            if (datePOH == null) {
                return null;
            }
            
            ObjectFactory objFactory = new ObjectFactory( );
            DateTimestamp dateTime = objFactory.createDateTimestamp();
            dateTime.setMilliseconds(new BigInteger("0"));
            dateTime.setMinutes(new BigInteger("0"));
            dateTime.setSeconds(new BigInteger("0"));
            dateTime.setHours(new BigInteger("0"));          
            
            dateTime.setDay(new BigInteger(String.valueOf(ABSDateUtils.getDayOfMonth(datePOH))));
            dateTime.setMonth(new BigInteger(String.valueOf(ABSDateUtils.getMonthNumber(datePOH))));
            dateTime.setYear(new BigInteger(String.valueOf(ABSDateUtils.getYearNumber(datePOH))));
                        
            return dateTime;
        }
        catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
            return null;
        }  
    }
    
    /**
     * Returns the buyer code of the first stockroom supplier entry whose supplier ID matches. For
     * example, with entries for supplier IDs 5 and 9, ID 9 gives the second entry's code, and ID 4
     * gives "". A null or empty list also gives "".
     */
    private static String getBuyerCode(List<StockRoomSupplier> supplierList, long supplierID){
        
        if(supplierList == null || supplierList.isEmpty()){
            return "";
        }
        
        Iterator<StockRoomSupplier> it = supplierList.iterator();
        while(it.hasNext()){
            StockRoomSupplier srs = it.next();
            if(srs.getSupplier().getID() == supplierID){
                return srs.getBuyercode();
            }            
        }
        
        return ""; 
    }
    
    /**
     * Entry point for a request. It rejects anything but "Retrieve", replays a recent successful
     * answer from the log, validates, renders poResult and finally logs the outcome. Errors are
     * never thrown to the caller; the returned string is the XML or "".
     */
    @AbsTransactional(doCommit = true)
	public String processPurchaseOrder(Session session, ArrayList poList, ABSServiceHeader header) {
        
        String returnCode = "OK";
        String codeError  = "";
        String response   = "";
        String codeAdditional = "";  
        
        try {
            try {
                // Runs inside the inner try, so a module-access ABSWebServiceException from here
                // is turned into an ERROR response and logged like a validation error.
                initializeWebServiceForUsage(hasWS_PURCHASEORDER, ABSModules.WS_PURCHASEORDER);
                
                // A non-Retrieve transaction returns here, before the log write at the end, so
                // these rejections are not recorded in the web-service log.
                if (!header.getTransactionType().equals("Retrieve")){
                    codeError = "ABS006";
                    msgResponse.setMessageID(header.getMessageID());
                    msgResponse.setResponseCode("ERROR");
                    msgResponse.setCode(codeError);
                    msgResponse.setMessage(ErrorMessages.getInstance().getMessage(codeError));
                    return convertNULLToXML();
                }
                else{                
                   WebServiceLog wsLog = null;
                   // Looks up an earlier call with the same message ID and application, which lets
                   // a resent message be answered without reprocessing.
                   wsLog = pdWebServiceLog.getWebSrvLog(header.getMessageID(), header.getApplication());
                   
                   java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
                   
                   // The stored answer is reused only when that call succeeded, named the same
                   // function (case-insensitive) and was made at most one day before today
                   // according to ABSDateUtils.getDaysBetween; otherwise the request is processed
                   // again.
                   if ((wsLog != null) && (wsLog.getReturnCode().equals("OK")) &&  
                       (wsLog.getFunction().equalsIgnoreCase(header.getFunction())) &&  
                       (ABSDateUtils.getDaysBetween(today,(new java.sql.Date(wsLog.getRequestTimestamp().getTime()))) <= 1) ) {
                      //already processed
                      msgResponse.setMessageID(header.getMessageID());
                      msgResponse.setResponseCode(wsLog.getReturnCode() + " - Record already processed");
                      msgResponse.setCode(wsLog.getCode());
                      msgResponse.setMessage("Record already processed by "+ wsLog.getFunction() + " request, at date: " +dateTimeFormat.format(wsLog.getRequestTimestamp()));
                         
                      // The replay returns the logged data as-is, or "" when none was stored, and
                      // skips writing a new log record.
                      response = (wsLog.getData() != null ? wsLog.getData().toString() : "");
                      return response;                                 
                   }
                   
                    // Validation works on the keys built by mapWebSrvObjectToPersistentObject and
                    // on dateApproval; the final boolean argument is passed as false here.
                    codeError = getErrorCodePurchaseOrder(poList, session, dateApproval, false);  

                    /* Message Response */
                    if (!isValidRequest(codeError, "")){         
                       setMessageResponse(header, codeError, "");
                       // Clears the inherited sdResult before returning the empty reply; as with
                       // the non-Retrieve case, this path returns before the log write.
                       sdResult = null;
                       return convertNULLToXML();
                    }                
                    
                    msgResponse.setMessageID(header.getMessageID());
                    msgResponse.setResponseCode(returnCode);
                    msgResponse.setCode(codeError);
                    if (returnCode.equals("ERROR")){
                         msgResponse.setMessage(ErrorMessages.getInstance().getMessage(codeError));                  
                    }                 
                    
                    if (isValidRequest(codeError, "")){
                       // The rendered list is the inherited poResult and not the poList argument,
                       // so it depends on what the earlier validation step left in that field.
                       response = convertPurchaseOrderToXML(session, poResult);
                    }
                    else{
                        response = convertNULLToXML();
                    }                
                }
            }        
            catch (ABSWebServiceException webEx) {       
              // The exception message carries the error code, which is looked up in ErrorMessages,
              // and its additional text is appended to the resolved message; response stays "",
              // and the outcome is still logged below.
              codeError = webEx.getMessage();
              codeAdditional = webEx.getAditionalErrorMessage();
              returnCode = "ERROR";
              msgResponse.setMessageID(header.getMessageID());
              msgResponse.setResponseCode("ERROR");
              msgResponse.setCode(codeError);
              msgResponse.setMessage(ErrorMessages.getInstance().getMessage(codeError) + codeAdditional);
            }
            
            try {
                // Records the message ID, header fields, return code, error code and message, and
                // the XML sent back, so that a later resend with the same message ID can be
                // answered by the replay check above.
                isProcessedWebServiceLog(header.getMessageID(), header.getTransactionType(), header.getFunction(), header.getApplication(),
                        header.getCustomer(), header.getWebuser(), returnCode, codeError, ErrorMessages.getInstance().getMessage(codeError), response, null, codeAdditional);
            } catch (Exception ex1) {
                ExceptionHandlerServer.handleWithLogOnly(ex1, "Error when store/create web service log record!");
                // A logging failure is only logged; the caller still gets the response that was
                // built.
                return response;
            }
               
            return response;
        }
        catch (Exception ex) {
          // Unexpected failures are swallowed and whatever response was built so far is returned,
          // possibly "".
          ExceptionHandlerServer.handleWithLogOnly(ex, "Error on process product function!error : " + ex.getMessage());
          return response;
        }
    } 
    
	/**
	 * Turns a request object into a list of PurchaseOrderHeader objects holding only a business
	 * unit code and an order number. It returns null for null input and an empty list for anything
	 * that is not a PurchaseOrderRequest.
	 */
	public ArrayList mapWebSrvObjectToPersistentObject(Object webSrvObject) {
        
        if (webSrvObject == null){
            return null;
        }
        
        ArrayList poList = new ArrayList();
        
        if(webSrvObject instanceof PurchaseOrderRequest){
            
            PurchaseOrderRequest poWebSrv = (PurchaseOrderRequest) webSrvObject;
            
            if(poWebSrv.getApprovalDate() != null){
                
                // Missing time parts of the approval date are filled with 0 directly on the
                // request object, so that the intValue calls below do not fail; year, month and
                // day are not defaulted and must be present.
                if(poWebSrv.getApprovalDate().getMilliseconds() == null){
                   poWebSrv.getApprovalDate().setMilliseconds(new BigInteger("0"));
                }
                if(poWebSrv.getApprovalDate().getSeconds() == null){
                    poWebSrv.getApprovalDate().setSeconds(new BigInteger("0"));
                }
                if(poWebSrv.getApprovalDate().getMinutes() == null){
                    poWebSrv.getApprovalDate().setMinutes(new BigInteger("0"));
                }
                if(poWebSrv.getApprovalDate().getHours() == null){
                    poWebSrv.getApprovalDate().setHours(new BigInteger("0"));
                }  
                
                // Stored on the instance for processPurchaseOrder to read, which is why this
                // mapping has to run before processing on the same bean.
                dateApproval = ABSDateUtils.getDate(
                        poWebSrv.getApprovalDate().getYear().intValue(), //year 
                        poWebSrv.getApprovalDate().getMonth().intValue(), //month 
                        poWebSrv.getApprovalDate().getDay().intValue(), //day 
                        poWebSrv.getApprovalDate().getHours().intValue(), //hour 
                        poWebSrv.getApprovalDate().getMinutes().intValue(), //minute 
                        poWebSrv.getApprovalDate().getSeconds().intValue(), //second 
                        poWebSrv.getApprovalDate().getMilliseconds().intValue());
               
            }
            
            List poTypeListWS = poWebSrv.getPurchaseOrder();
            
            Iterator iterator = poTypeListWS.iterator();
            while (iterator.hasNext()) {
                obvatia.webservice.generated.xmlbindings.purchaseorderrequest.PurchaseOrderType poTypeWS = (obvatia.webservice.generated.xmlbindings.purchaseorderrequest.PurchaseOrderType) iterator.next();
       
                // Only the lookup keys are copied; every other field of the incoming order type is
                // ignored at this stage.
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

}
