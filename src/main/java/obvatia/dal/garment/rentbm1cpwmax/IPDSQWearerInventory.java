/*
 * Declares the persistence contract for SQWearerInventory records, extending the generic delegate.
 * It adds per-customer creation or update against a StatusQuoHeader with success and failure logs,
 * a string map used for log output, and two queries that return invoice-line DTOs.
 */
package obvatia.dal.garment.rentbm1cpwmax;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.rentbm1cpwmax.SQWearerInventoryForInvoiceDTO;
import obvatia.bl.garment.SQWearerInventory;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.SQWearerInventoryRetrievalDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public interface IPDSQWearerInventory extends IPersistenceDelegate<SQWearerInventory> {
	/**
	 * Handles one customer for the given header; the caller passes the same two log files for
	 * every customer.
	 */
	public void createOrStoreSQWI(StatusQuoHeader sqHeader, long customerId, ScheduledProcessLogFile logOk, ScheduledProcessLogFile logFailed) throws ServerArchipelException;
	public Map<String, String> writeLogSQWearerInventory(long plantId, int sqType, Date sqDate) throws ServerArchipelException;
	/**
	 * The period query takes all its criteria from the DTO, while the header variant also takes an
	 * explicit customer id.
	 */
	public List<SQWearerInventoryForInvoiceDTO> getLinesToInvoiceForCustomerAndPeriod(SQWearerInventoryRetrievalDTO retrievalDTO) throws ServerArchipelException;
	public List<SQWearerInventoryForInvoiceDTO> getLinesToInvoiceForCustomerAndSQHeader(long customerId, SQWearerInventoryRetrievalDTO retrievalDTO) throws ServerArchipelException;
}
