package obvatia.dal.billing;

import obvatia.bl.billing.VertexBatchControl;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for VertexBatchControl records.
 */
public interface IPDVertexBatchControl extends IPersistenceDelegate<VertexBatchControl>
{
	/**
	 * Returns an int, presumably the number of invoice headers set to failed; invoiceStatus is
	 * the invoice status of the headers to update.
	 */
	int updateInvoiceHeaderTaxStatusToFailed(VertexBatchControl vertexBatchControl, String invoiceStatus) throws ServerArchipelException;

	/**
	 * updates the status of the Vertex Batch Control 
	 * @param vertexBatchControlId
	 * @param status
	 * @throws ServerArchipelException
	 */
	public void updateVertexBatchControlStatus(long vertexBatchControlId, int status)throws ServerArchipelException;

	/**
	 * provides the status of the specific Vertex BatchControl Id
	 * @param vertexBatchControlId
	 * @return
	 * @throws ServerArchipelException
	 */
	int getBatchStatus(long vertexBatchControlId)throws ServerArchipelException;
}
