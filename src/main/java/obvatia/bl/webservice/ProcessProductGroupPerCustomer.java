/*
 * Serves the product group per customer call in two steps. doExecute parses the request body and
 * hands it to a prototype Backend bean. The bean's inherited getResponse then runs processMethod
 * in one transaction, with a body holding only ID -1 ready as the answer after an error.
 * processMethod checks the licence and the transaction type, then for each request element finds
 * the customer's product list line that is active today and reads, creates, stores or removes the
 * matching product group link. convertToXML builds the body from the links handled, and the header
 * comes from the bean's ABSServiceResponse.
 */
package obvatia.bl.webservice;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductGroupPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.process.ProcessProductListPerCustomer;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.dal.customer.IPDProductGroupPerCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.product.IPDActivity;
import obvatia.dal.product.IPDProductGroup;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest.ProductGroupPerCustomerRequest;
import obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest.ProductGroupPerCustomerType;
import obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse.ProductGroupPerCustomerIDType;
import obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse.ProductGroupPerCustomerResponse;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Handles the product group per customer call (function PRODUCTGROUPPERCUSTOMER): puts the line
 * of the product list of a customer that is active today (named by customer, product, size and
 * finishing method) into a product group for an activity, changes or removes that link, or
 * retrieves the groups of the line. The work runs in the transaction of the {@link Backend} bean.
 */
