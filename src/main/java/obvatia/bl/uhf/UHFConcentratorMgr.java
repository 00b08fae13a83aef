package obvatia.bl.uhf;

import obvatia.bl.ABSModules;
import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.bl.scan.ScanService;
import obvatia.bl.webservices.rest.RestApiMgr;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.scan.IPDMultiReadScanBatch;
import obvatia.dal.uhf.IPDUHFConcentrator;
import obvatia.dal.uhf.IPDUHFReaderStatus;
import obvatia.dal.uhf.IPDUHFTagFilter;
import obvatia.dto.uhf.LicenseCheckerUHFConcentratorDTO;
import obvatia.dto.uhf.UniqueItemDTO;
import obvatia.dto.uhfconcentrator.ConcentratorRequestDTO;
import obvatia.dto.uhfconcentrator.MultiReadScanBatchResponseDTO;
import obvatia.dto.uhfconcentrator.ScannedItemsDTO;
import obvatia.dto.uhfconcentrator.TagFilterListDTO;
import obvatia.dto.uhfconcentrator.UhfConcentratorConfigurationResponseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class UHFConcentratorMgr extends RestApiMgr implements IUHFConcentratorMgr {
    
    private UhfService uhfService;
    private UHFConcetratorService uhfConcentratorService;
    private ScanService scanService;
    private IPDMultiReadScanBatch pdMultiReadScanBatch;
    private IPDUHFReaderStatus pdUhfReaderStatus;
    private IPDUHFTagFilter pdUhfTagFilter;
    private IPDUHFConcentrator pdUHFConcentrator;

    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * @return the configuration of the requested concentrator
     */
    @Override
    public UhfConcentratorConfigurationResponseDTO getUhfConcentratorConfiguration(final ConcentratorRequestDTO requestConfig)
            throws ServerArchipelException {
        // The host name and port are written through the proxy in their own committed transaction
        // before the configuration is read, so they are kept even if building the response later
        // fails and rolls back the outer transaction.
        runThroughProxy(this).updateUhfConcentratorHostNameAndPort(requestConfig.getCode(), requestConfig.getHostName(),
                requestConfig.getPort());
        return uhfConcentratorService.getUhfConcentratorConfiguration(requestConfig);
    }

    /**
     * Updates the concentrator host name and port on a separate transaction so that it is not undone even if the rest of the transaction is
     * rolled back. Call it through the proxy so that the new transaction applies.
     * 
     * @param uhfConcentratorCode identifies the concentrator
     * @param hostName its host name
     * @param port its port
     * @throws ServerArchipelException in case of system errors
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void updateUhfConcentratorHostNameAndPort(String uhfConcentratorCode, String hostName, int port)
            throws ServerArchipelException {

        pdUHFConcentrator.updateHostNameAndPort(uhfConcentratorCode, hostName, port);
    }

    /**
     * @return MultiReadScanBatchResponseDTO - containing id of created multi read batch
     */
    @AbsTransactional(doCommit = true)
    @Override
    public MultiReadScanBatchResponseDTO createMultiReadScanBatch(final MultiReadScanBatch multiReadScanBatch) throws ServerArchipelException {
        return new MultiReadScanBatchResponseDTO(this.pdMultiReadScanBatch.create(multiReadScanBatch));
    }

    @AbsTransactional(doCommit = true)
    @Override
    public void deleteMultiReadScanBatch(final long multiReadScanBatchID) throws ServerArchipelException {
        this.pdMultiReadScanBatch.remove(multiReadScanBatchID);
    }

    /**
     * This method is only for itemcodes registration within multiread scanbatch containerless
     * 
     * @param scannedItemsDTO scanned list container
     * @throws ServerArchipelException in case of system errors
     */
    @AbsTransactional(doCommit = true)
    public void registerScannedItems(ScannedItemsDTO scannedItemsDTO) throws ServerArchipelException {
        // 2. For each batch register all unique items scanned in it
        createMultiReadScanBatchUnattended(scannedItemsDTO.getBatchID(), scannedItemsDTO.getSubBatchNr(),
                scannedItemsDTO.getItemsScanned());

        // 3. Trigger &doMultiReadProcedureUnattended(pBatch,pSubBatch)
        int res = doMultiReadProcedureUnattended(scannedItemsDTO.getBatchID(), scannedItemsDTO.getSubBatchNr());

        // A positive result from the procedure is only logged; the scanned items registered before
        // it stay committed.
        if (res > 0) {
            ExceptionHandlerServer.handleWithLogOnly(new Exception("Problem when calling procedure from pack_multiread"),
                    "Problem when calling procedure from pack_multiread. Result " + res);
        }

    }

    /**
     * Registers each unique scanned item in the given sub-batch; container tags are registered as container content.
     * 
     * @param batchID identifier of batch, the first uppermost envelope
     * @param subBatchNr identifier of sub-batch, the envelope below the uppermost one
     * @param itemsScanned scanned list
     */
    @AbsTransactional(doCommit = true)
    public void createMultiReadScanBatchUnattended(long batchID, int subBatchNr, Set<UniqueItemDTO> itemsScanned) {

        // Container tags are stored as container content by their id code, while every other item
        // is registered with its full data.
        for (UniqueItemDTO item : itemsScanned) {
            if (item.isContainerTag()) {
                scanService.createMultiReadScanBatchContentKnt(batchID, subBatchNr, item.getIdCode());
            } else {
                scanService.createMultiReadScanBatchUnattended(batchID, subBatchNr, item);
            }

        }

    }

    @AbsTransactional(doCommit = true)
    public int doMultiReadProcedureUnattended(long batch, int subatch) throws ServerArchipelException {
        return scanService.doMultiReadProcedureUnattended(batch, subatch);

    }

    /**
     * Get the information regarding concentrator exceeding for plant
     * 
     * @param plantCode
     * @return LicenseCheckerUHFConcentratorDTO
     * @throws ServerArchipelException in case of system errors
     */
    @Override
    public LicenseCheckerUHFConcentratorDTO getConcentratorLicenseExceedingInfo(String plantCode) throws ServerArchipelException {
        // An empty module value means the plant has no licence for UHF readers, and the check is
        // skipped.
        boolean licencedModules = !systemSettingsAndModulesMgr.getModuleValueForPlant(plantCode, ABSModules.UHFREADER).isEmpty();
        if (licencedModules) {
            final int numberOfConcentratorOnDB = pdUHFConcentrator.getNumberOfConcentratorOnPlant(plantCode);
            // The module value is read as the number of licensed concentrators; a value that is
            // not a whole number throws NumberFormatException.
            final int numberOfConcentratorOnLicense = Integer
                    .parseInt(this.systemSettingsAndModulesMgr.getModuleValueForPlant(plantCode, ABSModules.UHFREADER));

            // The result is filled in only when the count is over the limit, e.g. 7 on the plant
            // against 5 licensed gives an exceeded value of 2 and a max of 5.
            if (numberOfConcentratorOnDB > numberOfConcentratorOnLicense) {
                LicenseCheckerUHFConcentratorDTO licenceCheckerValues = new LicenseCheckerUHFConcentratorDTO();
                licenceCheckerValues.setLicenseExceededValue(numberOfConcentratorOnDB - numberOfConcentratorOnLicense);
                licenceCheckerValues.setLicenseMaxValue(numberOfConcentratorOnLicense);
                return licenceCheckerValues;
            }
        }

        // Null means either no UHF licence or a count within the limit.
        return null;
    }

    /**
     * Updates status for several uhf reader configurations unattended with status '1' - connected or '-1' - disconnected
     * 
     * @param uhfReaderConfigurationList list with uhf reader configuration ids connected with uhf reader configurations from the workstation
     * @param status connected = 1 or disconnected -1
     * @throws ServerArchipelException
     */
    @AbsTransactional(doCommit = true)
    @Override
    public void updateStatusForUnattendedUhfReaderConfigurationList(final List<Long> uhfReaderConfigurationList, int status)
            throws ServerArchipelException {
        for (Long uhfReaderConfigurationId : uhfReaderConfigurationList) {
            // Each id is updated through the proxy so the annotated method runs as a separate bean
            // call; a failure for one id is logged inside that call and does not stop the loop.
            runThroughProxy(this).updateStatusForUnattendedUhfReaderConfiguration(uhfReaderConfigurationId, status);
        }

    }

    /**
     * Updates status for uhf reader unattended with status '1' - connected or '-1' - disconnected
     * 
     * @param uhfReaderConfigurationId connected with uhf reader configuration from the workstation
     * @param status connected = 1 or disconnected -1
     * @throws ServerArchipelException
     */
    @AbsTransactional(doCommit = true)
    public void updateStatusForUnattendedUhfReaderConfiguration(long uhfReaderConfigurationId, int status) throws ServerArchipelException {

        // The value -999 marks "no previous status known"; it matches neither 1 nor -1, so no
        // status-change email is sent for it.
        int previousStatus = -999;
        boolean statusChangedToFailure;
        boolean connected;
        try {
            previousStatus = updateUhfReaderStatus(uhfReaderConfigurationId, status);
            // Only a change from 1 to -1 counts as a failure, and only a change from -1 to 1
            // counts as a reconnect; repeating the same status sends nothing.
            statusChangedToFailure = previousStatus == 1 && status == -1;
            connected = previousStatus == -1 && status == 1;
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
            return;
        }
        boolean statusChangedToConnected = connected;
        if (statusChangedToFailure || statusChangedToConnected) {
            uhfService.sendEmailForUhfReaderStatusChange(uhfReaderConfigurationId, statusChangedToFailure);
        }

    }

    /**
     * Method updates status in UHF_READER_STATUS table
     * 
     * @param uhfReaderConfigurationId connected with uhf reader configuration from the workstation
     * @param status connected = 1 or disconnected -1
     * @return previous status to imply the action
     * @throws ServerArchipelException
     */

    public int updateUhfReaderStatus(Long uhfReaderConfigurationId, int status) throws ServerArchipelException {
        // This stays -999 when no status row exists yet, which is how a first report for a reader
        // is told apart from a real change.
        int previousStatus = -999;
        try {
            UHFReaderStatus uhfReaderStatus = this.pdUhfReaderStatus.findUHFReaderStatus(uhfReaderConfigurationId);
            if (uhfReaderStatus != null) {
                previousStatus = uhfReaderStatus.getStatus();
            }
            // This is also called when no status row was found, with a null status object passed
            // along.
            uhfService.updateStatusForUhfReaderConfiguration(uhfReaderStatus, uhfReaderConfigurationId, status);
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }

        return previousStatus;
    }

    @Override
    public TagFilterListDTO getUhfTagFilterList() throws ServerArchipelException {
        return new TagFilterListDTO(TagFilterListDTO.convertTagFilterListToTagFilterDTOList(this.pdUhfTagFilter.getCollection(null)));
    }

}
