/*
 * Declares child persistence operations for CustomerBillingComment. Every lookup and removal is
 * keyed by customer ID, and most also take an int comment type. There are typed loaders,
 * date-based loaders, an existence check and a single-string description query. All failures
 * surface as ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CustomerBillingComment;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDCustomerBillingComment extends IPDPOChild<CustomerBillingComment>
{
	public CustomerBillingComment loadInvoiceComment(long customerID) throws ServerArchipelException;

	public CustomerBillingComment loadStatementComment(long customerID) throws ServerArchipelException;

	public void removeCustomerBillingComment(long customerID, int type) throws ServerArchipelException;

	public String getDescriptionForStralfors(long customerID) throws ServerArchipelException;

	/**
	 * The parameter order here is (customerID, date, type), while loadCommentsOnDate below uses
	 * (customerID, type, date); check the order when switching between them.
	 */
	public CustomerBillingComment loadCommentOnDate(long customerID, java.sql.Date date, int type) throws ServerArchipelException;

	/**
	 * Returns a raw ArrayList, so callers must cast its elements themselves.
	 */
	public ArrayList loadCommentsOnDate(long customerID, int type, java.sql.Date date) throws ServerArchipelException;

	public CustomerBillingComment loadComment(long customerID, int type) throws ServerArchipelException;

	/**
	 * Extends the two-argument loadComment with an expiration-check flag and a reference date.
	 */
	public CustomerBillingComment loadComment(long customerID, int type,boolean checkExpiration , java.sql.Date date) throws ServerArchipelException;

	public boolean checkIfCustomerBillingCommentExists(long customerID, int type) throws ServerArchipelException;

}