public class ProcessProductGroupPerCustomer extends WebServiceProcess {

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// The bean is prototype scoped, so each call asks for a new Backend; setRequest must run
		// before getResponse, because processMethod reads the stored request.
		Backend backend = Main.getBean(Backend.class);
		backend.setRequest((ProductGroupPerCustomerRequest) getObjectBodyRequest(ProductGroupPerCustomerRequest.class.getPackage().getName(),
				webServiceRequest));
		ABSServiceHeader msgHeader = getHeader(webServiceRequest);
		webServiceRequest.setFunction(msgHeader.getFunction());
		// true lets getResponse log the call when logging is on; convertToXML(null, false) is the
		// body answered on error, a single entry with ID -1.
		String response = backend.getResponse(msgHeader, true, convertToXML(null, false));
		// The header is filled by getResponse on this same bean, so it can only be read after that
		// call.
		return getWebServResponse(response, backend.getABSServerResponse());
	}

	/**
	 * The response body: the ID of each link, with its data on retrieve (its product list line
	 * and group loaded with their codes); no link gives one entry with ID -1.
	 */
	public static String convertToXML(List<ProductGroupPerCustomer> links, boolean isRetrieve) throws JAXBException, IOException {
		ObjectFactory objFactory = new ObjectFactory();
		ProductGroupPerCustomerResponse response = objFactory.createProductGroupPerCustomerResponse();
		// Null and an empty list both give the single -1 entry, the same body that is answered
		// after an error.
		if (links == null || links.isEmpty()) {
			ProductGroupPerCustomerIDType idType = objFactory.createProductGroupPerCustomerIDType();
			idType.setProductGroupPerCustomerID(-1L);
			response.getProductGroupPerCustomerID().add(idType);
		} else {
			for (ProductGroupPerCustomer pgpc : links) {
				ProductGroupPerCustomerIDType idType = objFactory.createProductGroupPerCustomerIDType();
				idType.setProductGroupPerCustomerID(pgpc.getID());
				// Only retrieve adds the link's data; every other mode answers the IDs alone.
				if (isRetrieve) {
					ProductListPerCustomer plpc = pgpc.getProductListPerCustomer();
					ProductGroupPerCustomerType type = new ProductGroupPerCustomerType();
					type.setCustomerNumber(plpc.getCustomer().getNumber());
					type.setProductCode(plpc.getProduct().getCode());
					type.setSizeDefinitionCode(plpc.getSizeDefinition().getCode());
					type.setFinishingMethodCode(plpc.getFinishingMethod().getCode());
					type.setProductGroupCode(pgpc.getProductGroup().getCode());
					// An empty string stands for a link without an activity.
					type.setActivityCode(pgpc.getActivity() != null ? pgpc.getActivity().getCode() : "");
					type.setActive(pgpc.isActive());
					idType.setProductGroupPerCustomer(type);
				}
				response.getProductGroupPerCustomerID().add(idType);
			}
		}
		return convertObjectToXML(ProductGroupPerCustomerResponse.class.getPackage().getName(), response);
	}

	/**
	 * The back-end of the call: finds the product list line and the group of each element and
	 * creates, stores, removes or reads the link through the product group per customer delegate.
	 * Licensed with the customer web services.
	 */
	@Service
	@Scope("prototype")
	public static class Backend extends InterfaceBOSGenericWebSrv {

		private IPDProductListPerCustomer pdProductListPerCustomer;
		private IPDProductGroupPerCustomer pdProductGroupPerCustomer;
		private IPDProductGroup pdProductGroup;
		private IPDActivity pdActivity;
		private ProductGroupPerCustomerRequest request;

		public void setRequest(ProductGroupPerCustomerRequest request) {
			this.request = request;
		}

		@Override
		public String processMethod(ABSServiceHeader header) throws Exception {
			// Refuses with ABS008 when the customer web-service module isn't licensed; this comes
			// before the mode check, so an unlicensed call is refused whatever its transaction
			// type.
			initializeWebServiceForUsage(hasWS_CUSTOMER, ABSModules.WS_CUSTOMER);
			boolean retrieve = isRetrieveModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			// Only the five plain modes pass; any other transaction type is refused with ABS006
			// before any element is read.
			if (!retrieve && !remove && !isAddModeOnly(header) && !isUpdateModeOnly(header) && !isCreateOrUpdateModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Date today = ABSDateUtils.getTruncSysdate();
			ArrayList<ProductGroupPerCustomer> result = new ArrayList<>();
			// Elements are handled in order in one transaction; the first refusal ends the loop,
			// and getResponse rolls back the links already changed by earlier elements.
			for (ProductGroupPerCustomerType type : request.getProductGroupPerCustomer()) {
				Customer customer = validateCustomer(type.getCustomerNumber(), today, false);
				ProductListPerCustomer plpc = findLine(customer, type, today);
				SelectionCriteria sc = new SelectionCriteria();
				// Always narrows the search to the one product list line; a condition on the group
				// is added only when a group code is sent.
				sc.addCondition("PRODUCTLISTPERCUSTOMER_ID", 1, plpc.getID(), 9);
				ProductGroup group = null;
				// On retrieve the group code may be left out, and then every link of the line is
				// returned; every other mode needs it (ABS007). An unknown group code is refused
				// with ABS005 by idByCode.
				if (ProcessProductListPerCustomer.isSent(type.getProductGroupCode())) {
					group = new ProductGroup(ProcessProductListPerCustomer.idByCode("PRODUCTGROUP", type.getProductGroupCode(), "ABS005", "<ProductGroupCode>"));
					group.setCode(type.getProductGroupCode());
					sc.addCondition("PRODUCTGROUP_ID", 1, group.getID(), 9);
				} else if (!retrieve) {
					throw new ABSWebServiceException("ABS007", null, "<ProductGroupCode>");
				}
				ArrayList<ProductGroupPerCustomer> found = pdProductGroupPerCustomer.getCollection(sc);
				if (retrieve) {
					// A retrieve that finds no link for the line is refused (ABS002) instead of
					// giving an empty answer.
					if (found.isEmpty()) {
						throw new ABSWebServiceException("ABS002", null, "<ProductCode> " + type.getProductCode());
					}
					for (ProductGroupPerCustomer pgpc : found) {
						// Each found link gets the line already found, with its customer, and its
						// group and activity are loaded so that convertToXML can read their codes.
						pgpc.setProductListPerCustomer(plpc);
						pdProductGroup.loadInfo(pgpc.getProductGroup());
						if (pgpc.getActivity() != null) {
							pdActivity.loadInfo(pgpc.getActivity());
						}
						result.add(pgpc);
					}
					continue;
				}
				// Only the first link found is used to add, change or remove.
				ProductGroupPerCustomer pgpc = found.isEmpty() ? null : found.get(0);
				// Add refuses an existing link (ABS001), remove and update need one (ABS002), and
				// create-or-update takes both cases. For example, a first create-or-update for a
				// line and group G creates the link, and a second one with the same codes stores
				// it.
				if (pgpc != null && isAddModeOnly(header)) {
					throw new ABSWebServiceException("ABS001", null, "<ProductGroupCode> " + type.getProductGroupCode());
				}
				if (pgpc == null && (remove || isUpdateModeOnly(header))) {
					throw new ABSWebServiceException("ABS002", null, "<ProductGroupCode> " + type.getProductGroupCode());
				}
				if (remove) {
					// group is set here, because every mode except retrieve needs a group code;
					// removal goes by the group and line IDs.
					pdProductGroupPerCustomer.removeProductGroupPerCustomer(group.getID(), plpc.getID());
					result.add(pgpc);
					continue;
				}
				boolean isNew = pgpc == null;
				if (isNew) {
					pgpc = new ProductGroupPerCustomer();
					pgpc.setProductListPerCustomer(plpc);
					pgpc.setProductGroup(group);
				}
				// The activity and active flag change only when sent, so an update without them
				// keeps the stored values, and a new link keeps the values its constructor gave.
				if (ProcessProductListPerCustomer.isSent(type.getActivityCode())) {
					pgpc.setActivity(validateActivityCode(type.getActivityCode()));
				}
				if (type.isActive() != null) {
					pgpc.setActive(type.isActive().booleanValue());
				}
				if (isNew) {
					pdProductGroupPerCustomer.create(pgpc);
				} else {
					pdProductGroupPerCustomer.store(pgpc);
				}
				result.add(pgpc);
			}
			// retrieve decides whether the link data is written; a request with no element gives
			// an empty result and so the -1 body.
			return convertToXML(result, retrieve);
		}

		/**
		 * The product list line of the customer active today for the product, and the size and
		 * finishing method when sent (PLC001, PLC002, PLC003 when there is none).
		 */
		private ProductListPerCustomer findLine(Customer customer, ProductGroupPerCustomerType type, Date today) throws Exception {
			// The product code is required in every mode, retrieve too.
			if (!ProcessProductListPerCustomer.isSent(type.getProductCode())) {
				throw new ABSWebServiceException("ABS007", null, "<ProductCode>");
			}
			long productID = ProcessProductListPerCustomer.idByCode("PRODUCT", type.getProductCode(), "PRD001", "<ProductCode>");
			ProductListPerCustomer plpc;
			// Size and finishing method narrow the search only when both are sent; when only one
			// is sent it is ignored and the line is found by product alone.
			if (ProcessProductListPerCustomer.isSent(type.getSizeDefinitionCode()) && ProcessProductListPerCustomer.isSent(type.getFinishingMethodCode())) {
				long sizeID = ProcessProductListPerCustomer.idByCode("SIZEDEFINITION", type.getSizeDefinitionCode(), "PLC054", "<SizeDefinitionCode>");
				long finishingID = ProcessProductListPerCustomer.idByCode("FINISHINGMETHOD", type.getFinishingMethodCode(), "PRD105", "<FinishingMethodCode>");
				plpc = pdProductListPerCustomer.getProductListPerCustomer(today, customer.getID(), productID, sizeID, finishingID);
				if (plpc == null) {
					// When no line matches all four, a second lookup by product alone tells the
					// cases apart: no active line for the product gives PLC001, and a line with
					// another size or finishing method gives PLC003.
					throw new ABSWebServiceException(pdProductListPerCustomer.getProductListPerCustomer(today, customer.getID(), productID) == null ? "PLC001"
							: "PLC003", null, "<ProductCode> " + type.getProductCode());
				}
			} else {
				plpc = pdProductListPerCustomer.getProductListPerCustomer(today, customer.getID(), productID);
				if (plpc == null) {
					throw new ABSWebServiceException("PLC001", null, "<ProductCode> " + type.getProductCode());
				}
			}
			// Puts the validated customer on the line so that convertToXML can read the customer
			// number without loading it again.
			plpc.setCustomer(customer);
			return plpc;
		}
	}
}
