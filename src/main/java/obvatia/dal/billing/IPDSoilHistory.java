package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SoilHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * A persistence delegate interface for SoilHistory
 */
public interface IPDSoilHistory extends IPersistenceDelegate<SoilHistory> {
	
	
	/**
	 * Returns SoilHistory record based on the SoilHistory passed
	 * 
	 * @param sho
	 * @return SoilHistory
	 */
	public SoilHistory getUniqueSH(PersistentObject sho) throws ServerArchipelException;
	
	/**
	 * Gets the SoilHistory; the flag restricts it to one not invoiced yet
	 * 
	 * @param sho
	 * @param onlyNotInvoiced
	 * @return SoilHistory 
	 * @throws ServerArchipelException
	 */
	public SoilHistory getUnique(PersistentObject sho, boolean onlyNotInvoiced) throws ServerArchipelException;
	
	/**
	 * Find Average Qty Soiled per time periods
	 * 
	 * @param customerId
	 * @param dipID
	 * @param productID
	 * @param sizeDefinitionID
	 * @param startDate
	 * @param dateFin
	 * @return int
	 * @throws ServerArchipelException
	 */
	int findAVGQtySoiled(final long customerId, final long dipID, final long productID, final long sizeDefinitionID,
			final Date startDate, final Date dateFin) throws ServerArchipelException;
}
