package obvatia.bl.uhf;

import obvatia.bl.IGenericManager;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.TransactionType;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.MonitorWorkstationDTO;
import obvatia.dto.uhf.ProductionProcessBufferDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

/**
 * The operations of the UHF monitor that run in a server session of the plant asked for.
 */
public interface IUhfMgr extends IGenericManager {

	/**
	 * The workstations of the plant that scan with UHF, per transaction type in monitor order; a
	 * language ID below 1 takes the plant's.
	 */
	Map<TransactionType, List<MonitorWorkstationDTO>> getWorkstationsForTransactionTypes(long plantID, long languageID) throws ServerArchipelException;

	/**
	 * Gives the plant, and so the plant ID the other operations take, for a plant code.
	 */
	Plant getPlantByCode(String plantCode) throws ServerArchipelException;

	/**
	 * The time window of the graphs of the monitor in hours (setting UHFMONITORGRAPHTIMEWINDOW), -1
	 * when it can't be read.
	 */
	int getNumberOfHoursForGraphDisplay(long plantID) throws ServerArchipelException;

	/**
	 * The active production process buffers of the plant with their figures, per sequence number.
	 */
	Map<Integer, List<ProductionProcessBufferDTO>> findProductionProcessBuffersPerPlant(long plantID, FilterOptionsMonitorSelectionDTO filterOptions)
			throws ServerArchipelException;
}
