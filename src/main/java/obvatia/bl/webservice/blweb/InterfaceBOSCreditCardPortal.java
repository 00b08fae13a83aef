/*
 * Books a payment from the credit card portal against an invoice. The method checks the header
 * mode, the customer, the amount, the invoice number and the AR transaction type, loads the open
 * debits of the invoice and keeps only those not billed to another numbered customer. It creates
 * one credit AR transaction copied from the first debit, then walks the debits in order, creating
 * a cash application for each until the paid amount is used up. All of it is one transaction,
 * committed on success and rolled back on any error, and every outcome is logged through
 * setWebServiceLogAndMessageResponse.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.billing.CashApplication;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessCreditCardPortal;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDCashApplication;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.creditcardportalrequest.CreditCardPortalRequest;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the payments made on the credit card portal (function CREDITCARDPORTAL): the payment
 * of an invoice of the customer becomes a credit AR transaction of the AR transaction type of the
 * request, applied to the open debits of the invoice up to its amount.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCreditCardPortal extends InterfaceBOSGenericWebSrv {

	/** Origin of AR transactions and cash applications that come from the credit card portal. */
	private static final int ORIGIN_CREDIT_CARD_PORTAL = 3;

	/**
	 * Loads the open debits of an invoice, creates the credit and updates each debit after an
	 * application.
	 */
	private IPDARTransaction pdARTransaction;
	private IPDCashApplication pdCashApplication;

	/**
	 * Only add mode is accepted; after the customer is validated, an amount that is missing, zero
	 * or negative is rejected with ABS007 before the invoice lookup.
	 */
	@AbsTransactional(doCommit = true)
	public String processCreditCardPortal(Session session, CreditCardPortalRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			if (!isAddModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			Date today = new Date(System.currentTimeMillis());
			Customer customer = validateCustomer(request.getCustomerNumber(), today, false);
			if (request.getAmount() == null || request.getAmount().signum() <= 0) {
				throw new ABSWebServiceException("ABS007", null, "<Amount>");
			}
			// Both lookups go through idOf, so a missing code gives ABS007 and an unknown one
			// ABS005.
			long invoiceHeaderID = idOf("INVOICEHEADER", "INVOICENUMBER", "INVOICEHEADER_ID", request.getInvoiceNumber(), "<InvoiceNumber>");
			ARTransactionType type = new ARTransactionType(idOf("ARTRANSACTIONTYPE", "CODE", "ARTRANSACTIONTYPE_ID", request.getARTransactionTypeCode(),
					"<ARTransactionTypeCode>"));
			List<ARTransaction> debits = pdARTransaction.getOpenDebitArtransForCCTAcceptPayment(invoiceHeaderID);
			// A debit is dropped only when its bill-to customer has a positive number different
			// from the requested customer; debits without a bill-to link or without a number are
			// kept.
			debits.removeIf(debit -> debit.getBillToCustomerLinK() != null && debit.getBillToCustomerLinK().getCustomerNumber() > 0
					&& debit.getBillToCustomerLinK().getCustomerNumber() != customer.getNumber());
			if (debits.isEmpty()) {
				throw new ABSWebServiceException("ABS002", null, "<InvoiceNumber> has no open amount");
			}
			// The credit copies business unit, bill-to customer, currency and invoice number from
			// the first remaining debit, so it follows the order returned by the loader.
			ARTransaction first = debits.get(0);
			ARTransaction credit = new ARTransaction();
			credit.setBusinessUnit(first.getBusinessUnit());
			credit.setBillToCustomerLinK(first.getBillToCustomerLinK());
			credit.setDebitCredit("C");
			// Without a payment date in the request, the credit is dated today.
			credit.setArtransactionDate(request.getPaymentDate() != null ? convertFromDateTimaStampToDate(request.getPaymentDate()) : today);
			credit.setARTransactionType(type);
			credit.setCurrency(first.getCurrency());
			credit.setAmount(request.getAmount().doubleValue());
			credit.setIsOpen_YN(true);
			credit.setInvoiceNumber(first.getInvoiceNumber());
			credit.setRemitIdentification(request.getReference());
			credit.setRemark(request.getRemark());
			credit.setOrigin(ORIGIN_CREDIT_CARD_PORTAL);
			// The generated ID is set on the credit before the applications reference it.
			credit.setID(pdARTransaction.create(credit));
			double left = credit.getAmount();
			Timestamp now = new Timestamp(System.currentTimeMillis());
			for (ARTransaction debit : debits) {
				// Each debit takes at most what is left: with an amount of 100 and debits whose
				// getAppliedAmount values are 60 and 70, the first gets 60 and the second 40, and
				// once left reaches zero every further debit is skipped by the check below. If the
				// debits take less than the amount, the rest stays on the credit, which was
				// created open.
				double applied = Math.min(left, debit.getAppliedAmount());
				if (applied <= 0) {
					continue;
				}
				CashApplication application = new CashApplication();
				application.setCreditARTransaction(credit);
				application.setDebitARTransaction(debit);
				application.setAmount(applied);
				application.setApplyDate(today);
				// All applications of one request share the same apply date and timestamp.
				application.setApplyTimestamp(now);
				application.setApplySystemUserID(ServerSessionMgr.getCurrentSysUserID());
				application.setUnapplySystemUserID(-1L);
				application.setOrigin((byte) ORIGIN_CREDIT_CARD_PORTAL);
				pdCashApplication.create(application);
				pdARTransaction.updateAfterCreateCashApplication(debit, application);
				left -= applied;
			}
			response = ProcessCreditCardPortal.convertToXML();
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// When logging is on and no response was built, the same response document is produced
			// so the log still gets one.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessCreditCardPortal.convertToXML();
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Resolves a code to its ID through a table lookup; a null or blank code gives ABS007 for the
	 * element, and any lookup failure gives ABS005 with the cause attached.
	 */
	private static long idOf(String table, String codeColumn, String idColumn, Object code, String element) throws ServerArchipelException {
		if (code == null || "".equals(code.toString().trim())) {
			throw new ABSWebServiceException("ABS007", null, element);
		}
		try {
			return HelperService.getIDByCode(table, codeColumn, idColumn, code);
		} catch (Exception ex) {
			throw new ABSWebServiceException("ABS005", null, element, ex);
		}
	}
}
