/*
 * Turns a Customer into a KnSalesRelationOrg XML document with JAXB and sends it to the
 * UpdateConnector SOAP Execute operation. The reply string is wrapped in an
 * AfasUpdateConnectorResponse. The WSDL location and the four login values are fixed when the
 * object is built. executeRequest calls convertCustomer, which calls
 * fromCustomerToKnSalesRelationOrg, and then builds a new service client for each call. Any
 * Exception inside that flow goes to ExceptionHandlerServer.handle instead of out to the caller.
 */
package obvatia.ws;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.ws.afasupdateconnector.KnSalesRelationOrg;
import obvatia.ws.afasupdateconnector.KnSalesRelationOrgObjectFactory;
import obvatia.ws.afasupdateconnector.wsclient.UpdateConnector;
import obvatia.ws.afasupdateconnector.wsclient.UpdateConnectorSoap;

import java.io.StringWriter;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Exports customers to AFAS via the UpdateConnector webservice.
 * Steps:<ul>
 * <li>1. Convert the customer to XML
 * <li>2. Send XML to AFAS
 * </ul>
 */
public class AfasInterface {

	/**
	 * Used to build a new UpdateConnector on each request; the next four fields are passed, in
	 * order, as the first four arguments of execute.
	 */
	private URL wsdlLocation;
	private String environmentId;
	private String userId;
	private String password;
	private String logonAs;
	
	public AfasInterface(URL wsdlLocation, String environmentId, String userId, String password, String logonAs) {
		this.wsdlLocation = wsdlLocation;
		this.environmentId = environmentId;
		this.userId = userId;
		this.password = password;
		this.logonAs = logonAs;
	}

	
	
	/**
	 * Returns null when a step throws and ExceptionHandlerServer.handle returns normally. The
	 * null-customer IllegalArgumentException is thrown before the try, so it never reaches the
	 * handler.
	 */
	public AfasUpdateConnectorResponse executeRequest(Customer customer) throws ServerArchipelException {
		if (customer == null) throw new IllegalArgumentException("Invalid (null) Customer receved!"); 
		
		// Fixed for every call and passed as the connectorType and connectorVersion arguments of
		// execute.
		String connectorType = "KnSalesRelationOrg";
		int connectorVersion = 1;
		AfasUpdateConnectorResponse response = null;
		
		try {
			String dataXml = convertCustomer( customer ); 
	
			// A new Service and port proxy are built on every call; nothing is cached between
			// requests.
			UpdateConnector connector = new UpdateConnector(this.wsdlLocation);
			UpdateConnectorSoap soapClient = connector.getUpdateConnectorSoap();
			String ret = soapClient.execute(this.environmentId, this.userId, this.password, this.logonAs, connectorType, connectorVersion, dataXml);
	
	        response = new AfasUpdateConnectorResponse();
	        response.setExecuteResult(ret);
		}
		catch (Exception e) {
			// Catches every Exception, including JAXBException, SOAP faults and
			// NullPointerExceptions from the mapping step.
			ExceptionHandlerServer.handle(e);
		}
		
		return response;
	}


	/**
	 * Builds one RelationElement whose DbId is the customer number as text, so number 1042 gives
	 * "1042". Missing billing info or a missing first sales employee maps to null-valued elements.
	 * getDebtor, getLanguage and getCurrency must not return null, nor must payment terms when
	 * billing info exists; otherwise a NullPointerException reaches the catch in executeRequest.
	 */
	private KnSalesRelationOrg fromCustomerToKnSalesRelationOrg(Customer customer) {
		
		KnSalesRelationOrgObjectFactory factory = new KnSalesRelationOrgObjectFactory();
		KnSalesRelationOrg jaxbObject = new KnSalesRelationOrg();
		
		KnSalesRelationOrg.RelationElement element1 = new KnSalesRelationOrg.RelationElement();
		
		element1.setDbId("" + customer.getNumber());
		element1.setFields( new KnSalesRelationOrg.RelationElement.Fields() );
			
		if (customer.getCustomerBillingInfo() != null) {
			element1.getFields().setIban( factory.createKnSalesRelationOrgElementFieldsIban( customer.getCustomerBillingInfo().getIbanno() ) );
		}
		else {
			element1.getFields().setIban( factory.createKnSalesRelationOrgElementFieldsIban( null ) );
		}
		
		// True only when the customer's ID equals its debtor's ID, compared with ==.
		element1.getFields().setIsDb( factory.createKnSalesRelationOrgElementFieldsIsDb( customer.getID()==customer.getDebtor().getID() ) );
		element1.getFields().setVaId( factory.createKnSalesRelationOrgElementFieldsVaId( customer.getVatNumber() ) );
		
		if (customer.getCustomerBillingInfo() != null) {
			element1.getFields().setPaCd( factory.createKnSalesRelationOrgElementFieldsPaCd( customer.getCustomerBillingInfo().getPaymentTerms().getCode() ) );
		}
		else {
			element1.getFields().setPaCd( factory.createKnSalesRelationOrgElementFieldsPaCd(null) );
		}
		
		
		if (customer.getSalesEmployee1() != null) {
			element1.getFields().setVeId( factory.createKnSalesRelationOrgElementFieldsVeId("" + customer.getSalesEmployee1().getEmployeeNumber()) );
		}
		else {
			element1.getFields().setVeId( factory.createKnSalesRelationOrgElementFieldsVeId(null) );
		}
		
		element1.getFields().setLgId( factory.createKnSalesRelationOrgElementFieldsLgId(customer.getLanguage().getCode()) );
		// CuId is set directly; every other field here is wrapped by a factory method.
		element1.getFields().setCuId( customer.getCurrency().getCode() );
		
		jaxbObject.getElement().add(element1);
		
		return jaxbObject;
	}
	
	
	/**
	 * Builds a new JAXBContext on each call and marshals with indented output into an in-memory
	 * string, which becomes dataXml.
	 */
	private String convertCustomer(Customer customer) throws JAXBException {
		
		// -- convert data to XML
		
		KnSalesRelationOrg jaxbObject = fromCustomerToKnSalesRelationOrg(customer);
		
		JAXBContext jaxbContext = JAXBContext.newInstance(KnSalesRelationOrg.class, KnSalesRelationOrgObjectFactory.class);
		Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
		jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		StringWriter stringWriter = new StringWriter();
		jaxbMarshaller.marshal(jaxbObject, stringWriter);
		return stringWriter.getBuffer().toString();
	}
}
