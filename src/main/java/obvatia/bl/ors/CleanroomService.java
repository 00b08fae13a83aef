package obvatia.bl.ors;

import obvatia.bl.GenericService;
import obvatia.dal.applicationaccess.IPDUniqueIdConfiguration;
import obvatia.dal.cleanroom.IPDCleanroomPackInstrCat;
import obvatia.dal.ors.IPDCleanroomBatch;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.ors.DTOCleanroomBatchPacking;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

/**
 * Resolves a scanned code either as a UID or as a cleanroom batch number.
 */
@Service
public class CleanroomService extends GenericService {

    private IPDCleanroomPackInstrCat pdCleanroomPackInstrCat;
    private IPDUniqueIdConfiguration pdUniqueIdConfiguration;
    private IPDCleanroomBatch pdCleanroomBatch;
    private IPDUniqueItem pdUniqueItem;

    /**
     * Method that checks if there exists a clean room batch number id cod UID or properly formatted clean room batch number
     * Also, it returns the list of packing instruction categories inside the batch.
     * @param idCode UID or Clean Room Batch number
     * @return DTOCleanroomBatchPacking with result ID and batch packing instruction (depending on the result ID equal to 1)
     * @throws ServerArchipelException
     */
    public DTOCleanroomBatchPacking getCleanroomBatchPackingInstructions(String idCode, long bussinesUnitId) throws ServerArchipelException {
        CleanroomBatch cleanroomBatch = null;
        long scannedProductID = -1;

        // A code matching a UID configuration is looked up as batch content; no content gives
        // result 3.
        if (checkUniqueIdConfiguration(idCode, bussinesUnitId)) {
            CleanroomBatchContent cbc = pdCleanroomBatch.getCleanroomBatchContentForUI(idCode, bussinesUnitId);
            if(cbc == null)
                return new DTOCleanroomBatchPacking(3);
            cleanroomBatch = cbc.getCleanroomBatch();
            // Only the UID path sets a product, which narrows the packing instructions; otherwise
            // -1 is passed.
            scannedProductID = pdUniqueItem.getProductForUniqueItem(cbc.getUniqueItem().getID());
        }
        // Reached when the code is not a UID; the code is then parsed as a batch number, and
        // non-numeric text gives result 2.
        if (cleanroomBatch == null) {
            long batchNumber;
            try {
                batchNumber = Long.parseLong(idCode);
            } catch (NumberFormatException e) {
                return new DTOCleanroomBatchPacking(2);
            }
            cleanroomBatch = pdCleanroomBatch.getCleanroomBatchIDByNumber(batchNumber, bussinesUnitId);
        }
        // No batch for the number gives result 2; result 1 is the only one carrying packing data.
        if (cleanroomBatch == null) {
            return new DTOCleanroomBatchPacking(2);
        }
        DTOCleanroomBatchPacking dtoBatchPacking = new DTOCleanroomBatchPacking(1);
        dtoBatchPacking.setCleanroomBatchNo(String.valueOf(cleanroomBatch.getCleanRoomBatchNumber()));
        dtoBatchPacking.setBatchPackingList(pdCleanroomPackInstrCat.getPackingInstructions(cleanroomBatch.getID(), scannedProductID));

        return dtoBatchPacking;
    }

    public boolean checkUniqueIdConfiguration(String idCode, long bussinesUnitId) throws ServerArchipelException {
        // The constant 1 is passed as the configuration selector; the code counts as a UID only
        // when a configuration matches.
        return pdUniqueIdConfiguration.getMatchedConfigurationForIDCode(bussinesUnitId,
                1, idCode) != null;
    }
}
