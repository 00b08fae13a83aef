package obvatia.dal.billing;

import obvatia.bl.billing.StatementLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * A persistence delegate interface for StatementLine
 */
public interface IPDStatementLine extends IPersistenceDelegate<StatementLine> {

	/**
	 * Retrieves the invoice headerIDs to print based on the status of the 
	 * ConsolidatedInvHeader
	 * 
	 * @param consolidatedInvoiceHeaderID
	 * @return List<Long> invoiceHeaderIDs
	 * @throws ServerArchipelException
	 */
	public List<Long> getInvoiceIDsToPrintForStatement(long consolidatedInvoiceHeaderID) throws ServerArchipelException;

	/**
	 * Retrieves the StatementLines+InvoiceHeader for an Statement Header 
	 * with selection Criteria for reprint of an OpenStatement
	 * 
	 * @param ids
	 * @param horizons
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<Long> getInvoiceIDsToPrintForStatement(List<Long> ids, List<Date> horizons) throws ServerArchipelException;


	/**
	 * Counts the statement lines to avoid not loading the collection
	 * 
	 * @param statementHeaderID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getCountInvoiceLinesToPrintForStatement(long statementHeaderID) throws ServerArchipelException;
}
