/*
 * Persistence contract for TouchScreenPage records, extending the generic delegate with a
 * per-application page count and existence check and several page listings for one touch screen.
 * Every method can fail with ServerArchipelException.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.TouchScreenPage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDTouchScreenPage extends IPersistenceDelegate<TouchScreenPage>{
	public int getMaxPageNumber(int applicationID) throws ServerArchipelException;
	public boolean existsTouchScreenPageForApplication(int applicationID) throws ServerArchipelException;
	public ArrayList getPagesAndTSB(SelectionCriteria sc, long touchScreenID, boolean activeOnly, boolean loadTouchScreenProduct, int applicationID) throws ServerArchipelException;
	public ArrayList getAllForTouchScreenServiceRegistration(long touchScreenID, SelectionCriteria sc) throws ServerArchipelException;
	public ArrayList getAllForTouchScreen(long touchScreenID, boolean activeOnly, boolean loadTouchScreenProduct, int applicationID, SelectionCriteria sc) throws ServerArchipelException;
	/**
	 * The only listing here with a typed result, and it is keyed by business unit and screen type
	 * rather than a touch-screen ID.
	 */
	public ArrayList<TouchScreenPage> getAllForBagTagSoilCount(long businessUnitID,long screenTypeID) throws ServerArchipelException;

}
