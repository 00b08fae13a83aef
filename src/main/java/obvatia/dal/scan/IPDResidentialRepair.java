/*
 * Declares the persistence contract for ResidentialRepair on top of IPersistenceDelegate, with
 * queries keyed by customer, location or SelectionCriteria, and with bulk updates. Results come
 * back as typed lists of domain objects or DTOs from obvatia.dto.rere, and each method can throw
 * ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.ResidentialRepair;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.rere.RERECompletedRepairDTO;
import obvatia.dto.rere.RERECustomerDTO;
import obvatia.dto.rere.RERERCMRepair;
import obvatia.dto.rere.RepairTypeDTO;
import obvatia.dto.rere.request.REREUpdateRepairForRCMRequestDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;

public interface IPDResidentialRepair extends IPersistenceDelegate<ResidentialRepair>
{
    /**
     * The connect flag chooses between linking and unlinking the same item and repair pair, so one
     * method serves both directions.
     */
    public void linkOrUnlinkResidentialItemRepairs(long residentialItemId, long residentialRepairId, boolean connect)  throws ServerArchipelException;

    public List<ResidentialRepair> getResidentialRepairDetails(SelectionCriteria criteria) throws ServerArchipelException;

    public List<RERECompletedRepairDTO> getAllCompletedRepairs(long customerId) throws ServerArchipelException;

    int getRepairStatus(long residentialRepairId) throws ServerArchipelException;

    List<RepairTypeDTO> getRepairTypesPricesForCustomer(List<Long> repairTypeIds, long customerId) throws ServerArchipelException;

    List<ResidentialRepair> getResidentialRepairsToBeInvoiced(long customerId, long locationId) throws ServerArchipelException;

    void updateResidentialRepairs(List<ResidentialRepair> toUpdateRepairs, long employeeId) throws ServerArchipelException;

    List<RERECustomerDTO> getCustomerListForRCM() throws ServerArchipelException;

    /**
     * invoicedDate is a java.sql.Date, so a caller holding a java.util.Date must convert it before
     * the call.
     */
    List<RERERCMRepair> getResidentialChargesMonitorRepairs(long customerId, Date invoicedDate) throws ServerArchipelException;

	void updateRepairForRCM(REREUpdateRepairForRCMRequestDTO repairDTO) throws ServerArchipelException;
}
