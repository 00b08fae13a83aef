/*
 * Handles one contracts-per-customer web service call and turns customer contract data into
 * response XML. doExecute unmarshals the request body and the message header from their XML
 * strings with JAXB and copies the header's function onto the request. It then hands both objects
 * to the business-layer bean, and marshals that bean's server response as the response header. The
 * static convertToXML builds a ContractsPerCustomerResponse from a list of customers, with one
 * entry for each item in each customer's getAllDeliverySchemes() collection, or a single entry
 * with ID -1 when the list is null or empty.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSContractsPerCustomer;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractType;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractsPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractsPerCustomerType;
import obvatia.webservice.generated.xmlbindings.contractspercustomerresponse.ContractsPerCustomerIDType;
import obvatia.webservice.generated.xmlbindings.contractspercustomerresponse.ContractsPerCustomerResponse;
import obvatia.webservice.generated.xmlbindings.contractspercustomerresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

/**
 * This class invokes the ContractsPerCustomer business layer objects and all persistent objects
 * logic that implements WebService interface functionality.
 * 
 */
public class ProcessContractsPerCustomer extends WebServiceProcess  {
	/**
	 * Looked up again from Main on every doExecute call. The response body and the server response
	 * used for the header both come from this one instance.
	 */
	InterfaceBOSContractsPerCustomer interfaceBOSContractsPerCustomer;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception{
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSContractsPerCustomer = Main.getBean(InterfaceBOSContractsPerCustomer.class);
		// JAXB context paths are package names, so each generated binding package is named through
		// one of its classes; the variable is reused for the request, header and response packages
		// in turn.
		String jaxbContext = ContractsPerCustomerRequest.class.getPackage().getName();
		ContractsPerCustomerRequest ccRequest = (ContractsPerCustomerRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The header's function code is written back onto the caller's WebServiceRequest, so it is
		// available there after this method returns.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSContractsPerCustomer.processContractsPerCustomer(ccRequest, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The server response is read only after processContractsPerCustomer has run on the same
		// bean instance.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSContractsPerCustomer.getABSServerResponse()));
		return webServiceResponse;
	}
	
	/**
	 * responseArray is a raw list that must hold Customer objects, and each delivery scheme must
	 * be a ContractsPerCustomer, or the casts throw ClassCastException. isRetrieve chooses between
	 * full entries and ID-only entries.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {
		String jaxbContext = ContractsPerCustomerResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		// The retrieve branch nests request-package ContractsPerCustomerType and ContractType
		// elements inside each response entry, so the request factory is needed here as well.
		obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ObjectFactory reqObjFactory = new obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ObjectFactory();
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
		ContractsPerCustomerResponse ccResponse = objFactory.createContractsPerCustomerResponse();
		if(responseArray != null && !responseArray.isEmpty()) {
			Iterator itList = responseArray.iterator();
			while(itList.hasNext()) {
				Customer cust = (Customer)itList.next();
				Iterator it = cust.getAllDeliverySchemes().iterator();
				while(it.hasNext()) {
					ContractsPerCustomer contractsPerCustomer = (ContractsPerCustomer)it.next();
					ContractsPerCustomerIDType contractPerCustIDType = objFactory.createContractsPerCustomerIDType();
					// For a retrieve, each entry carries the customer number and exactly one
					// ContractType with code, active and inactive dates; a customer with two
					// contracts therefore yields two entries of one contract each.
					if(isRetrieve) {
						ContractsPerCustomerType contractPerCustType = reqObjFactory.createContractsPerCustomerType();
						ContractType contractType =  reqObjFactory.createContractType();
						contractPerCustIDType.setContractsPerCustomerID(contractsPerCustomer.getID());
						contractPerCustIDType.setContractsPerCustomer(contractPerCustType);
						contractPerCustType.setCustomerNumber(cust.getNumber());
						contractPerCustType.getContract().add(contractType);
						contractType.setCode(contractsPerCustomer.getCode());
						contractType.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, contractsPerCustomer.getDateActive()));
						contractType.setDateInactive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, contractsPerCustomer.getDateInactive()));
						// The account manager is optional, and without one no manager number is
						// set.
						if(contractsPerCustomer.getAccountManager() != null){
							contractType.setAccountManagerNumber(contractsPerCustomer.getAccountManager().getEmployeeNumber());
						}
					}
					else{
						// Without retrieve only the contract ID is sent, and the nested customer
						// element is set to null.
						contractPerCustIDType.setContractsPerCustomer(null);
						contractPerCustIDType.setContractsPerCustomerID(contractsPerCustomer.getID());
					}
					ccResponse.getContractsPerCustomerID().add(contractPerCustIDType);
				} 
			} 
		}
		else{
			// With no customers the response still holds exactly one entry, with ID -1 and no
			// nested element, so the document never has an empty list.
			ContractsPerCustomerIDType ccIDType = objFactory.createContractsPerCustomerIDType();
			ccResponse.getContractsPerCustomerID().add(ccIDType);
			ccIDType.setContractsPerCustomerID(-1L);
			ccIDType.setContractsPerCustomer(null);
		}

		return convertObjectToXML(jaxbContext, ccResponse);
	}

}
