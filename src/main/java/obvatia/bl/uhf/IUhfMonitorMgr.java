/*
 * Declares the queries behind the UHF monitor, each of which can throw ServerArchipelException.
 * Most take a plant ID, and several narrow their figures by a FilterOptionsMonitorSelectionDTO.
 * The filter lists chain: product groups of a plant, then products of a group, then size
 * definitions of a product, so a caller picks each level before asking for the next.
 */
package obvatia.bl.uhf;

import obvatia.bl.IGenericManager;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.dto.uhf.BufferSizeTrendGraphValueDTO;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.InfluxOutfluxGraphValueDTO;
import obvatia.dto.uhf.ProductPerProcessBufferDTO;
import obvatia.dto.uhf.ProductionProcessBufferDetailsDTO;
import obvatia.dto.uhf.TimeInBufferGraphDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The operations of the UHF monitor: the plants it shows, the filters of its selection and the
 * figures and graphs of the production process buffers.
 */
public interface IUhfMonitorMgr extends IGenericManager {

	List<Plant> findAllPlantsForUhfMonitorDisplay() throws ServerArchipelException;

	/**
	 * Looks the user up by login name rather than by an ID, as getSystemUserLanguage does.
	 */
	boolean isSysUserAdmin(String login) throws ServerArchipelException;

	List<DTOCode> findAllProductGroupsForProcessBuffer(long plantID) throws ServerArchipelException;

	/**
	 * The productGroupID narrows the products to the one group picked from the previous filter
	 * list.
	 */
	List<DTOCode> findAllProductsForProcessBuffer(long productGroupID, long plantID) throws ServerArchipelException;

	List<DTOCode> findAllSizeDefinitionsForProcessBuffer(long productID, long plantID) throws ServerArchipelException;

	/**
	 * Unlike the other filter lists, takes the whole filter object, so the customers offered can
	 * depend on the selections already made.
	 */
	List<DTONumber> findAllCustomersForProcessBuffer(long plantID, FilterOptionsMonitorSelectionDTO filters) throws ServerArchipelException;

	List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(long plantID, long productionProcessBufferID, FilterOptionsMonitorSelectionDTO filterOptions)
			throws ServerArchipelException;

	/**
	 * Takes the same plant, buffer and filter arguments as findTopProductsPerProcessBuffer, plus
	 * an intervalValue passed on to the graph query.
	 */
	List<BufferSizeTrendGraphValueDTO> findBufferSizeTrendGraphValuesPerProcessBuffer(long plantID, long productionProcessBufferID,
			FilterOptionsMonitorSelectionDTO filterOptions, int intervalValue) throws ServerArchipelException;

	/**
	 * The times the items spent in the buffer, in days when inDays.
	 */
	List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBuffer(long plantID, long productionProcessBufferID,
			FilterOptionsMonitorSelectionDTO filterOptions, boolean inDays) throws ServerArchipelException;

	List<InfluxOutfluxGraphValueDTO> findInfluxOutfluxGraphValuesForProductionProcessBuffer(long plantID, long productionProcessBufferID,
			FilterOptionsMonitorSelectionDTO filterOptions, int intervalValue) throws ServerArchipelException;

	ProductionProcessBufferDetailsDTO getProductionProcessBufferDetails(long plantID, long productionProcessBufferID,
			FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException;

	Language getSystemUserLanguage(String loginName) throws ServerArchipelException;
}
