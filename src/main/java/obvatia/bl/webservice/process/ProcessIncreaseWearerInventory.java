/*
 * Turns an increase-wearer-inventory web service call into a back-end call and back. doExecute
 * unmarshals the request body and the ABS service header with JAXB. It then maps the request's
 * wearer employment, with its inventory lines and optional work order request, into garment
 * business objects. These go to the wearer bean together with the header's message ID, function,
 * application, customer and web user. The bean's string result becomes the response body, and its
 * ABS server response is marshalled as the response header, while the static
 * convertIncreaseWearerInvToXML builds response body XML from a work order.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WorkOrder;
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
import obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest.IncreaseWearerInventoryRequest;
import obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest.WearerEmployment;
import obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest.WearerInventory;
import obvatia.webservice.generated.xmlbindings.increasewearerinventoryresponse.IncreaseWearerInventoryResponse;
import obvatia.webservice.generated.xmlbindings.increasewearerinventoryresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.workorderrequesttype.WorkOrderRequestType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessIncreaseWearerInventory extends WebServiceProcess {
	/**
	 * Looked up from Main in doExecute and read by processIncreaseWearerInventory, so that method
	 * depends on doExecute having set it first.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWebSrvWearer;
	/**
	 * Map JAXB object contents into a business object.
	 */
	protected PersistentObject mapWebSrvObjectToPersistentObject(
			Object webSrvObject) {
		// Dispatches on the JAXB type and calls itself for nested elements, so a WearerEmployment
		// maps its inventories and its work order request through this same method. Null and any
		// other type yield null, so a list built here can hold null entries.
		if (webSrvObject == null)
			return null;
		else if (webSrvObject instanceof WearerEmployment) {
			WearerEmployment weWebSrv= (WearerEmployment) webSrvObject;
			// wearerEmployment
			obvatia.bl.garment.WearerEmployment we= new obvatia.bl.garment.WearerEmployment ();
			// wearer
			we.setWearer(new Wearer());
			we.getWearer().setCustomer(new Customer());;
			we.getWearer().getCustomer().setNumber(weWebSrv.getCustomerNumber());
			we.getWearer().setWearerNumber(weWebSrv.getWearerNumber());
			// The sequence number must be present here, and its value is narrowed to short, so for
			// example 40000 would become -25536.
			we.setSequenceNumber(weWebSrv.getSequenceNumber().shortValue());
			// Wearer Inventory
			if (weWebSrv.getWearerInventory() != null) {
				// Raw list of the mapped inventories in request order; it is only set on the
				// employment when the request carries an inventory list.
				ArrayList wInv= new ArrayList();
				for (Iterator it= weWebSrv.getWearerInventory().iterator();it.hasNext();)
					wInv.add(mapWebSrvObjectToPersistentObject(it.next()));
				we.setWearerInventories(wInv);
			}
			// WorkOrder
			if (weWebSrv.getWorkOrderRequest() != null) {
				ArrayList wo= new ArrayList();
				// The single work order request is wrapped in a one-element list.
				wo.add(mapWebSrvObjectToPersistentObject(weWebSrv.getWorkOrderRequest()));
				we.setWorkOrderList(wo);
			}
			return we;
		} else if (webSrvObject instanceof WearerInventory) {
			WearerInventory wiWebSrv= (WearerInventory) webSrvObject;
			obvatia.bl.garment.WearerInventory wi= new obvatia.bl.garment.WearerInventory ();
			// Maximum inventory is copied only when given, so an absent value leaves whatever the
			// new business object already holds.
			if (wiWebSrv.getMaxInventory() != null)
				wi.setMaxInventory(wiWebSrv.getMaxInventory().intValue());
			// Product and size are new objects that carry only their codes.
			wi.setProduct(new Product());
			wi.getProduct().setCode(wiWebSrv.getProductCode());
			wi.setSizeDefinition(new SizeDefinition());
			wi.getSizeDefinition().setCode(wiWebSrv.getSizeCode());
			// When changes per week is missing, -999 is stored instead of leaving the field unset.
			if (wiWebSrv.getChangesPerWeek() != null)
				wi.setChangesPerWeek(wiWebSrv.getChangesPerWeek().intValue());
			else
				wi.setChangesPerWeek(-999);
			return wi;
		} else if (webSrvObject instanceof WorkOrderRequestType) {
			WorkOrderRequestType woWebSrv = (WorkOrderRequestType) webSrvObject;
			WorkOrder workOrder = new WorkOrder();
			// reference number and remark
			workOrder.setReferenceNumber(woWebSrv.getReferenceNumber());
			workOrder.setRemark(woWebSrv.getRemark());
			workOrder.setAllowPhasedDelivery(woWebSrv.isAllowPhasedDelivery());
			// Records whether the phased delivery element was present at all, next to its value.
			workOrder.setPhasedDeliveryNotNull(woWebSrv.isSetAllowPhasedDelivery());
			workOrder.setReasonCode(new ReasonCode());
			workOrder.getReasonCode().setCode(woWebSrv.getReasonCode());
			workOrder.setCustomerOwned(woWebSrv.isCustomerOwned());
			if (woWebSrv.getDateNeeded() != null) {
				// The needed date becomes the work order's entry date, and missing time parts
				// count as zero, so a date with only year, month and day maps to 00:00:00.000 of
				// that day.
				workOrder.setEntryDate(ABSDateUtils.getDate (woWebSrv.getDateNeeded().getYear().intValue(), woWebSrv.getDateNeeded().getMonth().intValue(), woWebSrv.getDateNeeded().getDay().intValue(),
						(woWebSrv.getDateNeeded().getHours() == null ? 0 : woWebSrv.getDateNeeded().getHours().intValue()),
						(woWebSrv.getDateNeeded().getMinutes() == null ? 0 : woWebSrv.getDateNeeded().getMinutes().intValue()),
						(woWebSrv.getDateNeeded().getSeconds() == null ? 0 : woWebSrv.getDateNeeded().getSeconds().intValue()),
						(woWebSrv.getDateNeeded().getMilliseconds() == null ? 0 : woWebSrv.getDateNeeded().getMilliseconds().intValue())));
			}
			// Deliver-from defaults to 2 when the element is not set.
			workOrder.setDeliverFrom(woWebSrv.isSetDeliverFrom()
					? woWebSrv.getDeliverFrom().longValue()
					: 2L);
			return workOrder;
		}
		return null;
	}

	/**
	 * Execute the Business object.
	 */
	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest)
			throws Exception {
		// The bean is fetched on every call and stored in the field that
		// processIncreaseWearerInventory uses.
		this.interfaceBOSWebSrvWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
		WebServiceResponse webServiceResponse= new WebServiceResponse();
		String jaxbContext= IncreaseWearerInventoryRequest.class.getPackage().getName();
		// Body and header arrive as separate XML strings, and each is unmarshalled with the JAXB
		// context named by its generated package.
		IncreaseWearerInventoryRequest increaseWearerInventoryRequest = (IncreaseWearerInventoryRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest ());
		jaxbContext= ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader= (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest ());
		// The header's function is copied onto the request object before processing.
		webServiceRequest.setFunction(msgHeader.getFunction());
		// The back-end call runs here, and the response header below is fetched from the bean only
		// after this call.
		webServiceResponse.setWebServiceResponse(processIncreaseWearerInventory(msgHeader, increaseWearerInventoryRequest));
		jaxbContext= ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse (convertObjectToXML(jaxbContext, interfaceBOSWebSrvWearer.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * Call the required back-end object.
	 * 
	 * @param msgHeader
	 * @param increaseWearerInvRequest
	 * @return String
	 * @throws ServerArchipelException 
	 * @throws JAXBException 
	 */
	private String processIncreaseWearerInventory(ABSServiceHeader msgHeader,
			IncreaseWearerInventoryRequest increaseWearerInvRequest) throws ServerArchipelException, JAXBException {
		// The mapped employment is cast back to the business WearerEmployment; null is passed as
		// the second argument, and the remaining arguments come straight from the header.
		return interfaceBOSWebSrvWearer.processIncreaseWearerInventory((obvatia.bl.garment.WearerEmployment) mapWebSrvObjectToPersistentObject(increaseWearerInvRequest.getWearerEmployment()), null,
				msgHeader.getMessageID(),
				msgHeader.getFunction(),
				msgHeader.getApplication(),
        msgHeader.getCustomer(),
        msgHeader.getWebuser());
	}

	/**
	 * Convert a WorkOrder to XML response format.
	 * 
	 * @param wo
	 * @return String
	 * @throws JAXBException
	 * @throws IOException
	 */
	public static String convertIncreaseWearerInvToXML(WorkOrder wo) throws JAXBException, IOException {
		String jaxbContext= IncreaseWearerInventoryResponse.class.getPackage().getName();
		String convertedToXML= null;
		ObjectFactory objFactory= new ObjectFactory();
		IncreaseWearerInventoryResponse increaseInventoryResponse =  objFactory.createIncreaseWearerInventoryResponse();
		// With a null work order the response is marshalled without a WorkOrder element.
		if (wo != null) {
			obvatia.webservice.generated.xmlbindings.increasewearerinventoryresponse.WorkOrder workOrder= objFactory.createWorkOrder();
			workOrder.setWorkOrderNumber(wo.getWorkOrderNumber());
			// The response carries both the work order number and its ID.
			workOrder.setWorkOrderID(wo.getID());
			increaseInventoryResponse.setWorkOrder(workOrder);
		}
		convertedToXML= convertObjectToXML(jaxbContext, increaseInventoryResponse);
		// Asks the inherited helper to turn the plain WorkOrder start tag into one that declares
		// an empty default namespace.
		convertedToXML= addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WorkOrder>", "<WorkOrder xmlns=\"\">");
		return convertedToXML;
	}
}
