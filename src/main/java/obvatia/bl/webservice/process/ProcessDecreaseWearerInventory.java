/*
 * Handles decrease-wearer-inventory web-service calls. doExecute parses the request body and
 * header, records the header function, and hands a business-object copy of the request's wearer
 * employment to the wearer bean. The bean also receives the raw request XML and several header
 * fields. mapWebSrvObjectToPersistentObject builds that copy by runtime type and calls itself for
 * each inventory line. After processing, the bean's server response is marshalled as the response
 * header. convertDecreaseWearerInventoryToXML separately turns a wearer's ID and number into
 * response XML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.Wearer;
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
import obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest.DecreaseWearerInventoryRequest;
import obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest.WearerEmployment;
import obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest.WearerInventory;
import obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse.DecreaseWearerInventoryResponse;
import obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessDecreaseWearerInventory extends WebServiceProcess {

	/**
	 * Set at the start of doExecute; processDecreaseWearerInventory reads it, so it must not be
	 * called before doExecute has assigned it.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWebSrvWearer;

	/**
	 * Chooses the mapping by the object's runtime type: an employment or an inventory line gives a
	 * new business object, while null or any other type gives null. The nested Customer, Wearer,
	 * Product and SizeDefinition are new objects filled only with identifying codes and numbers
	 * taken from the request.
	 */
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
			// The sequence number is narrowed with shortValue, so the request must supply it.
			we.setSequenceNumber(weWebSrv.getSequenceNumber().shortValue());

			// Without an inventory list the business object's inventories are left unset, not set
			// to an empty list.
			if (weWebSrv.getWearerInventory() != null) {

				ArrayList wInv = new ArrayList();

				Iterator it = weWebSrv.getWearerInventory().iterator();
				while (it.hasNext()) {
					// Each element goes back through this method, so an element of an unrecognised
					// type is added to the list as null.
					wInv.add(mapWebSrvObjectToPersistentObject(it.next()));
				}
				we.setWearerInventories(wInv);
			}
			return we;
		}

		else if (webSrvObject instanceof WearerInventory) {
			WearerInventory wiWebSrv = (WearerInventory) webSrvObject;
			obvatia.bl.garment.WearerInventory wi = new obvatia.bl.garment.WearerInventory();
			// -999 marks a value that was not supplied in the request
			if (wiWebSrv.getMaxInventory() != null) {
				wi.setMaxInventory(wiWebSrv.getMaxInventory().intValue());
			} else {
				wi.setMaxInventory(-999);
			}
			wi.setProduct(new Product());
			wi.getProduct().setCode(wiWebSrv.getProductCode());

			wi.setSizeDefinition(new SizeDefinition());
			wi.getSizeDefinition().setCode(wiWebSrv.getSizeCode());

			if (wiWebSrv.getChangesPerWeek() != null) {
				wi.setChangesPerWeek(wiWebSrv.getChangesPerWeek().intValue());
			} else {
				wi.setChangesPerWeek(-999);
			}

			// Hours, minutes, seconds and milliseconds that are absent default to 0. A date
			// inactive given only as a year, month and day therefore becomes midnight of that day.
			if (wiWebSrv.getDateInactive() != null) {
				wi.setDateInActive(ABSDateUtils.getDate(wiWebSrv.getDateInactive().getYear().intValue(), wiWebSrv.getDateInactive().getMonth().intValue(), wiWebSrv.getDateInactive().getDay().intValue(), wiWebSrv
						.getDateInactive().getHours() == null ? 0 : wiWebSrv.getDateInactive().getHours().intValue(), wiWebSrv.getDateInactive().getMinutes() == null ? 0 : wiWebSrv.getDateInactive().getMinutes()
						.intValue(), wiWebSrv.getDateInactive().getSeconds() == null ? 0 : wiWebSrv.getDateInactive().getSeconds().intValue(), wiWebSrv.getDateInactive().getMilliseconds() == null ? 0 : wiWebSrv
						.getDateInactive().getMilliseconds().intValue()));
			}

			return wi;
		}
		return null;
	}

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// The bean is fetched before parsing because both the private helper and the header step
		// read it from the field.
		interfaceBOSWebSrvWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		String jaxbContext = DecreaseWearerInventoryRequest.class.getPackage().getName();
		DecreaseWearerInventoryRequest decreaseWearerInventoryRequest = (DecreaseWearerInventoryRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		// The body comes from the bean call; the header is built only afterwards from the bean's
		// server response, so the two steps cannot be swapped.
		webServiceResponse.setWebServiceResponse(processDecreaseWearerInventory(msgHeader, decreaseWearerInventoryRequest, webServiceRequest));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSWebSrvWearer.getABSServerResponse()));

		return webServiceResponse;
	}

	/**
	 * Passes the mapped employment, the unparsed request XML, and the header's message ID,
	 * function, application, customer and web user to the bean. The bean's returned string is
	 * passed straight back as the response body.
	 */
	private String processDecreaseWearerInventory(ABSServiceHeader msgHeader, DecreaseWearerInventoryRequest decreaseWearerInvRequest, WebServiceRequest webServiceRequest) throws ServerArchipelException,
			JAXBException {
		return interfaceBOSWebSrvWearer.processDecreaseWearerInventory((obvatia.bl.garment.WearerEmployment) mapWebSrvObjectToPersistentObject(decreaseWearerInvRequest.getWearerEmployment()), (String) webServiceRequest
				.getWebServiceRequest(), msgHeader.getMessageID(), msgHeader.getFunction(), msgHeader.getApplication(), msgHeader.getCustomer(), msgHeader.getWebuser());

	}

	/**
	 * A null wearer gives null instead of XML; otherwise the response holds a single wearer with
	 * its ID and wearer number.
	 */
	public static String convertDecreaseWearerInventoryToXML(Wearer devreaseWearerInventory) throws JAXBException, IOException {
		String jaxbContext = DecreaseWearerInventoryResponse.class.getPackage().getName();
		String convertedToXML = null;
		if (devreaseWearerInventory != null) {
			ObjectFactory objFactory = new ObjectFactory();
			DecreaseWearerInventoryResponse decreasewearerinventoryresponse = objFactory.createDecreaseWearerInventoryResponse();
			obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse.Wearer wearer = objFactory.createWearer();
			wearer.setWearerID(devreaseWearerInventory.getID());
			wearer.setWearerrNumber(devreaseWearerInventory.getWearerNumber());
			decreasewearerinventoryresponse.setWearer(wearer);
			convertedToXML = convertObjectToXML(jaxbContext, decreasewearerinventoryresponse);
		}
		return convertedToXML;
	}
}
