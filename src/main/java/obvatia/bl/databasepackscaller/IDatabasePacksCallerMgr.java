package obvatia.bl.databasepackscaller;

import obvatia.bl.IGenericManager;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The operations that run the custom database packages of the program.
 */
public interface IDatabasePacksCallerMgr extends IGenericManager {

	/**
	 * Receives the given purchase orders at once on receiveDateLong (yyyyMMdd); returns the count
	 * the database package gives back.
	 */
	int quickReceivePO(List<Long> purchaseOrderList, long receiveDateLong) throws ServerArchipelException;
}
