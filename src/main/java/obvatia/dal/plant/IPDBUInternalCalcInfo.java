package obvatia.dal.plant;

import obvatia.bl.plant.BUInternalCalcInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Lezen van BUInternal calculation info data
 */
public interface IPDBUInternalCalcInfo extends IPersistenceDelegate<BUInternalCalcInfo> {

	/**
	 * Haal alle interne verwerkingsgegevens op
	 */
	ArrayList<BUInternalCalcInfo> loadAllBUInternalCalcInfos(long plantID) throws ServerArchipelException;		
	
}
