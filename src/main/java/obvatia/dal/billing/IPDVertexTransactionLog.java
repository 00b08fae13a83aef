/*
 * Declares updates of error details on Vertex transaction log rows, one keyed by log id and one
 * per invoice line, plus lookups of invoices and tax-only adjustment products.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.VertexTransactionLog;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence of the Vertex transaction log.
 */
public interface IPDVertexTransactionLog extends IPersistenceDelegate<VertexTransactionLog>
{

	void updateErrorCauseAndType(long vertexTransactionLogId,String errorCause, String errorType ) throws ServerArchipelException;
	
	void updateErrorTextForInvoiceAndLine(long invoiceId, long invoiceLineId, long vertexTransactionLogId, String errorText ) throws ServerArchipelException;

	/**
	 * Takes a whole InvoiceHeader as the lookup key and returns a list of headers.
	 */
	public List<InvoiceHeader> getListOfInvoicesFromVertexTransactionLog(InvoiceHeader invoiceHeader) throws ServerArchipelException;
	
	public boolean isProductForTaxOnlyAdjustmentInd(long invoiceLineId)throws ServerArchipelException; 
}
