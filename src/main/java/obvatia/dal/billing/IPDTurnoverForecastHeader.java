package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TurnoverForecastHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for turnover forecast headers, selected by plant, year, month and version.
 */
public interface IPDTurnoverForecastHeader extends IPersistenceDelegate<TurnoverForecastHeader>
{
	/**
	 * removes all Turnover Forecast Headers for the selected plant, year, month, version
	 * @param plantIn
	 * @param forecastYear
	 * @param forecastMonth
	 * @param version
	 * @throws ServerArchipelException
	 */
	public void removeAllTurnoverForecastHeaders(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException;
	
	/**
	 * provides the collection of Turnover Forecast Headers according with the selection filters
	 * @param plantIn
	 * @param forecastYear
	 * @param forecastMonth
	 * @param version
	 * @return
	 * @throws ServerArchipelException 
	 */
	public ArrayList getCollection(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException;

	/**
	 * Stores a detail as a generic PersistentObject and returns a long, presumably its new id;
	 * declares plain Exception.
	 */
	long createTurnoverForecastDetail(PersistentObject detail) throws Exception;

	/**
	 * Uses the same plant, year, month and version filter as getCollection.
	 */
	boolean hasTurnoverGroups(BusinessUnit plantIn, int forecastYear, int forecastMonth, int version) throws ServerArchipelException;

	/**
	 * Takes a generic PersistentObject rather than a typed detail.
	 */
	boolean alreadyExists(PersistentObject details) throws ServerArchipelException;
}
