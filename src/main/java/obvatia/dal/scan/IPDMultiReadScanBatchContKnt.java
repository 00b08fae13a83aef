/*
 * Declares persistence for MultiReadScanBatchContKnt and adds one batch-id lookup whose result is
 * wrapped in a DTONumber rather than returned as a primitive.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadScanBatchContKnt;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMultiReadScanBatchContKnt extends IPersistenceDelegate<MultiReadScanBatchContKnt> {

    public DTONumber getNoOfContainersScannedInOutscanPool(long batchId) throws ServerArchipelException;
}
