/*
 * Turns an add-wearer XML request into a Wearer with its employments and hands it, together with
 * the header's message ID, function, application, customer and web user, to the wearer service
 * bean fetched on each call. The bean's answer becomes the body, and its server response, read
 * afterwards from the same bean, becomes the header response. convertXMLToPersistentObject does
 * the mapping: it cuts texts to fixed lengths and builds objects that carry only the codes or
 * numbers of the referenced department, distribution point, delivery point, function, locker and
 * dispenser. convertWearerToXML builds a body from a wearer's IDs.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.addwearerrequest.AddWearerRequest;
import obvatia.webservice.generated.xmlbindings.addwearerresponse.AddWearerResponse;
import obvatia.webservice.generated.xmlbindings.addwearerresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

/**
 * Handles the add-wearer call (function ADDWEARER): maps the request to a Wearer with its
 * employments, passes it to the wearer service bean and answers the new wearer's IDs.
 */
public class ProcessAddWearer extends WebServiceProcess {

	/**
	 * Set in each doExecute call; the server response is read back from it after addWearer.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWearer;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
		// The generated class's package name selects the bindings used to parse the request text.
		AddWearerRequest request = (AddWearerRequest) convertXMLToObject(AddWearerRequest.class.getPackage().getName(),
				(String) webServiceRequest.getWebServiceRequest());
		ABSServiceHeader msgHeader = getHeader(webServiceRequest);
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSWearer.addWearer((Wearer) convertXMLToPersistentObject(request), msgHeader.getMessageID(),
				msgHeader.getFunction(), msgHeader.getApplication(), msgHeader.getCustomer(), msgHeader.getWebuser()));
		// Read after addWearer, so it holds the server response of this call.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(ABSServiceResponse.class.getPackage().getName(),
				interfaceBOSWearer.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * The response body: ID and number of the wearer and the IDs of its employments.
	 */
	public static String convertWearerToXML(Wearer wearer) throws JAXBException, IOException {
		AddWearerResponse response = new ObjectFactory().createAddWearerResponse();
		response.setWearerID(wearer.getID());
		response.setWearerNumber(wearer.getWearerNumber());
		// Null employments give a response without employment IDs.
		if (wearer.getWearerEmployments() != null) {
			for (WearerEmployment we : wearer.getWearerEmployments()) {
				response.getWearerEmploymentID().add(Long.valueOf(we.getID()));
			}
		}
		String xml = convertObjectToXML(AddWearerResponse.class.getPackage().getName(), response);
		// The marshalled text is patched, giving each opening Wearer_ID and WearerEmployment_ID
		// tag an empty xmlns attribute.
		xml = addEmptyXmlnsToABSServiceResponseXmlElements(xml, "<Wearer_ID>", "<Wearer_ID xmlns=\"\">");
		return addEmptyXmlnsToABSServiceResponseXmlElements(xml, "<WearerEmployment_ID>", "<WearerEmployment_ID xmlns=\"\">");
	}

