/*
 * Runs the product-list-per-customer web call in two steps: doExecute reads the XML body into a
 * new Backend bean and copies the header's function onto the request, and the backend's
 * processMethod then walks the request's lines one by one. For each line it validates the customer
 * and limits every search to that customer. A retrieve collects the matching lines. Add, update,
 * create-or-update and delete first look up the product, size definition and finishing method by
 * code, then find the line active on the requested day. The lines touched are gathered and turned
 * into the response body by convertToXML, with full data only on retrieve. Any error is thrown as
 * an ABSWebServiceException, which ends the walk of the remaining lines.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductGroupPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.dal.customer.IPDProductGroupPerCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest.ProductListPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest.ProductListPerCustomerType;
import obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse.ProductListPerCustomerIDType;
import obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse.ProductListPerCustomerResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Handles the product list per customer call (function PRODUCTLISTPERCUSTOMER): adds, changes,
 * removes or retrieves the lines of the product list of a customer, named by customer, product,
 * size and finishing method and the day they are active on. The work runs in the transaction of
 * the {@link Backend} bean.
 */
public class ProcessProductListPerCustomer extends WebServiceProcess {

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// Backend is prototype-scoped, so Spring gives each call its own instance; the request is
		// kept in a field of that instance, which is why setRequest has to run before getResponse.
		Backend backend = Main.getBean(Backend.class);
		backend.setRequest((ProductListPerCustomerRequest) getObjectBodyRequest(ProductListPerCustomerRequest.class.getPackage().getName(),
				webServiceRequest));
		ABSServiceHeader msgHeader = getHeader(webServiceRequest);
		webServiceRequest.setFunction(msgHeader.getFunction());
		// The third argument is the body convertToXML builds for no lines: a single entry with ID
		// -1.
		String response = backend.getResponse(msgHeader, true, convertToXML(null, false));
		return getWebServResponse(response, backend.getABSServerResponse());
	}

	/**
	 * The response body: the ID of each line, with its data on retrieve; no line gives one entry
	 * with ID -1.
	 */
	public static String convertToXML(List<ProductListPerCustomer> lines, boolean isRetrieve) throws JAXBException, IOException {
		ObjectFactory objFactory = new ObjectFactory();
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
		ProductListPerCustomerResponse response = objFactory.createProductListPerCustomerResponse();
		// Null or empty input still gives one entry with ID -1, so a response never has an empty
		// ID list; e.g. a request with no lines is answered with just -1.
		if (lines == null || lines.isEmpty()) {
			ProductListPerCustomerIDType idType = objFactory.createProductListPerCustomerIDType();
			idType.setProductListPerCustomerID(-1L);
			response.getProductListPerCustomerID().add(idType);
		} else {
			for (ProductListPerCustomer plpc : lines) {
				ProductListPerCustomerIDType idType = objFactory.createProductListPerCustomerIDType();
				idType.setProductListPerCustomerID(plpc.getID());
				// Add, update and delete answers carry only the IDs; the full data is written only
				// for retrieve.
				if (isRetrieve) {
					ProductListPerCustomerType type = new ProductListPerCustomerType();
					type.setCustomerNumber(plpc.getCustomer().getNumber());
					// A missing product, size definition or finishing method is written as an
					// empty code rather than left out; the customer is read without a check, so
					// every line passed here needs its customer set.
					type.setProductCode(plpc.getProduct() != null ? plpc.getProduct().getCode() : "");
					type.setSizeDefinitionCode(plpc.getSizeDefinition() != null ? plpc.getSizeDefinition().getCode() : "");
					type.setFinishingMethodCode(plpc.getFinishingMethod() != null ? plpc.getFinishingMethod().getCode() : "");
					// Both dates go through the shared timestamp conversion of
					// InterfaceBOSBasicWebSrv, using the generic-types factory made above.
					type.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, plpc.getDateActive()));
					type.setDateInactive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, plpc.getDateInactive()));
					type.setCustomCode(plpc.getCustomCode());
					type.setCustomDescription(plpc.getCustomDescription());
					type.setBillingMethod(BigInteger.valueOf(plpc.getBillingMethod()));
					type.setSoilCountMethod(BigInteger.valueOf(plpc.getSoilCountMethod()));
					idType.setProductListPerCustomer(type);
				}
				response.getProductListPerCustomerID().add(idType);
			}
		}
		return convertObjectToXML(ProductListPerCustomerResponse.class.getPackage().getName(), response);
	}

	/**
	 * The ID of the row of table with the code; errorCode names the element when there is none.
	 */
	public static long idByCode(String table, String code, String errorCode, String element) throws ServerArchipelException {
		try {
			// Reads the column named table plus "_ID" where CODE equals code; e.g. table
			// SIZEDEFINITION looks up SIZEDEFINITION_ID.
			return HelperService.getIDByCode(table, "CODE", table + "_ID", code);
		} catch (ExhaustedResultSetException ex) {
			// Only a code with no row is turned into the web-service error, with the element and
			// the code as detail, e.g. "<ProductCode> X1"; other failures pass through unchanged.
			throw new ABSWebServiceException(errorCode, null, element + " " + code, ex);
		}
	}

	/**
	 * Null, empty and blank-only strings all count as not sent; e.g. "  " is not sent, " A " is.
	 */
	public static boolean isSent(String code) {
		return code != null && !code.trim().isEmpty();
	}

	/**
	 * The back-end of the call: validates each line of the request and creates, stores, removes
	 * or reads it through the product list delegate. Licensed with the customer web services.
	 */
	@Service
	@Scope("prototype")
	public static class Backend extends InterfaceBOSGenericWebSrv {

		private IPDProductListPerCustomer pdProductListPerCustomer;
		private IPDProductGroupPerCustomer pdProductGroupPerCustomer;
		/**
		 * Set by setRequest for each call and read by processMethod without a null check.
		 */
		private ProductListPerCustomerRequest request;

		public void setRequest(ProductListPerCustomerRequest request) {
			this.request = request;
		}

		/**
		 * The mode is decided once from the header and applies to every line of the request; the
		 * result holds each line touched, in request order.
		 */
		@Override
		public String processMethod(ABSServiceHeader header) throws Exception {
			// The web-service usage check comes first, before the header or any line is looked at.
			initializeWebServiceForUsage(hasWS_CUSTOMER, ABSModules.WS_CUSTOMER);
			boolean retrieve = isRetrieveModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			// Only retrieve, delete, add, update and create-or-update are accepted; any other
			// transaction type fails with ABS006 before any line is read.
			if (!retrieve && !remove && !isAddModeOnly(header) && !isUpdateModeOnly(header) && !isCreateOrUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Today, truncated, is both the default active day and the day the customer is
			// validated on.
			Date today = ABSDateUtils.getTruncSysdate();
			ArrayList<ProductListPerCustomer> result = new ArrayList<>();
			for (ProductListPerCustomerType type : request.getProductListPerCustomer()) {
				Customer customer = validateCustomer(type.getCustomerNumber(), today, false);
				SelectionCriteria sc = new SelectionCriteria();
				// Every search below, retrieve or write, is limited to this customer's lines.
				sc.addCondition("customerID", 1, customer.getID(), 9);
				if (retrieve) {
					// On retrieve the product code is optional, and size definition and finishing
					// method are ignored; without a product, every line of the customer comes
					// back.
					if (isSent(type.getProductCode())) {
						sc.addCondition("product", 1, idByCode("PRODUCT", type.getProductCode(), "PRD001", "<ProductCode>"), 9);
					}
					ArrayList<ProductListPerCustomer> found = pdProductListPerCustomer.getCollection(sc);
					// A customer with no matching line fails the whole call with ABS002, even if
					// earlier request lines found some.
					if (found.isEmpty()) {
						throw new ABSWebServiceException("ABS002", null, "<CustomerNumber>");
					}
					for (ProductListPerCustomer plpc : found) {
						// The validated customer is put on each found line because convertToXML
						// reads the customer number from it.
						plpc.setCustomer(customer);
						result.add(plpc);
					}
					continue;
				}
				// All three codes are required for a write. A blank one fails with ABS007, and an
				// unknown one with PRD001, PLC054 or PRD105. They are checked in the order
				// product, size definition, finishing method.
				Product product = new Product(idByCode("PRODUCT", mandatory(type.getProductCode(), "<ProductCode>"), "PRD001", "<ProductCode>"));
				SizeDefinition size = new SizeDefinition(idByCode("SIZEDEFINITION", mandatory(type.getSizeDefinitionCode(), "<SizeDefinitionCode>"), "PLC054",
						"<SizeDefinitionCode>"));
				FinishingMethod finishing = new FinishingMethod(idByCode("FINISHINGMETHOD", mandatory(type.getFinishingMethodCode(), "<FinishingMethodCode>"),
						"PRD105", "<FinishingMethodCode>"));
				sc.addCondition("product", 1, product.getID(), 9);
				sc.addCondition("sizeDefinition", 1, size.getID(), 9);
				sc.addCondition("finishingMethod", 1, finishing.getID(), 9);
				// The line is identified by its combination plus the day: the sent active date, or
				// today when none is sent.
				Date day = type.getDateActive() != null ? convertFromDateTimaStampToDate(type.getDateActive()) : today;
				ProductListPerCustomer plpc = null;
				// Of the customer's lines with this combination, the first whose isActive is true
				// for the day is taken; a later active one is never looked at.
				for (ProductListPerCustomer line : pdProductListPerCustomer.getCollection(sc)) {
					if (line.isActive(day)) {
						plpc = line;
						break;
					}
				}
				// An active line already present on that day makes an add a duplicate (ABS001).
				if (plpc != null && isAddModeOnly(header)) {
					throw new ABSWebServiceException("ABS001", null, "<ProductCode> " + type.getProductCode());
				}
				// Delete and update need an existing active line (ABS002). Add only creates, so
				// create-or-update is the one mode that may either create or change.
				if (plpc == null && (remove || isUpdateModeOnly(header))) {
					throw new ABSWebServiceException("ABS002", null, "<ProductCode> " + type.getProductCode());
				}
				if (remove) {
					// The product group rows that point at the line through
					// PRODUCTLISTPERCUSTOMER_ID are removed before the line itself, so none is
					// left referring to a removed line.
					SelectionCriteria groups = new SelectionCriteria();
					groups.addCondition("PRODUCTLISTPERCUSTOMER_ID", 1, plpc.getID(), 9);
					for (ProductGroupPerCustomer pgpc : pdProductGroupPerCustomer.getCollection(groups)) {
						pdProductGroupPerCustomer.remove(pgpc.getID());
					}
					pdProductListPerCustomer.remove(plpc.getID());
					// The removed line is still returned, so the response carries its ID.
					plpc.setCustomer(customer);
					result.add(plpc);
					continue;
				}
				boolean isNew = plpc == null;
				// Only a new line gets its combination, its active day, an inactive day at the
				// maximum date and the customer's default business unit. An existing line keeps
				// all of these unless fill changes the inactive day or the business unit.
				if (isNew) {
					plpc = new ProductListPerCustomer();
					plpc.setProduct(product);
					plpc.setSizeDefinition(size);
					plpc.setFinishingMethod(finishing);
					plpc.setDateActive(day);
					plpc.setDateInactive(ABSDateUtils.getABSMaxDate());
					plpc.setProcessingBU(customer.getDefaultBU());
				}
				plpc.setCustomer(customer);
				fill(plpc, type);
				if (isNew) {
					pdProductListPerCustomer.create(plpc);
				} else {
					pdProductListPerCustomer.store(plpc);
				}
				result.add(plpc);
			}
			// The retrieve flag decides whether the data or only the IDs go back.
			return convertToXML(result, retrieve);
		}

		/**
		 * Returns the code as sent, not trimmed.
		 */
		private static String mandatory(String code, String element) throws ABSWebServiceException {
			if (!isSent(code)) {
				throw new ABSWebServiceException("ABS007", null, element);
			}
			return code;
		}

		/**
		 * Copies the elements sent onto the line; the date active moves only on a new line, where
		 * it names the line.
		 */
		private void fill(ProductListPerCustomer plpc, ProductListPerCustomerType type) throws ServerArchipelException {
			// Without a sent inactive date the line keeps the one it has, which for a new line is
			// the maximum date.
			if (type.getDateInactive() != null) {
				plpc.setDateInactive(convertFromDateTimaStampToDate(type.getDateInactive()));
			}
			// Checked after the new inactive date is set, so a sent inactive day before the active
			// day fails with ABS004; the same day on both is allowed, since after is strict.
			if (plpc.getDateActive() != null && plpc.getDateInactive() != null && plpc.getDateActive().after(plpc.getDateInactive())) {
				throw new ABSWebServiceException("ABS004", null, "<DateActive>");
			}
			// Each optional element is copied only when present, so an update that leaves one out
			// keeps the stored value; the custom code is cut to 30 characters and the description
			// to 255 by substr.
			if (type.getCustomCode() != null) {
				plpc.setCustomCode(ABSStringUtils.substr(type.getCustomCode(), 30));
			}
			if (type.getCustomDescription() != null) {
				plpc.setCustomDescription(ABSStringUtils.substr(type.getCustomDescription(), 255));
			}
			if (type.getBillingMethod() != null) {
				plpc.setBillingMethod(type.getBillingMethod().intValue());
			}
			if (type.getSoilCountMethod() != null) {
				plpc.setSoilCountMethod(type.getSoilCountMethod().intValue());
			}
			// A blank business unit code keeps the current processing business unit; an unknown
			// one fails with BUN001.
			if (isSent(type.getProcessBusinessUnitCode())) {
				plpc.setProcessingBU(new BusinessUnit(idByCode("BUSINESSUNIT", type.getProcessBusinessUnitCode(), "BUN001", "<ProcessBusinessUnitCode>")));
			}
		}
	}
}
