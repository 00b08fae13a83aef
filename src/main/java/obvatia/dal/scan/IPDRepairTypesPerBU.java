package obvatia.dal.scan;

import obvatia.bl.scan.RepairTypesPerBU;
import obvatia.dal.IPDPOChild;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Child delegate linking repair types to a business unit through a customer contract.
 */
public interface IPDRepairTypesPerBU extends IPDPOChild<RepairTypesPerBU>
{
    public void removeRepairTypesPerBU(long businessUnitID, long repairTypeID) throws ServerArchipelException;

    /**
     * customerOwned selects the repair types selectable for customer-owned or for not
     * customer-owned items; the result is a raw ArrayList.
     */
    public ArrayList loadRepairTypes(boolean customerOwned, long customerContractId) throws ServerArchipelException;

    /**
     * Returns an int count; callers can treat zero as no repair types for the unit.
     */
    public int getNoOfRepairTypesPerBU(long businessUnitId) throws ServerArchipelException;

    List<RepairTypeDTO> getAllRepairTypesPerBusinessUnitAndUsage(long businessUnitId, int usage) throws ServerArchipelException;
}
