/*
 * Declares persistence for Stay via IPersistenceDelegate. It covers a nested ConcurrentMap
 * collection, a stay id lookup by type and number, and string and id queries. The methods declare
 * three different checked exceptions.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.Stay;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;
import java.util.concurrent.ConcurrentMap;

public interface IPDStay extends IPersistenceDelegate<Stay> {

	/**
	 * Returns a ConcurrentMap from Integer to an inner ConcurrentMap from Integer to Long, and
	 * declares the broad Exception type, so callers must catch Exception.
	 */
	public ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> getInnitialCollection() throws Exception;

	public long getStayID(int stayType, int stayNr) throws ServerArchipelException;
	
	public String getAllStaysForSpecialScans() throws ServerArchipelException;
	
	/**
	 * Declares SQLException, unlike getStayID and getAllStaysForSpecialScans.
	 */
	public long getStayForPrintLabels() throws SQLException;

}
