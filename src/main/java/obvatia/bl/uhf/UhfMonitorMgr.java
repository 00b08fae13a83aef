/*
 * Serves the data behind a plant's UHF process-buffer monitor: plants, filter choices (product
 * groups, products, sizes, customers), buffer graphs, buffer details, and the user's admin flag
 * and language. Most methods pass their arguments to a data-access field or to uhfService and
 * return the result unchanged. The buffer-size trend is the exception: it runs a second query when
 * the first finds nothing. The time-in-buffer graph picks one of two queries by a flag.
 */
package obvatia.bl.uhf;

import obvatia.bl.GenericManager;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.plant.IPDPlant;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductGroup;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.scan.IPDUniqueItemBufferInfo;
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

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Spring reaches this bean through a class-based proxy, so callers hold a generated subclass
 * rather than a plain interface proxy.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class UhfMonitorMgr extends GenericManager implements IUhfMonitorMgr {
	
	private IPDPlant pdPlant;
	
	private IPDSysUserProfile pdSysUserProfile; 
	
	private IPDProductGroup pdProductGroup; 
	
	private IPDProduct pdProduct;
	
	private IPDSizeDefinition pdSizeDefinition;
	
	/**
	 * Every buffer graph and top-products query in this class goes through this one object.
	 */
	private IPDUniqueItemBufferInfo pdUniqueItemBufferInfo;

	@Override
	public List<Plant> findAllPlantsForUhfMonitorDisplay() throws ServerArchipelException {
		return pdPlant.findAllPlantsForUhfMonitorDisplay();
	}
	
	@Override
	public boolean isSysUserAdmin(String login) throws ServerArchipelException
    {
        // The result comes from the sysadmin flag on the user record that findSysUser returns for
        // this login.
        return pdSysUserProfile.findSysUser(login).isSysadmin();
    }

	@Override
	public List<DTOCode> findAllProductGroupsForProcessBuffer(long plantID) throws ServerArchipelException {
		return pdProductGroup.findAllProductGroupsForProcessBuffer(plantID);
	}

	@Override
	public List<DTOCode> findAllProductsForProcessBuffer(long productGroupID, long plantID) throws ServerArchipelException {
		return pdProduct.findAllProductsForProcessBuffer(productGroupID, plantID);
	}

	@Override
	public List<DTOCode> findAllSizeDefinitionsForProcessBuffer(long productID, long plantID) throws ServerArchipelException {
		return pdSizeDefinition.findAllSizeDefinitionsForProcessBuffer(productID, plantID);
	}

	@Override
	public List<DTONumber> findAllCustomersForProcessBuffer(long plantID,	FilterOptionsMonitorSelectionDTO filters) throws ServerArchipelException {
		// The UhfService version of this call narrows by the most specific filter set. It uses
		// product and size when both IDs are positive, then product alone, then product group, and
		// otherwise all customers of the plant.
		return uhfService.findAllCustomersForProcessBuffer(plantID, filters);
	}

	@Override
	public List<ProductPerProcessBufferDTO> findTopProductsPerProcessBuffer(	long plantID, long productionProcessBufferID,	FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		
		// The extra true argument selects a different overload from the three-argument one that
		// getProductionProcessBufferDetails uses.
		return pdUniqueItemBufferInfo.findTopProductsPerProcessBuffer(plantID, productionProcessBufferID, filterOptions, true);

	}
	
	@Override
	public List<BufferSizeTrendGraphValueDTO> findBufferSizeTrendGraphValuesPerProcessBuffer(long plantID, long productionProcessBufferID, FilterOptionsMonitorSelectionDTO filterOptions, int intervalValue) throws ServerArchipelException {
		
		//
		// Get trend values for buffer - it not null and not empty then return otherwise
		// search again for the buffer where the items are still in the buffer but scanned downstream
		// (versus buffers where ALL items are already scanned out again)
		//
		List<BufferSizeTrendGraphValueDTO> values = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions, intervalValue);

		// Something was found - return it to client
		if (values != null && !values.isEmpty())
			return values;

		// Try to find the items in buffer which were scanned downstream
		List<BufferSizeTrendGraphValueDTO> bufferSizeTrendValuesZeroScansInBuffer = pdUniqueItemBufferInfo.getTrendGraphValuesForProductionProcessBufferZeroScansInBuffer(plantID, productionProcessBufferID, intervalValue);
		
		// The fallback is returned as it is, even when it is also empty. This second query takes
		// no filterOptions, so the filters do not narrow it.
		return bufferSizeTrendValuesZeroScansInBuffer;
	}
	
	
	@Override
	public List<TimeInBufferGraphDTO> findTimeInBufferGraphValuesForProductionProcessBuffer(long plantID, long productionProcessBufferID, FilterOptionsMonitorSelectionDTO filterOptions, boolean inDays) throws ServerArchipelException {
		
		// When inDays is true, the days query is used. Otherwise the default query runs, which is
		// the same one the buffer details use.
		if (inDays)
			return pdUniqueItemBufferInfo.findTimeInBufferGraphValuesForProductionProcessBufferInDays(plantID, productionProcessBufferID, filterOptions);	
		
		return pdUniqueItemBufferInfo.findTimeInBufferGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions);
	}

	@Override
	public List<InfluxOutfluxGraphValueDTO> findInfluxOutfluxGraphValuesForProductionProcessBuffer(long plantID, long productionProcessBufferID, FilterOptionsMonitorSelectionDTO filterOptions, int intervalValue) throws ServerArchipelException {
		// The caller's intervalValue is forwarded unchanged. The buffer details call passes -1 in
		// its place.
		return pdUniqueItemBufferInfo.findInfluxOutfluxGraphValuesForProductionProcessBuffer(plantID, productionProcessBufferID, filterOptions, intervalValue);
	}


	@Override
	public ProductionProcessBufferDetailsDTO  getProductionProcessBufferDetails(long plantID, long productionProcessBufferID, FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
		
		// The returned DTO bundles four lists: top products, time in buffer, influx/outflux and
		// size trend. The two interval-based lists are always queried with interval -1, and the
		// trend uses the same empty-result fallback as above.
		return uhfService.getProductionProcessBufferDetails(plantID, productionProcessBufferID, filterOptions);
	}

	@Override
	public Language getSystemUserLanguage(String loginName) throws ServerArchipelException {
		// The language is looked up from the system user record with this login name.
		return pdSysUserProfile.getLanguageFromSystemUser(loginName);
	}
}
