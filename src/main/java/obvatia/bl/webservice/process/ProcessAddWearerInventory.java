/*
 * Handles an add-wearer-inventory web service call by turning the request XML into domain objects,
 * passing them to the wearer service bean, and returning that bean's result. doExecute unmarshals
 * the body and the header, copies the header's function onto the request, maps the wearer
 * employment through the recursive mapWebSrvObjectToPersistentObject, and hands it with the header
 * fields to the bean. The response body is the string the bean returns. The response header is the
 * bean's server response, marshalled only after that call. The static
 * convertAddWearerInventoryToXML builds response XML from a list of inventory IDs and a work
 * order.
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
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest.AddWearerInventoryRequest;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest.Modification;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest.WearerEmployment;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest.WearerInventory;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse.AddWearerInventoryResponse;
import obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.workorderrequesttype.WorkOrderRequestType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessAddWearerInventory extends WebServiceProcess{

	/**
	 * Looked up again at the start of each doExecute; processAddWearerInventory and the header
	 * marshalling read it, so doExecute must set it before either runs.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWebSrvWearer;


	
	
	/**
	 * Chooses a mapping by the runtime type of the generated object and recurses into nested
	 * inventories, modifications and the work order request, collecting them in raw lists. Null or
	 * any other type maps to null. Related objects such as Wearer, Customer, Product and
	 * SizeDefinition are new instances that carry only a code or number.
	 */
	@SuppressWarnings("unchecked")
	protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject) {
		if (webSrvObject == null) {
			return null;
		}
		if (webSrvObject instanceof WearerEmployment) {
			WearerEmployment weWebSrv = (WearerEmployment) webSrvObject;
			
			obvatia.bl.garment.WearerEmployment we = new obvatia.bl.garment.WearerEmployment();
			
			we.setWearer(new Wearer());
			we.getWearer().setCustomer(new Customer());
			we.getWearer().getCustomer().setNumber(weWebSrv.getCustomerNumber());
			we.getWearer().setWearerNumber(weWebSrv.getWearerNumber());
			
			// The sequence number must be present or unboxing throws; a value outside the short
			// range is narrowed, not rejected.
			we.setSequenceNumber(weWebSrv.getSequenceNumber().shortValue());
			
	
			// Each element is mapped recursively, so an element of an unhandled type adds a null
			// entry to the list.
			if (weWebSrv.getWearerInventory() != null) {
				ArrayList wInv = new ArrayList();
				for (Iterator it = weWebSrv.getWearerInventory().iterator(); it.hasNext();) {
					wInv.add(mapWebSrvObjectToPersistentObject(it.next()));		
				}
				we.setWearerInventories(wInv);	
			}
			
			// The single work order request is wrapped in a one-element list.
			if (weWebSrv.getWorkOrderRequest() != null)	{
				ArrayList wo = new ArrayList();
				wo.add(mapWebSrvObjectToPersistentObject(weWebSrv.getWorkOrderRequest()));
				we.setWorkOrderList(wo);
			}
			return we;
		} else if (webSrvObject instanceof WearerInventory) {
			WearerInventory wiWebSrv = (WearerInventory) webSrvObject;
			
			obvatia.bl.garment.WearerInventory wi = new obvatia.bl.garment.WearerInventory();
			String emblemTemplateCode = wiWebSrv.getEmblemTemplate();
			// A blank or whitespace-only template code, for example "  ", leaves the emblem
			// template unset.
			if (emblemTemplateCode != null && !"".equals(emblemTemplateCode.trim())){
				wi.setEmblemTemplate(new EmblemTemplate());
				wi.getEmblemTemplate().setCode(wiWebSrv.getEmblemTemplate());
			}
			wi.setRemark(wiWebSrv.getRemark());
			if (wiWebSrv.getMaxInventory() != null)
				wi.setMaxInventory(wiWebSrv.getMaxInventory().intValue());
				
			wi.setProduct(new Product());
			wi.getProduct().setCode(wiWebSrv.getProductCode());
			wi.setSizeDefinition(new SizeDefinition());
			wi.getSizeDefinition().setCode(wiWebSrv.getSizeCode());
			// Only null skips the season; the special grade check below also skips an empty code.
			String seasonCode = wiWebSrv.getSeasonCode();
			if (seasonCode!=null){
				wi.setSeason(new Season());
				wi.getSeason().setCode(seasonCode);
			}	
			
			String specialGrageCode = wiWebSrv.getSpecialGrade();
			if (specialGrageCode!=null && !"".equals(specialGrageCode)){
				wi.setSpecialGrade(new QualityGrade());
				wi.getSpecialGrade().setCode(specialGrageCode);
			}
				// -999 stands in for an absent changes-per-week value; dispense credit below uses
				// the same marker.
				if (wiWebSrv.getChangesPerWeek() != null)
					wi.setChangesPerWeek(wiWebSrv.getChangesPerWeek().intValue());
				else
					wi.setChangesPerWeek(-999);
			
			
			// A FinishingMethod is always attached, even without a code, so the result never has a
			// null finishing method.
			wi.setFinishingMethod(new FinishingMethod());
			if (wiWebSrv.getFinishingMethodCode() != null)
				wi.getFinishingMethod().setCode(wiWebSrv.getFinishingMethodCode());
			
			if (wiWebSrv.getDispenseCredit() != null)
				wi.setDispenseCredit(wiWebSrv.getDispenseCredit().intValue());
			else
				wi.setDispenseCredit(-999);
			
			// Year, month and day must be present; each missing time part becomes 0, so a date
			// with no hours or minutes maps to midnight.
			if (wiWebSrv.getDateActive() != null)
				wi.setDateActive(ABSDateUtils.getDate(wiWebSrv.getDateActive().getYear().intValue(), wiWebSrv.getDateActive().getMonth().intValue(), wiWebSrv.getDateActive().getDay().intValue(),
					 wiWebSrv.getDateActive().getHours() == null? 0:wiWebSrv.getDateActive().getHours().intValue(), wiWebSrv.getDateActive().getMinutes() == null? 0:wiWebSrv.getDateActive().getMinutes().intValue(),
					wiWebSrv.getDateActive().getSeconds() == null? 0:wiWebSrv.getDateActive().getSeconds().intValue(), wiWebSrv.getDateActive().getMilliseconds() == null? 0:wiWebSrv.getDateActive().getMilliseconds().intValue()));
			
			if (wiWebSrv.getDateInactive() != null)
				wi.setDateInActive(ABSDateUtils.getDate(wiWebSrv.getDateInactive().getYear().intValue(), wiWebSrv.getDateInactive().getMonth().intValue(), wiWebSrv.getDateInactive().getDay().intValue(),
					 wiWebSrv.getDateInactive().getHours() == null? 0:wiWebSrv.getDateInactive().getHours().intValue(), wiWebSrv.getDateInactive().getMinutes() == null? 0:wiWebSrv.getDateInactive().getMinutes().intValue(),
					wiWebSrv.getDateInactive().getSeconds() == null? 0:wiWebSrv.getDateInactive().getSeconds().intValue(), wiWebSrv.getDateInactive().getMilliseconds() == null? 0:wiWebSrv.getDateInactive().getMilliseconds().intValue()));

			if (wiWebSrv.getModification() != null)
			{
				ArrayList modifications = new ArrayList();

				for (Iterator it = wiWebSrv.getModification().iterator(); it.hasNext();)
					modifications.add(mapWebSrvObjectToPersistentObject(it.next()));

				wi.setAllModifications(modifications);
			}
			return wi;
		} else if (webSrvObject instanceof Modification) {
			Modification modWebSrv = (Modification) webSrvObject;
			WearerInventoryModification modification = new WearerInventoryModification();

			// The modification group code is stored as the legacy modification code.
			modification.setCode(modWebSrv.getModificationCode());
			modification.setLegacyModificationCode(modWebSrv.getModificationGroupCode());
			
			return modification;
		}else if (webSrvObject instanceof WorkOrderRequestType) {
			WorkOrderRequestType woWebSrv = (WorkOrderRequestType) webSrvObject;
			WorkOrder workOrder = new WorkOrder();

			workOrder.setReferenceNumber(woWebSrv.getReferenceNumber());
			workOrder.setRemark(woWebSrv.getRemark());
			workOrder.setAllowPhasedDelivery(woWebSrv.isAllowPhasedDelivery());
			// Records whether allow-phased-delivery was present in the request at all, apart from
			// its value.
			workOrder.setPhasedDeliveryNotNull(woWebSrv.isSetAllowPhasedDelivery()); 
			workOrder.setReasonCode(new ReasonCode());
			workOrder.getReasonCode().setCode(woWebSrv.getReasonCode());
			workOrder.setCustomerOwned(woWebSrv.isCustomerOwned());
			// The requested date-needed is stored as the work order's entry date.
			if (woWebSrv.getDateNeeded() != null)
				workOrder.setEntryDate(ABSDateUtils.getDate(woWebSrv.getDateNeeded().getYear().intValue(), woWebSrv.getDateNeeded().getMonth().intValue(), woWebSrv.getDateNeeded().getDay().intValue(),
						woWebSrv.getDateNeeded().getHours() == null? 0:woWebSrv.getDateNeeded().getHours().intValue(), woWebSrv.getDateNeeded().getMinutes() == null? 0:woWebSrv.getDateNeeded().getMinutes().intValue(),
						woWebSrv.getDateNeeded().getSeconds() == null? 0:woWebSrv.getDateNeeded().getSeconds().intValue(), woWebSrv.getDateNeeded().getMilliseconds() == null? 0:woWebSrv.getDateNeeded().getMilliseconds().intValue()));
			// deliverFrom becomes 0 when the request does not set it.
			workOrder.setDeliverFrom(woWebSrv.isSetDeliverFrom()?woWebSrv.getDeliverFrom().longValue():0);
			
			return workOrder;
		}

		return null;
	}
	
	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		interfaceBOSWebSrvWearer=Main.getBean(InterfaceBOSWebSrvWearer.class);
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		String jaxbContext =  AddWearerInventoryRequest.class.getPackage().getName(); 
		AddWearerInventoryRequest addWearerInventoryRequest = null;
		
		
		// Both payloads arrive as strings; each JAXB context is named by the package of its
		// generated root class.
		addWearerInventoryRequest = (AddWearerInventoryRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse(processAddWearerInventory(msgHeader, addWearerInventoryRequest));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // Read after the processing call, so the header carries the outcome of that call.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSWebSrvWearer.getABSServerResponse()));
        
		return webServiceResponse;	

	}
	
    /**
     * A request with no wearer employment maps to null and is passed on as null; the second
     * argument is always null here.
     */
    private String processAddWearerInventory(ABSServiceHeader msgHeader,
			AddWearerInventoryRequest addWearerInvRequest) throws ServerArchipelException, JAXBException {
       return interfaceBOSWebSrvWearer.processAddWearerInventory((obvatia.bl.garment.WearerEmployment)mapWebSrvObjectToPersistentObject(addWearerInvRequest.getWearerEmployment()), null, msgHeader.getMessageID(),msgHeader.getFunction(), msgHeader.getApplication(), msgHeader.getCustomer(), msgHeader.getWebuser());
      
	}

	


	
	/**
	 * Expects index 0 to hold a list of IDs whose text parses as a long and index 1 a WorkOrder or
	 * null. A non-empty list with one element throws at get(1), and a non-numeric ID throws
	 * NumberFormatException. A null or empty list yields an empty response element.
	 */
	public static String convertAddWearerInventoryToXML(ArrayList response) throws JAXBException, IOException {
		String jaxbContext =  AddWearerInventoryResponse.class.getPackage().getName(); 
		String convertedToXML = null;		 
		ObjectFactory objFactory = new ObjectFactory();  
		AddWearerInventoryResponse addWearerInventoryResponse = objFactory.createAddWearerInventoryResponse();
		if (response != null && !response.isEmpty()){
			
			
			//return of WearerInventory
			Iterator it=response.get(0)!=null?((ArrayList)response.get(0)).iterator():null;
			
			//WearerInventorys ID
			if (it!=null)
				while (it.hasNext())
					addWearerInventoryResponse.getWearerInventoryID().add(Long.valueOf(it.next().toString()));
			
			//return of WorkOrder
			obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse.WorkOrder workOrder = objFactory.createWorkOrder();
			WorkOrder wo= (WorkOrder) response.get(1);
			
			// Without a work order the WorkOrder element is left out of the response.
			if (wo != null)
			{
				workOrder.setWorkOrderNumber(wo.getWorkOrderNumber());
				workOrder.setWorkOrderID(wo.getID());
				addWearerInventoryResponse.setWorkOrder(workOrder);
			}
		}
			
		
		convertedToXML = convertObjectToXML(jaxbContext, addWearerInventoryResponse);
		// Rewrites the marshalled start tags of the unqualified child elements so each carries an
		// empty default namespace.
		convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WorkOrder>", "<WorkOrder xmlns=\"\">");
		convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WearerInventory_ID>", "<WearerInventory_ID xmlns=\"\">");
		return convertedToXML;

	}

	
}
