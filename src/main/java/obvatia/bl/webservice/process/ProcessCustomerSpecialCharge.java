/*
 * Handles customer special charge web-service calls. doExecute parses the request body and the
 * service header from XML strings, copies the header's function onto the request, and passes both
 * with the session to the special-charge bean. The bean's returned string becomes the response
 * body, and the bean's server response is marshalled into the response header afterwards. The
 * static helpers turn a list of special charges into response XML: convertPersistenObjectToXML
 * builds the JAXB tree and convertToXML marshals it, while the no-argument overload returns a
 * fixed empty response document.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCustomerSpecialCharge;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.customerspecialchargerequest.CustomerSpecialChargeRequest;
import obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse.CustomerSpecialChargeResponse;
import obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse.CustomerSpecialChargeType;
import obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

public class ProcessCustomerSpecialCharge extends WebServiceProcess {

	/**
	 * Assigned on each doExecute call; the header response is read from this same instance after
	 * processing, so both steps must use one bean.
	 */
	private InterfaceBOSCustomerSpecialCharge interfaceBOSCustomerSpecialCharge;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSCustomerSpecialCharge = Main.getBean(InterfaceBOSCustomerSpecialCharge.class);

		// The JAXB context path is the package name of a generated binding class; the variable is
		// reassigned before each conversion so body, header and server response each use their own
		// bindings.
		String jaxbContext = CustomerSpecialChargeRequest.class.getPackage().getName();
		CustomerSpecialChargeRequest request = (CustomerSpecialChargeRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		// Records which function the header asked for on the incoming request object before any
		// business processing runs.
		webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse(interfaceBOSCustomerSpecialCharge.processCustomerSpecialCharge(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Must come after processCustomerSpecialCharge, because the server response is taken from
		// the bean once processing has finished.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCustomerSpecialCharge.getABSServerResponse()));
		return webServiceResponse;
	}

	/**
	 * Builds no JAXB objects and gives the same literal document on every call: an XML declaration
	 * followed by an empty CustomerSpecialChargeResponse element.
	 */
	public static String convertToXML() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + "<CustomerSpecialChargeResponse xmlns=\"http://vendor.example/webservice/generated/xmlbindings/CustomerSpecialChargeResponse\"/>";
	}

	/**
	 * A null or empty list still yields a marshalled response, one that holds no charge entries.
	 */
	public static String convertToXML(ArrayList<CustomerSpecialCharge> customerSpecialCharges) throws JAXBException, IOException {
		String jaxbContext = CustomerSpecialChargeResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		CustomerSpecialChargeResponse customerSpecialChargeResponse = convertPersistenObjectToXML(objFactory, customerSpecialCharges);
		return convertObjectToXML(jaxbContext, customerSpecialChargeResponse);
	}

	/**
	 * Each charge becomes one response entry carrying the customer number, the charge code, the
	 * start date, and exactly one of a fixed price or a percentage with minimum and maximum
	 * amounts. A null or empty list skips the loop, and both return paths hand back the same
	 * freshly created response object.
	 */
	public static CustomerSpecialChargeResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp, ArrayList<CustomerSpecialCharge> customerSpecialCharges) {
		CustomerSpecialChargeResponse customerSpecialChargeResponse = objFactoryResp.createCustomerSpecialChargeResponse();

		if (customerSpecialCharges != null && !customerSpecialCharges.isEmpty()) {
			for (CustomerSpecialCharge csc : customerSpecialCharges) {
				CustomerSpecialChargeType csct = objFactoryResp.createCustomerSpecialChargeType();

				csct.setCustomerNumber(csc.getCustomer().getNumber());

				CustomerSpecialChargeType.SpecialCharge sc = objFactoryResp.createCustomerSpecialChargeTypeSpecialCharge();
				sc.setCode(csc.getCode());
				csct.setSpecialCharge(sc);

				csct.setStartDate(ABSServerUtils.fromDateToXMLGregorianCalendar(csc.getStartDate()));

				// The flag picks which block is filled, so a fixed charge carries no percentage,
				// minimum or maximum, and a percentage charge carries no price.
				if (csc.isFixedAmount()) {
					CustomerSpecialChargeType.FixedCharge fixedCharge = objFactoryResp.createCustomerSpecialChargeTypeFixedCharge();
					fixedCharge.setPrice(BigDecimal.valueOf(csc.getNewAmount()));
					csct.setFixedCharge(fixedCharge);
				} else {
					CustomerSpecialChargeType.PercentageCharge percCharge = objFactoryResp.createCustomerSpecialChargeTypePercentageCharge();
					percCharge.setPercentage(BigDecimal.valueOf(csc.getNewPercentage()));
					percCharge.setMinimumAmount(BigDecimal.valueOf(csc.getMinimumAmount()));
					percCharge.setMaximumAmount(BigDecimal.valueOf(csc.getMaximumAmount()));
					csct.setPercentageCharge(percCharge);
				}
				// Entries are appended in the list's iteration order.
				customerSpecialChargeResponse.getCustomerSpecialCharge().add(csct);
			}
			return customerSpecialChargeResponse;
		}

		return customerSpecialChargeResponse;
	}
}
