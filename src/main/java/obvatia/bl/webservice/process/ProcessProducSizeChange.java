/*
 * Turns a product size change web-service request into garment business objects, passes them to
 * the wearer interface bean, and builds the XML replies. doExecute fetches the bean into a field,
 * unmarshals the request body and header XML, copies the header function onto the request, and
 * calls processProductSizeChange. That method maps the request's wearer employment through
 * mapWebSrvObjectToPersistentObject, which calls itself for nested inventories, modifications and
 * the work order. The header response is read from the bean only after processing returns. The
 * static convertProductSizeToXML builds the body reply from saved inventory and work order IDs.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Season;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productsizechangerequest.Modification;
import obvatia.webservice.generated.xmlbindings.productsizechangerequest.ProductSizeChange;
import obvatia.webservice.generated.xmlbindings.productsizechangerequest.ProductSizeChangeRequest;
import obvatia.webservice.generated.xmlbindings.productsizechangerequest.WearerEmployment;
import obvatia.webservice.generated.xmlbindings.productsizechangeresponse.ProductSizeChangeResponse;
import obvatia.webservice.generated.xmlbindings.workorderrequesttype.WorkOrderRequestType;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

/**
 * 
 * Handle size change requests over web services interfaces
 *
 */
public class ProcessProducSizeChange extends WebServiceProcess
{
    /**
     * Instance variable of the interface BOSWebSrvWearer.
     */
    InterfaceBOSWebSrvWearer interfaceBOSWebSrvWearer;
    
