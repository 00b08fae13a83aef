/*
 * Declares the persistence contract for RepairType objects on top of the generic
 * IPersistenceDelegate. It adds lookups that return repair types or RepairTypeDTO lists, and every
 * added method can fail with ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.RepairType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDRepairType extends IPersistenceDelegate<RepairType>
{
    public List<RepairType> getAllRepairTypesDefaultFor() throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so callers must cast its elements; the overload that also takes a
     * usageId returns a typed list of RepairType.
     */
    public ArrayList getAllAutoAddRepairTypes(long businessUnitId) throws ServerArchipelException;

    public ArrayList<RepairType> getAllAutoAddRepairTypes(long businessUnitId, long usageId) throws ServerArchipelException;

    /**
     * usageId is an int in both combo lookups but a long in the auto-add overload; the second
     * combo overload adds a nullable Integer positionIndex.
     */
    public ArrayList getCollectionForCombo(int usageId) throws ServerArchipelException;

    public ArrayList getCollectionForCombo(int usageId, Integer positionIndex) throws ServerArchipelException;

    public ArrayList<RepairType> getCollectionForRepairPointer(long customerId) throws ServerArchipelException;

    public boolean isUsageSequenceNumberAlreadyUsed(SelectionCriteria criteria) throws ServerArchipelException;

    List<RepairTypeDTO> getAllRepairTypesForUsage(int usage) throws ServerArchipelException;

    List<RepairType> getRepairTypesForComboByRepairUsage(int repairUsage) throws ServerArchipelException;
}
