/*
 * Declares the persistence contract for UniqueItemBufferInfo, made up mostly of read queries that
 * fill monitor graphs and top-product lists with obvatia.dto.uhf DTOs. Most of these queries are
 * scoped by a plant id, a buffer or planning-group id and a FilterOptionsMonitorSelectionDTO. A
 * last method looks up the stored info of one unique item, and all methods can throw
 * ServerArchipelException.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.UniqueItemBufferInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.InfluxOutfluxGraphValueDTO;
import obvatia.dto.uhf.ProductPerProcessBufferDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDUniqueItemBufferInfo extends IPersistenceDelegate<UniqueItemBufferInfo>
{
	/**
	 * Day counts are passed as int, here intervalInDays and elsewhere userCurrentVisibleDaysNumber
	 * and zeroScansInBufferDays.
	 */
	List<BufferSizeTrendGraphValueDTO> getTrendGraphValuesForProductionProcessBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions, int intervalInDays) throws ServerArchipelException;

    int getNumberOfItemsInBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException;

    /**
     * findTopProductsPerProcessBuffer is overloaded: this form takes a process-buffer id, while
     * the form with the boolean mode takes a planning-group id; both return
     * ProductPerProcessBufferDTO lists.
     */
    List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException;

    List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBuffer(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException;

    List<InfluxOutfluxGraphValueDTO> findInfluxOutfluxGraphValuesForProductionProcessBuffer(long plantId, long uhfPlanningGroupId, FilterOptionsMonitorSelectionDTO filterOptions, int userCurrentVisibleDaysNumber) throws ServerArchipelException;

	List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(long plantID, long uhfPlanningGroupID, FilterOptionsMonitorSelectionDTO filterOptions, boolean mode) throws ServerArchipelException;

    List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBufferInDays(long plantId, long processBufferId, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException;

    /**
     * The only graph query without a FilterOptionsMonitorSelectionDTO; it takes a day count
     * instead.
     */
    List<BufferSizeTrendGraphValueDTO> getTrendGraphValuesForProductionProcessBufferZeroScansInBuffer(long plantId, long uhfPlanningGroupId, int zeroScansInBufferDays) throws ServerArchipelException;

    UniqueItemBufferInfo findUniqueItemBufferInfoForUniqueItemID(long uniqueItemID) throws ServerArchipelException;

}
