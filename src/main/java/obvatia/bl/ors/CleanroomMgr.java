/*
 * Spring service for cleanroom pack instruction lookups, mostly passing calls straight to the
 * persistence objects for categories and business units. Batch packing lookups go through
 * CleanroomService, and a failure in that lookup is turned into a result object rather than an
 * exception.
 */
package obvatia.bl.ors;

import obvatia.bl.GenericManager;
import obvatia.bl.cleanroom.ICleanroomMgr;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.AbsTransactional;
import obvatia.dal.cleanroom.IPDCleanroomPackInstrCat;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dto.ors.DTOCleanroomBatchPacking;
import obvatia.dto.ors.DTOCleanroomPackInstructionsInUse;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class CleanroomMgr extends GenericManager implements ICleanroomMgr {

    private IPDCleanroomPackInstrCat pdCleanroomPackInstrCat;
    private CleanroomService cleanroomService;
    private IPDBusinessUnit pdBusinessUnit;

    @Override
    public List<DTOCleanroomPackInstructionsInUse> getCustomersForCleanroomPackInstructionsInUseCurrentBU(
            long cleanroomPackInstructionsCategoryID, boolean showOnlyActive)
            throws ServerArchipelException {
        return pdCleanroomPackInstrCat.getCustomersForCleanroomPackInstructionsInUseCurrentBU(
                cleanroomPackInstructionsCategoryID, showOnlyActive);
    }

    @Override
    public boolean isAnyCategoryDefined() throws ServerArchipelException {
        return pdCleanroomPackInstrCat.isAnyCategoryDefined();
    }

    @Override
    public DTOCleanroomBatchPacking getCleanroomBatchPackingInstructions(String idCode, long businessUnitId) {
        DTOCleanroomBatchPacking cleanroomBatchPackingInstructions = null;
        try {
            cleanroomBatchPackingInstructions = cleanroomService.getCleanroomBatchPackingInstructions(idCode, businessUnitId);
        } catch (ServerArchipelException e) {
            cleanroomBatchPackingInstructions = new DTOCleanroomBatchPacking(4);
        }
        return cleanroomBatchPackingInstructions;
    }

    @Override
    public BusinessUnit getBusinessUnitByCode(String buCode)
            throws ServerArchipelException {
        return pdBusinessUnit.getBusinessUnitByCode(buCode);
    }
}
