package obvatia.dal.billing;

import obvatia.bl.billing.SoilCount;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * A persistence delegate interface for SoilCount
 */
public interface IPDSoilCount extends IPersistenceDelegate<SoilCount> {
	
	/**
	 * Retrieves a Soil Count By ID or creates the Soil Count for Scan - new reconciliation functionality
	 * 
	 * @param soilTicketID
	 * @param routeControlID
	 * @return SoilCount
	 * @throws ServerArchipelException
	 */
	public SoilCount getOrCreateSoilCountForBagTagScan(long soilTicketID, long routeControlID) throws ServerArchipelException;

	/**
	 * Returns a Soil count with the soil count lines/(SoilTicketLines for the RouteControl for the size and ratio passed) populated
	 * 
	 * @param routeControlSoilCount
	 * @param sizeID
	 * @return SoilCount
	 * @throws ServerArchipelException
	 */
	public SoilCount getSoilLinesSizeRatio(SoilCount routeControlSoilCount, long sizeID) throws ServerArchipelException;
	
	/**
	 * Returns a Soil count with the soil count lines/(SoilTicketLines for the RouteControl for the size and ratio passed) populated
	 * ordered by size and ratio
	 * 
	 * @param soilCount
	 * @return SoilCount
	 * @throws ServerArchipelException
	 */
	public SoilCount getSoilLinesOrderedBySizeRatio(SoilCount soilCount) throws ServerArchipelException;
	
	/**
	 * Method used to return the lines required for the Size Ratio applying
	 * in order to avoid Foreign Key exceptions
	 * 
	 * @param soilCount
	 * @param ratioID
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList getSizeRatioLines(SoilCount soilCount, long ratioID) throws ServerArchipelException;
}
