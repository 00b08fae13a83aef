package obvatia.dal.plant;

import obvatia.bl.plant.BusinessUnitSpecialScan;
import obvatia.bl.scan.SpecialScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Methods throw the checked ServerArchipelException.
 *
 */
public interface IPDBusinessUnitSpecialScan extends IPersistenceDelegate<BusinessUnitSpecialScan> {

	/**
	 * @param buID ala HI_INSTANCEID
	 * @return true di thereis special scans which are not defined for business unit having buID
	 * @throws ServerArchipelException
	 */
	public boolean existSpecialScansNotDefinedInBU(long buID)
			throws ServerArchipelException;

	/**
	 * Checks whether the product is on the product list of a customer whose activities business
	 * unit buID processes.
	 */
	public boolean existPLPCForProductAndBU(long productID, long buID)
			throws ServerArchipelException;

	/**
	 * get collection of special scan which are not defined for business unit that have buID
	 */
	public ArrayList<SpecialScan> getAvailableSpecialScansForBU(long buID)
			throws ServerArchipelException;
}
