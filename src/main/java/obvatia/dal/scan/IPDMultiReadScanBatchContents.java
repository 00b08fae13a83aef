/*
 * Declares persistence operations for MultiReadScanBatchContents on top of IPersistenceDelegate
 * typed to that class. Most methods take one batch or business-unit id and return a typed List
 * whose element class belongs to one scan flow, such as flag scan, inscan, outscan pool or stack
 * check, so each flow reads its own row shape. The remaining methods delete, write or test
 * contents. All but one declare ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.bl.scan.MultiReadFlagScanBatchContents;
import obvatia.bl.scan.MultiReadInscanBatchContents;
import obvatia.bl.scan.MultiReadInscanContinuousBatchContents;
import obvatia.bl.scan.MultiReadOutscanBatchContentsLine;
import obvatia.bl.scan.MultiReadOutscanPoolBatchContents;
import obvatia.bl.scan.MultiReadOutscanPoolScanAndCountBatchContents;
import obvatia.bl.scan.MultiReadScanBatchContents;
import obvatia.bl.scan.MultiReadStackCheckStackContents;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.multiread.VariableServiceShortcutDetails;
import obvatia.dto.scan.DTOGeneralPoolStacksPerCustomerInfo;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDMultiReadScanBatchContents
    extends IPersistenceDelegate<obvatia.bl.scan.MultiReadScanBatchContents> {

    public List<MultiReadFlagScanBatchContents> getBatchContentsForFlagScan(long multiReadScanBatchId) throws
        ServerArchipelException;

    /**
     * isBundleScan is passed along with the batch id, so one method covers both cases, and the
     * outscan counterpart below takes the same flag.
     */
    public List<MultiReadInscanBatchContents> getBatchContentsForInscan(long batchId, boolean isBundleScan) throws
        ServerArchipelException;

    public List<MultiReadOutscanPoolBatchContents> getBatchContentsForOutscanPool(long multiReadScanBatchId) throws
            ServerArchipelException;

    /**
     * Unlike the grouped stack-check variants further down, this lookup also needs a
     * stackCheckNumber alongside the batch id.
     */
    public List<MultiReadStackCheckStackContents> getBatchContentsForStackCheck(long multiReadScanBatchId,
        int stackCheckNumber) throws ServerArchipelException;

    public List<MultiReadInscanContinuousBatchContents> getBatchContentsForInscanContinuous(long multiReadScanBatchId) throws
            ServerArchipelException;

    public List<MultiReadOutscanBatchContentsLine> getBatchContentsForOutscan(long batchId, boolean isBundleScan) throws
            ServerArchipelException;

    public List<MultiReadInscanContinuousBatchContents> getBatchContentsForRewashContinuous(long batchId) throws ServerArchipelException;

    /**
     * Unlike the other methods here, this one takes a JDBC Connection from the caller, together
     * with the content barcodes as a mutable ArrayList of Strings.
     */
    public void deleteContentsForBatch(Connection conn, long batchId, ArrayList<String> contentBarcodes) throws
        ServerArchipelException;

    /**
     * Declares SQLException instead of ServerArchipelException, so callers must catch the JDBC
     * exception directly here.
     */
    public void createOrUpdateContentsForVirtualBundles(MultiReadScanBatchContents contents) throws SQLException;

    public List<MultiReadOutscanPoolBatchContents> getBatchContentsForOutscanPoolTrackingOnly(long batchId) throws ServerArchipelException;

    public List<MultiReadOutscanPoolScanAndCountBatchContents> getBatchContentsForOutscanPoolScanAndCount(long batchId) throws ServerArchipelException;

    public List<MultiReadStackCheckStackContents> getBatchContentsForStackCheckGrouped(long batchId) throws ServerArchipelException;

    public List<MultiReadStackCheckStackContents> getExceptionLinesForStackCheckGrouped(long batchId) throws ServerArchipelException;

    /**
     * Returns only a boolean for the batch id and barcode pair, not the content itself.
     */
    public boolean alreadyExistsScanBatchContent(long batchId, String ghostBarcode) throws ServerArchipelException;

	public List<MultiReadExchangeCartCleanReturn> getMultiReadExchangeCartCleanReturnCollection(long multiReadScanBatchId) throws ServerArchipelException;

	// select all soilInscans for this batchId
	public List<MultiReadExchangeCartSoilInscans> getMultiReadExchangeSoilWeighingCollection(long multiReadBatchId) throws ServerArchipelException;

    public List<MultiReadOutscanPoolBatchContents> getContainerBatchContentsForOutscanPool(long batchId) throws ServerArchipelException;

    /**
     * Keyed by business unit rather than by batch, like getBatchContentsForVariableCharges below.
     */
    public List<MultiReadOutscanPoolBatchContents> getPNLForOutscanPool(long businessUnitId) throws ServerArchipelException;

    public int getNoScannedBundles(long multiReadId) throws ServerArchipelException;
    
    public List<VariableServiceShortcutDetails> getBatchContentsForVariableCharges(long businessUnitId) throws ServerArchipelException;

    /**
     * Takes an already loaded list of continuous-inscan contents plus a service id, rather than an
     * id to look up, yet still declares ServerArchipelException.
     */
    public boolean hasVariableServiceCharge(List<MultiReadInscanContinuousBatchContents> batchContentsList, long serviceId) throws ServerArchipelException;

    public List<DTOGeneralPoolStacksPerCustomerInfo> getInfoForGeneralPoolStacksBelongingToDifferentNote(long batchId) throws ServerArchipelException;
}