    /**
     * Map web service objects and pojo objects.
     * 
     * @param webSrvObject
     * 
     * @return  a PersistentObject mapped to the specified webSrvObject.
     * 
     * @throws obvatia.exceptions.ABSWebServiceException
     */
    protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject) throws ABSWebServiceException
    {
        //Check if the webSrvObject is null.
        if (webSrvObject == null)
        {
            // A null input maps to null, and the recursive list mapping below adds such nulls to
            // its lists unchanged.
            return null;
        }
        
        // Dispatch is by generated binding type, and each branch builds new business objects
        // filled only with the codes and numbers carried in the request.
        if (webSrvObject instanceof WearerEmployment)
        {
            WearerEmployment weWebSrv = (WearerEmployment) webSrvObject;
            
            // The fully qualified names keep the garment business class apart from the imported
            // binding class with the same simple name.
            obvatia.bl.garment.WearerEmployment we = new obvatia.bl.garment.WearerEmployment();
            we.setWearer(new obvatia.bl.garment.Wearer());
            we.getWearer().setCustomer(new Customer());
            // The customer number is placed on a new Customer hung under a new Wearer, so the
            // employment carries its keys only as nested codes.
            we.getWearer().getCustomer().setNumber(weWebSrv.getCustomerNumber());
            we.getWearer().setWearerNumber(weWebSrv.getWearerNumber());
            // The sequence number is narrowed to a short, so values outside the short range wrap.
            we.setSequenceNumber(weWebSrv.getSequenceNumber().shortValue());
            
            if (weWebSrv.getProductSizeChange() != null)
            {
                // Each ProductSizeChange element goes back through this method and becomes a
                // WearerInventory, kept in request order.
                ArrayList wInv = new ArrayList();
                for (Object obj : weWebSrv.getProductSizeChange())
                {
                    wInv.add(this.mapWebSrvObjectToPersistentObject(obj));
                }
                
                we.setWearerInventories(wInv);
            }
            if (weWebSrv.getWorkOrderRequest() != null)
            {
                ArrayList wo = new ArrayList();
                // The request holds at most one work order request, so the list set on the
                // employment has a single entry.
                wo.add(this.mapWebSrvObjectToPersistentObject(weWebSrv.getWorkOrderRequest()));
                
                we.setWorkOrderList(wo);
            }

            return we;
        }
        else if (webSrvObject instanceof ProductSizeChange)
        {
            ProductSizeChange wiWebSrv = (ProductSizeChange) webSrvObject;
            
            WearerInventory wi = new WearerInventory();
            // Related objects such as the emblem template are always created, and their code is
            // set only when the request supplies one, so later getters on them do not return null.
            wi.setEmblemTemplate(new EmblemTemplate());
            if (wiWebSrv.getEmblemTemplate() != null)
            {
                wi.getEmblemTemplate().setCode(wiWebSrv.getEmblemTemplate());
            }
            wi.setRemark(wiWebSrv.getRemark());
            if (wiWebSrv.getMaxInventory() != null)
            {
                wi.setMaxInventory(wiWebSrv.getMaxInventory().intValue());
            }
            else
            {
                // A missing max inventory is stored as -999 rather than left at the default.
                wi.setMaxInventory(-999);
            }
            wi.setProduct(new Product());
            // Product and size codes are copied without a null check, so an absent code is passed
            // on as null.
            wi.getProduct().setCode(wiWebSrv.getProductCode());
            wi.setSizeDefinition(new SizeDefinition());
            wi.getSizeDefinition().setCode(wiWebSrv.getSizeCode());
            // The new product and new size definition hold the target of the change, beside the
            // current product and size above.
            wi.setNewProduct(new Product());
            wi.getNewProduct().setCode(wiWebSrv.getNewProductCode());
            wi.setNewSizeDefinition(new SizeDefinition());
            wi.getNewSizeDefinition().setCode(wiWebSrv.getNewSizeCode());
            wi.setSeason(new Season());
            if (wiWebSrv.getSeasonCode() != null)
            {
                wi.getSeason().setCode(wiWebSrv.getSeasonCode());
            }
            wi.setSpecialGrade(new QualityGrade());
            if (wiWebSrv.getSpecialGrade() != null)
            {
                wi.getSpecialGrade().setCode(wiWebSrv.getSpecialGrade());
            }
            if (wiWebSrv.getChangesPerWeek() != null)
            {
                wi.setChangesPerWeek(wiWebSrv.getChangesPerWeek().intValue());
            }
            else
            {
                // A missing changes-per-week value is stored as -999, the same as max inventory.
                wi.setChangesPerWeek(-999);
            }
            wi.setFinishingMethod(new FinishingMethod());
            if (wiWebSrv.getFinishingMethodCode() != null)
            {
                wi.getFinishingMethod().setCode(wiWebSrv.getFinishingMethodCode());
            }
            if (wiWebSrv.getDispenseCredit() != null)
            {
                // Dispense credit is only set when present and otherwise keeps the WearerInventory
                // default, unlike the two fields that get -999.
                wi.setDispenseCredit(wiWebSrv.getDispenseCredit().intValue());
            }
            if (wiWebSrv.getDateActive() != null)
            {
                // The date-time stamp from the binding is converted to a Date by the basic
                // web-service interface helper.
                wi.setDateActive(InterfaceBOSBasicWebSrv.getDateFromDateTimeStamp(wiWebSrv.getDateActive()));
            }
            if (wiWebSrv.getModification() != null)
            {
                ArrayList modifications = new ArrayList();
                for (Object obj : wiWebSrv.getModification())
                {
                    // Each modification element is mapped through this method and becomes a
                    // WearerInventoryModification.
                    modifications.add(this.mapWebSrvObjectToPersistentObject(obj));
                }
                
                wi.setAllModifications(modifications);
            }

            return wi;
        }
        else if (webSrvObject instanceof Modification)
        {
            Modification modWebSrv = (Modification) webSrvObject;
            
            WearerInventoryModification modification = new WearerInventoryModification();
            modification.setCode(modWebSrv.getModificationCode());
            // The modification group code from the request is stored as the legacy modification
            // code.
            modification.setLegacyModificationCode(modWebSrv.getModificationGroupCode());
            
            return modification;
        }
        else if (webSrvObject instanceof WorkOrderRequestType)
        {
            WorkOrderRequestType woWebSrv = (WorkOrderRequestType) webSrvObject;
            
            WorkOrder workOrder = new WorkOrder();
            workOrder.setReferenceNumber(woWebSrv.getReferenceNumber());
            workOrder.setRemark(woWebSrv.getRemark());
            workOrder.setAllowPhasedDelivery(woWebSrv.isAllowPhasedDelivery());
            // isSetAllowPhasedDelivery records whether the element was present at all, so an
            // absent flag can be told apart from an explicit false.
            workOrder.setPhasedDeliveryNotNull(woWebSrv.isSetAllowPhasedDelivery());
            workOrder.setReasonCode(new ReasonCode());
            workOrder.getReasonCode().setCode(woWebSrv.getReasonCode());
            workOrder.setCustomerOwned(woWebSrv.isCustomerOwned());
            if (woWebSrv.getDateNeeded() != null)
            {
                // The needed date is stored as the entry date, and missing time parts default to
                // 0, so a date given with only year 2020, month 5 and day 3 becomes midnight of
                // that day.
                workOrder.setEntryDate(ABSDateUtils.getDate(woWebSrv.getDateNeeded().getYear().intValue(),
                        woWebSrv.getDateNeeded().getMonth().intValue(),
                        woWebSrv.getDateNeeded().getDay().intValue(),
                        (woWebSrv.getDateNeeded().getHours() == null ? 0 : woWebSrv.getDateNeeded().getHours().intValue()),
                        (woWebSrv.getDateNeeded().getMinutes() == null ? 0 : woWebSrv.getDateNeeded().getMinutes().intValue()),
                        (woWebSrv.getDateNeeded().getSeconds() == null ? 0 : woWebSrv.getDateNeeded().getSeconds().intValue()),
                        (woWebSrv.getDateNeeded().getMilliseconds() == null ? 0 : woWebSrv.getDateNeeded().getMilliseconds().intValue())));
            }
            // When deliverFrom is not set, 0 is stored instead.
            workOrder.setDeliverFrom(woWebSrv.isSetDeliverFrom() ? woWebSrv.getDeliverFrom().longValue() : 0 );
            
            return workOrder;
        }
        
        // Any other object type maps to null.
        return null;
    }
    
    /**
    * The doExecute method takes the message request as an parameter and uses it as a raw
    * input to the message object, handles the processing and returns the response back as
    * a raw response
    * 
    * @param  session
    * @param proxyPL
    * @param webServiceRequest the incoming message from the client
    * 
    * @throws java.lang.Exception
    * 
    * @return webServiceResponse
    */
   @Override
   public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
   {
       // The bean is fetched on every call and kept in the field that processProductSizeChange and
       // the header response step read, so this must run before them.
       this.interfaceBOSWebSrvWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
       WebServiceResponse webServiceResponse = new WebServiceResponse();
       
       // Convert incoming request
       String jaxbContext = ProductSizeChangeRequest.class.getPackage().getName();
       // Body and header arrive as separate XML strings, and each is unmarshalled with the package
       // name of its own generated binding classes as the context.
       ProductSizeChangeRequest productSizeChangeRequest = (ProductSizeChangeRequest) convertXMLToObject(jaxbContext, ((String) webServiceRequest.getWebServiceRequest()));
       
       // Convert header request
       jaxbContext = ABSServiceHeader.class.getPackage().getName();
       ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, ((String) webServiceRequest.getWebServiceHeaderRequest()));

       // Set function code to webServiceRequest object
       webServiceRequest.setFunction(msgHeader.getFunction());
       
       // Process the request
       webServiceResponse.setWebServiceResponse(processProductSizeChange(msgHeader, productSizeChangeRequest, webServiceRequest));
       
       jaxbContext = ABSServiceResponse.class.getPackage().getName();
       // The header reply is taken from the bean after processing, so it reflects the outcome of
       // the call made just above.
       webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, this.interfaceBOSWebSrvWearer.getABSServerResponse()));

       return webServiceResponse;
   }
   
   /**
    * Pass request for processing to the interface.
    * 
    * @param msgHeader 
    * @param productSizeChangeRequest
    * @param webServiceRequest
    * 
    * @return the ProductSizeChangeResponse object as an XML.
    * 
    * @throws obvatia.exceptions.ABSWebServiceException
    * @throws obvatia.exceptions.ServerArchipelException
    * @throws javax.xml.bind.JAXBException
    */
   private String processProductSizeChange(ABSServiceHeader msgHeader, ProductSizeChangeRequest productSizeChangeRequest, WebServiceRequest webServiceRequest) throws ABSWebServiceException, ServerArchipelException, JAXBException
   {
       // Only the wearer employment is mapped to business objects, while the raw request XML and
       // the header's message ID, function, application, customer and web user are passed along as
       // they are.
       return this.interfaceBOSWebSrvWearer.processProductSizeChange(
               (obvatia.bl.garment.WearerEmployment) mapWebSrvObjectToPersistentObject(productSizeChangeRequest.getWearerEmployment()),
               (String) webServiceRequest.getWebServiceRequest(),
               msgHeader.getMessageID(),
               msgHeader.getFunction(),
               msgHeader.getApplication(),
               msgHeader.getCustomer(),
               msgHeader.getWebuser());
   }

   /**
    * Convert top level object to XML string.
    * 
    * @param wi
    * @param wo
    * 
    * @return the ProductSizeChangeResponse object as an XML.
    * 
    * @throws javax.xml.bind.JAXBException
    * @throws java.io.IOException
    */
   public static String convertProductSizeToXML(ArrayList wi, WorkOrder wo) throws JAXBException, IOException
   {
       // Create JAXB objects that can be converted to XML
       String jaxbContext = ProductSizeChangeResponse.class.getPackage().getName();
       // The factory from the response binding package creates the reply elements so they marshal
       // under that package's context.
       obvatia.webservice.generated.xmlbindings.productsizechangeresponse.ObjectFactory objFactory = new obvatia.webservice.generated.xmlbindings.productsizechangeresponse.ObjectFactory();

       ProductSizeChangeResponse productSizeChangeResponse = objFactory.createProductSizeChangeResponse();
       
       // A null or empty inventory list leaves the reply without any WearerInventory_ID entries.
       if ((wi != null) && (!wi.isEmpty()))
       {
           for (Object obj : wi)
           {
               WearerInventory wInv = (WearerInventory) obj;
               // Each list element is cast to WearerInventory, and its ID is boxed as a Long and
               // added to the reply in list order.
               productSizeChangeResponse.getWearerInventoryID().add(Long.valueOf(wInv.getID()));
           }
       }
       
       // Set Work Order
       if (wo != null)
       {
           // A work order element is added only when a work order was created, holding just its ID
           // and number.
           obvatia.webservice.generated.xmlbindings.productsizechangeresponse.WorkOrder workOrder = objFactory.createWorkOrder();
           workOrder.setWorkOrderID(wo.getID());
           workOrder.setWorkOrderNumber(wo.getWorkOrderNumber());
           
           productSizeChangeResponse.setWorkOrder(workOrder);
       }
       
       // The reply object is marshalled with the response package context before the namespace
       // adjustments below.
       String convertedToXML = WebServiceProcess.convertObjectToXML(jaxbContext, productSizeChangeResponse);
       
       // Add empty namespace for element that does not have a namespace defined.
       convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WearerInventory_ID>", "<WearerInventory_ID xmlns=\"\">");
       
       // Each call hands the helper a plain opening tag and its replacement carrying an empty
       // default namespace, so "<WorkOrder>" becomes "<WorkOrder xmlns=\"\">", as done above for
       // WearerInventory_ID.
       convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WorkOrder>", "<WorkOrder xmlns=\"\">");
       
       // The returned string is the reply body; doExecute sets the header reply separately.
       return convertedToXML;
   }
   
}
