package obvatia.dal.billing;

import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A persistence delegate interface for SoilCountLine
 */
public interface IPDSoilCountLine extends IPDPOChild<SoilCountLine> {
	
	/**
	 * Update Method for the SoilCountLine that doesn't affect the 
	 * SoilCount's with the hibernate store
	 * 
	 * @param soilCountLines
	 * @throws ServerArchipelException
	 */
	void updateAllSoilCountLines(List<SoilCountLine> soilCountLines) throws ServerArchipelException;
	
	/**
	 * Updates The soil count line to the quantity and the status provided
	 *  
	 * @param soilCountLineID
	 * @param quantity
	 * @param status
	 * @return SoilCountLine
	 * @throws ServerArchipelException
	 */
	public SoilCountLine updateSoilCountLine(long soilCountLineID, int quantity, int status) throws ServerArchipelException;
	
	/**
	 * Returns the soil count line for the contact manager
	 * 
	 * @param contactManagerID
	 * @return SoilCountLine
	 * @throws ServerArchipelException
	 */
	public SoilCountLine getLineForContactManager(long contactManagerID) throws ServerArchipelException;
	
	/**
	 * Returns the Delivery Scheme for a Soil Count line for a stop. Used in UI to create Soil Count Lines for historical Load Data.
	 * 
	 * @param horizon
	 * @param customerID
	 * @param productID
	 * @param sizeID
	 * @param stopID
	 * @return
	 * @throws ServerArchipelException
	 */
	public DeliveryScheme getDeliverySchemeForSoilCountLine(Date horizon,long customerID, long productID, long sizeID,  long stopID) throws ServerArchipelException;
	
	/**
	 * Retrieve all the soil count lines for size ratio
	 * 
	 * @param soilCountId
	 * @return
	 * @throws ServerArchipelException
	 */
	@Override
	public ArrayList loadAll(long soilCountId) throws ServerArchipelException;
	
	/**
	 * Used to retrieves all the soil count lines for size ratio
	 * - includeClosed ignore the flag ignoreClosedLines in the methods
	 * 
	 * @param soilCountId
	 * @param includeClosed 
	 * @param sizeId
	 * @param productId
	 * @param date
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountId,boolean includeClosed, long sizeId, long productId, Date date) throws ServerArchipelException;
	
	/**
	 * Used to retrieves all the soil count lines for size ratio
	 * 
	 * @param soilCountId
	 * @param includeClosed 
	 * @param sizeId
	 * @param productId
	 * @param date
	 * @param resetSoilCountLines whether we want to reset the soil counts lines for which we have contact manager
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountId,boolean includeClosed, long sizeId, long productId, Date date, boolean resetSoilCountLines) throws ServerArchipelException;
	
	/**
	 * Used to retrieves all the soil count lines for size ratio
	 * 
	 * @param soilCountId
	 * @param includeClosed 
	 * @param sizeId
	 * @param productId
	 * @param date
	 * @param resetSoilCountLines whether we want to reset the soil counts lines for which we have contact manager
	 * @param showOnlyManuaSoilCountLines 
	 * @param customerID 
	 * @param routeID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountId,boolean includeClosed, long sizeId, long productId, Date date, 
			boolean resetSoilCountLines, boolean showOnlyManuaSoilCountLines, long customerID, long routeID) throws ServerArchipelException;
	
	/**
	 * Gets the SoilCountLines for SoilCount instance and size ratio provided
	 * 
	 * @param soilCountID
	 * @param ratio
	 * @param includeClosed
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountID, long ratio, boolean includeClosed) throws ServerArchipelException;

	/**
	 * Support Method for the loadAll for the Soil Count Lines using the SoilCount
	 * and the history flag for allow to retrieve also deleted soil count lines from 
	 * past history
	 * 
	 * @param soilCountID
	 * @param includeDeleted
	 * @param sizeId
	 * @param productId
	 * @param horizon
	 * @param resetSoilCountLines
	 * @param showOnlyManuaSoilCountLines
	 * @param customerID
	 * @param routeID
	 * @param history
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountID, boolean includeDeleted, long sizeId, long productId,
			Date horizon, boolean resetSoilCountLines, boolean showOnlyManuaSoilCountLines,
			long customerID, long routeID, boolean history) throws ServerArchipelException;

	/**
	 * Support Method for the loadAll for the Soil Count Lines using the SoilCount
	 * and the history flag for allow to retrieve also deleted soil count lines from 
	 * past history
	 * 
	 * @param soilCountID
	 * @param ignoreClosed
	 * @param sizeId
	 * @param productId
	 * @param horizon
	 * @param isPossibilityAddMoreThanRequired
	 * @param showOnlyManuallyEnteredSoilCountLines
	 * @param customerID
	 * @param routeID
	 * @param history
	 * @param possibilityAddMoreThanRequired
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList loadAll(long soilCountID, boolean ignoreClosed, long sizeId,
			long productId, Date horizon, boolean isPossibilityAddMoreThanRequired,
			boolean showOnlyManuallyEnteredSoilCountLines, long customerID, long routeID,
			boolean history, boolean possibilityAddMoreThanRequired) throws ServerArchipelException;

	
	/**
	 * Support Method used when we have to make a merge of internal Soil Count Line
	 * to put the last quantity soiled, because the modification in hibernate is not 
	 * enough here
	 * 
	 * @param scl
	 * @throws ServerArchipelException
	 */
	
	public void mergeSoilCountLine(SoilCountLine scl) throws ServerArchipelException;
}
