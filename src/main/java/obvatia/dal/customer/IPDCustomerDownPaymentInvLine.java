/*
 * Declares child-object persistence for CustomerDownPaymentInvLine. It adds a typed list of lines
 * for a bill customer at a date, a history query driven by a SelectionCriteria, and a bulk flag
 * update over a list of lines.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerDownPaymentInvLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDCustomerDownPaymentInvLine
	extends IPDPOChild<CustomerDownPaymentInvLine> {

	/**
	 * Takes the whole list of lines and one invoiced flag that covers all of them.
	 */
	public void setLinesToInvoiced(List<CustomerDownPaymentInvLine> invoiceLines, boolean invoiced) throws ServerArchipelException;
	
	public ArrayList<CustomerDownPaymentInvLine> getLinesToInvoice(long billCustomerId, Date date) throws ServerArchipelException;

	public ArrayList<CustomerDownPaymentInvLine> getCustomerDownPaymentHistoryLines(SelectionCriteria sc) throws ServerArchipelException;
}
