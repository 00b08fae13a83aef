/*
 * Creates a sales note from an ADDSALESNOTE request in one transaction. After checking the add
 * mode, the customer and that lines are sent, it builds an open work order for the business unit
 * with one sales-item line per request line, turning each code into an ID. It then creates the
 * order, stores the lines, builds the answer and commits. Any failure rolls back: an
 * ABSWebServiceException is answered with its own code, and any other exception with a generic
 * error. In every case the finally block fills the response header and writes the web-service log;
 * the body is empty after an error.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.webservice.process.ProcessAddSalesNote;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.addsalesnoterequest.AddSalesNoteRequest;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service that adds a sales note (function ADDSALESNOTE): a work order of the customer for the
 * business unit whose lines are sales items (product, size, finishing method, quantity and price), open
 * from the request date on; the answer holds its ID and number.
 */
@Service
@Scope("prototype")
public class InterfaceBOSAddSalesNote extends InterfaceBOSGenericWebSrv {

	/** Status type and code of an open work order. */
	private static final String STATUS_TYPE_WORK_ORDER = "WO";
	/**
	 * Passed with the session locale to the cache to find the status ID of an open work order.
	 */
	private static final String STATUS_OPEN = "10";

	private IPDWorkOrder pdWorkOrder;
	private IPDWorkOrderLine pdWorkOrderLine;
	private AppServerCache appServerCache;

	@AbsTransactional(doCommit = true)
	public String processAddSalesNote(AddSalesNoteRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Only add is allowed, and it is refused before any data is read.
			if (!isAddModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Today, with the time of day kept, used for the customer check and as the entry date.
			Date today = new Date(System.currentTimeMillis());
			Customer customer = validateCustomer(request.getCustomerNumber(), today, false);
			// Checked after the customer, so a bad customer number is reported before missing
			// lines.
			if (request.getSalesNoteLine().isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<SalesNoteLine>");
			}
			WorkOrder wo = new WorkOrder();
			wo.setCustomer(customer);
			BusinessUnit businessUnit = new BusinessUnit(idOf("BUSINESSUNIT", "BUSINESSUNIT_ID", "CODE", request.getBusinessUnitCode(), "BUN001", "<BusinessUnitCode>"));
			wo.setBusinessUnit(businessUnit);
			// The same business unit is also used for invoicing.
			wo.setInvoiceBusinessUnit(businessUnit);
			wo.setStatus(new Status(appServerCache.getStatusID(STATUS_TYPE_WORK_ORDER, STATUS_OPEN, session.getLocale())));
			wo.setEntryDate(today);
			// The request date defaults to today, but a sent date-time without a full year, month
			// and day converts to null.
			Date requestDate = request.getRequestDate() != null ? convertFromDateTimaStampToDate(request.getRequestDate()) : today;
			wo.setRequestDate(requestDate);
			wo.setReferenceNumber(request.getReferenceNumber());
			wo.setRemark(request.getRemark());
			ArrayList<WorkOrderLine> lines = new ArrayList<>();
			for (AddSalesNoteRequest.SalesNoteLine lineType : request.getSalesNoteLine()) {
				WorkOrderLine line = new WorkOrderLine();
				// Each line points to the order before it is stored; the order's ID is passed to
				// storeAll only after create.
				line.setWorkOrder(wo);
				Product product = new Product(idOf("PRODUCT", "PRODUCT_ID", "CODE", lineType.getProductCode(), "PRD001", "<ProductCode>"));
				product.setCode(lineType.getProductCode());
				line.setProduct(product);
				SizeDefinition size = new SizeDefinition(idOf("SIZEDEFINITION", "SIZEDEFINITION_ID", "CODE", lineType.getSizeDefinitionCode(), "PRD002", "<SizeDefinitionCode>"));
				size.setCode(lineType.getSizeDefinitionCode());
				line.setSizeDefinition(size);
				// The finishing method is optional for each line, while idOf refuses an empty
				// product or size code with ABS007.
				if (lineType.getFinishingMethodCode() != null) {
					FinishingMethod finishingMethod = new FinishingMethod(
							idOf("FINISHINGMETHOD", "FINISHINGMETHOD_ID", "CODE", lineType.getFinishingMethodCode(), "PRD105", "<FinishingMethodCode>"));
					finishingMethod.setCode(lineType.getFinishingMethodCode());
					line.setFinishingMethod(finishingMethod);
				}
				// The quantity must be at least 1: 0, a negative value or a missing quantity gives
				// ABS005. Nothing has been created yet, because creating waits until every line
				// has passed.
				if (lineType.getQuantity() == null || lineType.getQuantity().intValue() <= 0) {
					throw new ABSWebServiceException("ABS005", null, "<Quantity>");
				}
				line.setQuantityOrdered(lineType.getQuantity().intValue());
				line.setSalesItem(true);
				if (lineType.getSalesPrice() != null) {
					line.setSalesPrice(lineType.getSalesPrice().doubleValue());
				}
				lines.add(line);
			}
			// The order is created first so that its ID is there for storing the lines.
			pdWorkOrder.create(wo);
			pdWorkOrderLine.storeAll(wo.getID(), lines);
			// The lines are put on the order so that convertToXML can build the answer from it.
			wo.setAllWorkOrderLines(lines);
			response = ProcessAddSalesNote.convertToXML(wo);
			// Commits only after the answer is built, so a failure while building it rolls back
			// the created order.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			// An unexpected error is logged and answered with code Error and the exception
			// message.
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// A failure while filling the header or writing the log is only logged, so it can't
			// replace the answer.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		// Still empty after any error, since response is set only once everything has gone
		// through.
		return response;
	}

	private static long idOf(String table, String idColumn, String codeColumn, String code, String errorCode, String element) throws ServerArchipelException {
		// A missing or blank code gives ABS007 for the element, and a failed lookup gives the
		// caller's errorCode (for example PRD001 for an unknown product) with the cause attached.
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, element);
		}
		try {
			return HelperService.getIDByCode(table, codeColumn, idColumn, code);
		} catch (Exception ex) {
			throw new ABSWebServiceException(errorCode, null, element, ex);
		}
	}
}