	/**
	 * The wearer of the request, text fields cut to their column lengths as in the modify-wearer
	 * call; an omitted wearer number (0) lets the service take the next free one.
	 */
	@Override
	protected PersistentObject convertXMLToPersistentObject(Object webSrvObject) {
		if (webSrvObject == null) {
			return null;
		}
		AddWearerRequest request = (AddWearerRequest) webSrvObject;
		Wearer wearer = new Wearer();
		// The customer carries only its number; no ID is set here.
		wearer.setCustomer(new Customer());
		wearer.getCustomer().setNumber(request.getCustomerNumber());
		// An omitted number becomes 0.
		wearer.setWearerNumber(request.getWearerNumber() != null ? request.getWearerNumber().longValue() : 0L);
		// Texts go through substr with their limit, for example 40 for the full name.
		wearer.setFullName(ABSStringUtils.substr(request.getFullName(), 40));
		wearer.setSearchName(ABSStringUtils.substr(request.getSearchName(), 20));
		wearer.setEmblemName(ABSStringUtils.substr(request.getEmblemName(), 40));
		wearer.setFirstName(ABSStringUtils.substr(request.getFirstName(), 24));
		wearer.setCustomerEmployeeNumber(ABSStringUtils.substr(request.getCustomerEmployeeNumber(), 10));
		// An omitted DummyForPool counts as false.
		wearer.setDummyForPool(request.isDummyForPool() != null && request.isDummyForPool().booleanValue());
		wearer.setRemark(ABSStringUtils.substr(request.getRemark(), 300));
		// Only a gender of exactly one character is taken, "M" gives 'M', while "" or "Male" give
		// a blank.
		wearer.setSex(request.getGender() != null && request.getGender().length() == 1 ? request.getGender().charAt(0) : ' ');
		// MyGender is kept only with sex 'S' and a non-empty value, cut to 20.
		if (wearer.getSex() == 'S' && request.getMyGender() != null && !request.getMyGender().isEmpty()) {
			wearer.setMyGender(ABSStringUtils.substr(request.getMyGender(), 20));
		}
		wearer.setDateActive(InterfaceBOSBasicWebSrv.getDateFromDateTimeStamp(request.getDateActive()));
		wearer.setDateInactive(InterfaceBOSBasicWebSrv.getDateFromDateTimeStamp(request.getDateInactive()));
		// The list is always set, empty when the request has no employments.
		wearer.setWearerEmployments(new ArrayList<>());
		for (obvatia.webservice.generated.xmlbindings.addwearerrequest.WearerEmployment weWebSrv : request.getWearerEmployment()) {
			WearerEmployment we = new WearerEmployment();
			we.setDbFlag('I');
			if (weWebSrv.getSequenceNumber() != null) {
				// shortValue narrows, so a sequence number of 70000 would become 4464.
				we.setSequenceNumber(weWebSrv.getSequenceNumber().shortValue());
			}
			// A distribution point number of 0 counts as omitted.
			if (weWebSrv.getDistributionPointNumber() != null && weWebSrv.getDistributionPointNumber().longValue() != 0L) {
				we.setDistributionPoint(new DistributionPoint());
				we.getDistributionPoint().setDistributionPointNumber(weWebSrv.getDistributionPointNumber().longValue());
			}
			// A department without a distribution point gets a placeholder point with ID -1 to
			// carry it; with both, the department hangs on the named point.
			if (weWebSrv.getDepartmentNumber() != null && weWebSrv.getDepartmentNumber().longValue() != 0L) {
				if (we.getDistributionPoint() == null) {
					we.setDistributionPoint(new DistributionPoint(-1L));
				}
				we.getDistributionPoint().setDepartment(new Department());
				we.getDistributionPoint().getDepartment().setNumber(weWebSrv.getDepartmentNumber().longValue());
			}
			// Blank delivery points are skipped; a sent code is kept untrimmed.
			if (weWebSrv.getDeliveryPoint() != null && !weWebSrv.getDeliveryPoint().trim().isEmpty()) {
				we.setDeliveryPoint(new DeliveryPoint());
				we.getDeliveryPoint().setCode(weWebSrv.getDeliveryPoint());
			}
			if (weWebSrv.getWearerFunctionCode() != null && !weWebSrv.getWearerFunctionCode().trim().isEmpty()) {
				we.setWearerFunction(new WearerFunction());
				we.getWearerFunction().setCode(weWebSrv.getWearerFunctionCode());
			}
			// A locker is built only when the locker text is sent; the bank is copied as it comes.
			if (weWebSrv.getLocker() != null && !weWebSrv.getLocker().trim().isEmpty()) {
				we.setLocker(new Locker());
				we.getLocker().setBank(weWebSrv.getBank());
				we.getLocker().setLocker(weWebSrv.getLocker());
			}
			// Only an empty code is skipped here, so a code of spaces is passed on.
			if (weWebSrv.getGarmentDispenserCode() != null && !weWebSrv.getGarmentDispenserCode().isEmpty()) {
				we.setGarmentDispenser(new GarmentDispenser());
				we.getGarmentDispenser().setCode(weWebSrv.getGarmentDispenserCode());
			}
			// The card number is always set, cut to 24.
			we.setCardNumber(ABSStringUtils.substr(weWebSrv.getCardNumber(), 24));
			if (weWebSrv.getDispenseCredit() != null) {
				we.setDispenseCredit(weWebSrv.getDispenseCredit().intValue());
			}
			wearer.getWearerEmployments().add(we);
		}
		return wearer;
	}
}
