/*
 * Handles a customer request in two parts. doExecute parses body and header, hands the request to
 * a new prototype Backend bean, and wraps the body and the server response it returns; an empty
 * body from convertToXML(null, false) is passed along with the header. Backend.processMethod
 * checks the module and transaction type, then for each customer looks up the ID by number,
 * applies the mode's existence rule, loads an existing customer, and outside retrieve copies the
 * sent elements and stores or creates it. convertToXML turns the handled customers into the
 * response.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.customerrequest.CustomerRequest;
import obvatia.webservice.generated.xmlbindings.customerrequest.CustomerType;
import obvatia.webservice.generated.xmlbindings.customerresponse.CustomerIDType;
import obvatia.webservice.generated.xmlbindings.customerresponse.CustomerResponse;
import obvatia.webservice.generated.xmlbindings.customerresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Handles the customer call (function CUSTOMER): adds, changes (New, Update, CreateOrUpdate) or
 * retrieves customers by their number. Customers are not removed here: they are inactivated
 * through INACTIVATECUSTOMER. The work runs in the transaction of the {@link Backend} bean.
 */
public class ProcessCustomer extends WebServiceProcess {

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// setRequest has to run before getResponse, because processMethod reads the request field.
		Backend backend = Main.getBean(Backend.class);
		backend.setRequest((CustomerRequest) getObjectBodyRequest(CustomerRequest.class.getPackage().getName(), webServiceRequest));
		ABSServiceHeader msgHeader = getHeader(webServiceRequest);
		webServiceRequest.setFunction(msgHeader.getFunction());
		String response = backend.getResponse(msgHeader, true, convertToXML(null, false));
		return getWebServResponse(response, backend.getABSServerResponse());
	}

	/**
	 * The response body: ID and number of each customer, with its data on retrieve; no customer
	 * gives one entry with ID -1.
	 */
	public static String convertToXML(List<Customer> customers, boolean isRetrieve) throws JAXBException, IOException {
		// Two factories: one for the response types, one for the generic date type used below.
		ObjectFactory objFactory = new ObjectFactory();
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
		CustomerResponse response = objFactory.createCustomerResponse();
		if (customers == null || customers.isEmpty()) {
			// This entry carries ID -1 and no number.
			CustomerIDType idType = objFactory.createCustomerIDType();
			idType.setCustomerID(-1L);
			response.getCustomerID().add(idType);
		} else {
			for (Customer customer : customers) {
				CustomerIDType idType = objFactory.createCustomerIDType();
				idType.setCustomerID(customer.getID());
				idType.setCustomerNumber(customer.getNumber());
				// Add and update answers carry only ID and number; the data is filled only on
				// retrieve.
				if (isRetrieve) {
					CustomerType type = new CustomerType();
					type.setCustomerNumber(customer.getNumber());
					type.setName(customer.getName());
					type.setSearchName(customer.getSearchName());
					type.setLegalName(customer.getLegalName());
					type.setExtraname1(customer.getExtraname1());
					type.setExtraname2(customer.getExtraname2());
					type.setLegacyCustomerNumber(customer.getLegacyCustomerNumber());
					type.setPhoneNo(customer.getPhoneNo());
					type.setFaxNo(customer.getFaxNo());
					type.setEMail(customer.getEMail());
					type.setVatNumber(customer.getVatNumber());
					type.setTaxable(customer.isTaxable());
					type.setActive(customer.isActive());
					type.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, customer.getDateActive()));
					type.setDateInactive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, customer.getDateInactive()));
					// The int customer type is sent as a BigInteger.
					type.setCustomerType(BigInteger.valueOf(customer.getCustomerType()));
					idType.setCustomer(type);
				}
				response.getCustomerID().add(idType);
			}
		}
		return convertObjectToXML(CustomerResponse.class.getPackage().getName(), response);
	}

	/**
	 * The back-end of the call: validates each customer of the request and creates, stores or
	 * reads it through the customer delegate. Licensed with the customer web services.
	 */
	@Service
	@Scope("prototype")
	public static class Backend extends InterfaceBOSGenericWebSrv {

		/**
		 * The request this bean works on, set through setRequest.
		 */
		private CustomerRequest request;

		public void setRequest(CustomerRequest request) {
			this.request = request;
		}

		@Override
		public String processMethod(ABSServiceHeader header) throws Exception {
			// The module check comes before any header or request check.
			initializeWebServiceForUsage(hasWS_CUSTOMER, ABSModules.WS_CUSTOMER);
			boolean retrieve = isRetrieveModeOnly(header);
			// Only New, Update, CreateOrUpdate and Retrieve pass; any other type gives ABS006.
			if (!retrieve && !isAddModeOnly(header) && !isUpdateModeOnly(header) && !isCreateOrUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			ArrayList<Customer> result = new ArrayList<>();
			// Customers are handled in order; an error on one ends the loop, and later ones are
			// not handled.
			for (CustomerType type : request.getCustomer()) {
				// Zero or a negative number gives ABS007.
				if (type.getCustomerNumber() <= 0) {
					throw new ABSWebServiceException("ABS007", null, "<CustomerNumber>");
				}
				long id = customerID(type.getCustomerNumber());
				// Retrieve and Update need an existing customer (CUS001), New refuses one
				// (ABS001), and CreateOrUpdate takes both; for example, CreateOrUpdate with an
				// unknown number gets ID -1, so the customer is filled as new and created.
				if (retrieve || isUpdateModeOnly(header)) {
					if (id <= 0) {
						throw new ABSWebServiceException("CUS001", null, "<CustomerNumber> " + type.getCustomerNumber());
					}
				} else if (isAddModeOnly(header) && id > 0) {
					throw new ABSWebServiceException("ABS001", null, "<CustomerNumber> " + type.getCustomerNumber());
				}
				Customer customer = new Customer(id);
				if (id > 0) {
					// An existing customer is loaded first, so elements not sent keep their stored
					// values.
					pdCustomer.loadInfo(customer);
				}
				if (!retrieve) {
					// ID -1 from the lookup means a new customer.
					fill(customer, type, id <= 0);
					if (id > 0) {
						pdCustomer.store(customer);
					} else {
						pdCustomer.create(customer);
					}
				}
				result.add(customer);
			}
			return convertToXML(result, retrieve);
		}

		/**
		 * An unknown number gives -1 instead of an exception, so the caller's rules can choose the
		 * error.
		 */
		private static long customerID(long customerNumber) throws ServerArchipelException {
			try {
				return HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", Long.valueOf(customerNumber));
			} catch (ExhaustedResultSetException ex) {
				return -1;
			}
		}

		/**
		 * Copies the elements sent onto the customer; a new one needs a name and gets the business
		 * unit and language of the session, today as date active and no end unless sent.
		 */
		private void fill(Customer customer, CustomerType type, boolean isNew) throws ServerArchipelException {
			// Defaults are set first, so any element sent below overrides them.
			if (isNew) {
				// The name is required only for a new customer; an update may omit it.
				if (type.getName() == null || type.getName().trim().isEmpty()) {
					throw new ABSWebServiceException("ABS007", null, "<Name>");
				}
				customer.setNumber(type.getCustomerNumber());
				customer.setActive(true);
				customer.setDateActive(ABSDateUtils.getTruncSysdate());
				customer.setDateInactive(ABSDateUtils.getABSMaxDate());
				customer.setDefaultBU(session.getCurrentBusinessUnit());
				customer.setDefaultInvoiceBU(session.getCurrentBusinessUnit());
				customer.setLanguage(session.getCurrentLanguage());
			}
			if (type.getName() != null) {
				customer.setName(ABSStringUtils.substr(type.getName(), 100));
				// A new customer without a search name gets the name in upper case, for example
				// "Acme Ltd" gives "ACME LTD".
				if (isNew && type.getSearchName() == null) {
					customer.setSearchName(ABSStringUtils.substr(type.getName().toUpperCase(), 100));
				}
			}
			if (type.getSearchName() != null) {
				customer.setSearchName(ABSStringUtils.substr(type.getSearchName(), 100));
			}
			if (type.getLegalName() != null) {
				customer.setLegalName(ABSStringUtils.substr(type.getLegalName(), 100));
			}
			if (type.getExtraname1() != null) {
				customer.setExtraname1(ABSStringUtils.substr(type.getExtraname1(), 100));
			}
			if (type.getExtraname2() != null) {
				customer.setExtraname2(ABSStringUtils.substr(type.getExtraname2(), 100));
			}
			if (type.getLegacyCustomerNumber() != null) {
				customer.setLegacyCustomerNumber(ABSStringUtils.substr(type.getLegacyCustomerNumber(), 50));
			}
			if (type.getPhoneNo() != null) {
				customer.setPhoneNo(ABSStringUtils.substr(type.getPhoneNo(), 50));
			}
			if (type.getFaxNo() != null) {
				customer.setFaxNo(ABSStringUtils.substr(type.getFaxNo(), 50));
			}
			if (type.getEMail() != null) {
				customer.setEMail(ABSStringUtils.substr(type.getEMail(), 255));
			}
			if (type.getVatNumber() != null) {
				customer.setVatNumber(ABSStringUtils.substr(type.getVatNumber(), 50));
			}
			// A null Boolean means not sent, and the current value stays.
			if (type.isTaxable() != null) {
				customer.setTaxable(type.isTaxable().booleanValue());
			}
			if (type.isActive() != null) {
				customer.setActive(type.isActive().booleanValue());
			}
			if (type.getDateActive() != null) {
				customer.setDateActive(convertFromDateTimaStampToDate(type.getDateActive()));
			}
			if (type.getDateInactive() != null) {
				customer.setDateInactive(convertFromDateTimaStampToDate(type.getDateInactive()));
			}
			// Checked after both dates may be replaced, so a new DateInactive before the stored
			// DateActive also gives ABS004; equal dates pass.
			if (customer.getDateActive() != null && customer.getDateInactive() != null && customer.getDateActive().after(customer.getDateInactive())) {
				throw new ABSWebServiceException("ABS004", null, "<DateActive>");
			}
			if (type.getCustomerType() != null) {
				customer.setCustomerType(type.getCustomerType().intValue());
			}
			// Blank codes count as not sent, so they leave the current value; an unknown code
			// gives the error code passed along.
			if (isSent(type.getCountryCode())) {
				customer.setCountry(new Country(idByCode("COUNTRY", type.getCountryCode(), "ABS005", "<CountryCode>")));
			}
			if (isSent(type.getCurrencyCode())) {
				customer.setCurrency(new Currency(idByCode("CURRENCY", type.getCurrencyCode(), "ABS005", "<CurrencyCode>")));
			}
			if (isSent(type.getLanguageCode())) {
				customer.setLanguage(new Language(idByCode("LANGUAGE", type.getLanguageCode(), "CUS019", "<LanguageCode>")));
			}
			if (isSent(type.getBusinessUnitCode())) {
				customer.setDefaultBU(new BusinessUnit(idByCode("BUSINESSUNIT", type.getBusinessUnitCode(), "BUN001", "<BusinessUnitCode>")));
				// A new customer with a business unit but no invoice one takes this unit as
				// invoice unit instead of the session's.
				if (isNew && !isSent(type.getInvoiceBusinessUnitCode())) {
					customer.setDefaultInvoiceBU(customer.getDefaultBU());
				}
			}
			if (isSent(type.getInvoiceBusinessUnitCode())) {
				customer.setDefaultInvoiceBU(new BusinessUnit(idByCode("BUSINESSUNIT", type.getInvoiceBusinessUnitCode(), "BUN001", "<InvoiceBusinessUnitCode>")));
			}
			if (type.getInvoiceFrequencyNumber() != null) {
				// The frequency number is checked by the inherited validateFrequencyNumber.
				customer.setInvoiceFrequency(validateFrequencyNumber(type.getInvoiceFrequencyNumber().intValue()));
			}
		}

		private static boolean isSent(String code) {
			return code != null && !code.trim().isEmpty();
		}

		/**
		 * The ID of the row of table with the code; errorCode names the element when there is none.
		 */
		private static long idByCode(String table, String code, String errorCode, String element) throws ServerArchipelException {
			// The ID column is the table name plus "_ID", for example COUNTRY_ID searched by CODE
			// in COUNTRY.
			try {
				return HelperService.getIDByCode(table, "CODE", table + "_ID", code);
			} catch (ExhaustedResultSetException ex) {
				throw new ABSWebServiceException(errorCode, null, element + " " + code, ex);
			}
		}
	}
}
