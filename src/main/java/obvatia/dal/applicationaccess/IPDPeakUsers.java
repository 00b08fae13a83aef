/*
 * Persistence delegate for PeakUsers. It adds writes of license and user counts per plant and a
 * login check. It adds peak user reads per application server, current, actual and history, plus
 * totals maintenance and license screen data.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PeakUsers;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDPeakUsers extends IPersistenceDelegate<PeakUsers>
{
	/**
	 * Takes a plant id and a license count, both long.
	 */
	public void storeLicenses(long plantId, long licenses) throws ServerArchipelException;
	public void storeUsers(long plantId, long users) throws ServerArchipelException;
	/**
	 * Declares the broad Exception, so callers must catch Exception rather than only
	 * ServerArchipelException; p_doPersist is a flag passed into the check.
	 */
	public int checkLogin(boolean p_doPersist) throws Exception ;
	/**
	 * Peak users of one application server, by name and port, from the period date on.
	 */
	public ArrayList getPeakUsers(String serverName, int serverPort, Date  dateFrom) throws ServerArchipelException ;
	/**
	 * Keyed by server name and port, as getPeakUsers is.
	 */
	public PeakUsers getCurrentPeakUsers(String serverName, int serverPort) throws ServerArchipelException;
	public ArrayList getCollectionForLogin() throws ServerArchipelException;
	/**
	 * Declares no checked exception, unlike the others here.
	 */
	public void addPeakUsersTotalsRow();
	public void updateTotalPeakUsers()throws ServerArchipelException;
	public ArrayList getActualPeakUsers() throws ServerArchipelException;
	/**
	 * Takes a java.sql.Date start date and returns a raw ArrayList.
	 */
	public ArrayList getHistoryPeakUsers(Date p_dateStart) throws ServerArchipelException;
	/**
	 * Returns ArrayList of Integer, the one typed list in this interface.
	 */
	public ArrayList<Integer> getDataForLicenseScreen() throws ServerArchipelException;


}
