/*
 * Answers one request of customer billing comments. The transaction type of the header picks a
 * write, remove or retrieve path before any customer is read. Each customer in the list is then
 * validated and its stored comments are loaded, and each customer gives one result entry for the
 * XML response. All customers share one transaction, so a failure at any customer rolls back the
 * stores of the customers before it.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessCustomerBillingComments;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDCustomerBillingComment;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.BillingCommentType;
import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.CustomerBillingCommentType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the billing comments of customers (function CUSTOMERBILLINGCOMMENT): per customer
 * of the request it adds or replaces the invoice and statement comments (a comment of the same type and
 * start date is replaced), removes the comments of the types given, or retrieves the comments.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCustomerBillingComments extends InterfaceBOSGenericWebSrv {

	private IPDCustomerBillingComment pdCustomerBillingComment;

	@AbsTransactional(doCommit = true)
	public String processCustomerBillingComments(Session session, List commentList, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(commentList);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// New, Update and CreateOrUpdate all take the same merge path, and none of them first
			// checks whether a comment exists.
			boolean write = isAddModeOnly(header) || isUpdateModeOnly(header) || isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			// Any other transaction type is refused with ABS006 before the list is looked at.
			if (!write && !remove && !isRetrieveModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			if (commentList == null || commentList.isEmpty()) {
				throw new ABSWebServiceException("ABS007", null, "<CustomerBillingComment>");
			}
			// checkActive is false, so this date is not compared and a customer that is inactive
			// today is still accepted.
			Date today = new Date(System.currentTimeMillis());
			ArrayList<ArrayList<Object>> result = new ArrayList<>();
			for (Object o : commentList) {
				CustomerBillingCommentType commentType = (CustomerBillingCommentType) o;
				Customer customer = validateCustomer(commentType.getCustomerNumber(), today, false);
				// A copy of the stored comments: the removals and additions below change only this
				// list until storeAll receives it.
				ArrayList<CustomerBillingComment> comments = new ArrayList<>(pdCustomerBillingComment.loadAll(customer.getID()));
				ArrayList<CustomerBillingComment> answered = new ArrayList<>();
				if (write) {
					for (BillingCommentType billingComment : commentType.getBillingComment()) {
						CustomerBillingComment comment = toComment(customer, billingComment);
						// A request comment replaces each stored comment of the same type whose
						// start falls on the same calendar day. A stored comment without a start
						// date is never replaced.
						comments.removeIf(c -> c.getType() == comment.getType() && sameDay(c.getStartDate(), comment.getStartDate()));
						comments.add(comment);
						answered.add(comment);
					}
					// Stores the merged list, kept and new comments together, once per customer
					// after all of its request comments are applied.
					pdCustomerBillingComment.storeAll(customer.getID(), comments);
				} else if (remove) {
					// A customer given without billing comments loses all of its comments.
					// Otherwise each comment is removed by its validated type, so an invalid type
					// fails the request with ABS005.
					if (commentType.getBillingComment().isEmpty()) {
						pdCustomerBillingComment.removeAll(customer.getID());
					}
					for (BillingCommentType billingComment : commentType.getBillingComment()) {
						pdCustomerBillingComment.removeCustomerBillingComment(customer.getID(), validateType(billingComment));
					}
				} else {
					answered.addAll(comments);
				}
				ArrayList<Object> entry = new ArrayList<>();
				// Entry layout: the ID of the first answered comment or -1, the customer number
				// and the answered comments. A remove always gives -1 and an empty list, and so
				// does a retrieve for a customer without comments.
				entry.add(Long.valueOf(answered.isEmpty() ? -1L : answered.get(0).getID()));
				entry.add(Long.valueOf(customer.getNumber()));
				entry.add(answered);
				result.add(entry);
			}
			response = ProcessCustomerBillingComments.convertToXML(result);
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
			// After an error the response is still empty, so with logging on an XML body without
			// entries is built for the log and the answer.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessCustomerBillingComments.convertToXML(null);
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
		// No exception of the body leaves the method; the error codes go only to
		// setWebServiceLogAndMessageResponse.
		return response;
	}

	/**
	 * The comment of the request: its description lines joined by line breaks, from its start date
	 * (today without one) to its end date.
	 */
	private CustomerBillingComment toComment(Customer customer, BillingCommentType billingComment) throws ServerArchipelException {
		CustomerBillingComment comment = new CustomerBillingComment();
		comment.setCustomerID(customer.getID());
		comment.setType(validateType(billingComment));
		if (billingComment.getDescription().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Description>");
		}
		// Description lines "A" and "B" become "A\r\nB".
		comment.setDescription(String.join("\r\n", billingComment.getDescription()));
		Date startDate = convertFromDateTimaStampToDate(billingComment.getStartDate());
		comment.setStartDate(startDate != null ? startDate : new Date(System.currentTimeMillis()));
		comment.setEndDate(convertFromDateTimaStampToDate(billingComment.getEndDate()));
		// An end on the start day is allowed; without an end date the check is skipped.
		if (comment.getEndDate() != null && comment.getEndDate().before(comment.getStartDate())) {
			throw new ABSWebServiceException("ABS004", null, "<EndDate>");
		}
		return comment;
	}

	/**
	 * Returns the invoice or statement type number. A missing type becomes -1 and is refused with
	 * ABS005, like any other value.
	 */
	private static int validateType(BillingCommentType billingComment) throws ServerArchipelException {
		int type = billingComment.getType() != null ? billingComment.getType().intValue() : -1;
		if (type != CustomerBillingComment.TYPE_INVOICE && type != CustomerBillingComment.TYPE_STATEMENT) {
			throw new ABSWebServiceException("ABS005", null, "<Type>");
		}
		return type;
	}

	private static boolean sameDay(Date a, Date b) {
		// toLocalDate drops the time, so two dates on the same day with different times match. A
		// null on either side never matches.
		return a != null && b != null && a.toLocalDate().equals(b.toLocalDate());
	}
}
