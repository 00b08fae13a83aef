/*
 * Persistence contract for TouchScreenButton child records, adding two listings for one touch
 * screen and page number that return untyped ArrayLists.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.TouchScreenButton;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDTouchScreenButton extends IPDPOChild<TouchScreenButton>{
	public ArrayList getAllForTouchScreen(long touchScreenID, long pageNumber, boolean activeOnly, boolean loadTouchScreenProducts,int applicationID) throws ServerArchipelException;
	/**
	 * Filtering here comes from a SelectionCriteria instead of the active-only, product-loading
	 * and application arguments.
	 */
	public ArrayList getAllForTouchScreenServiceRegistration(long touchScreenID, long pageNumber, SelectionCriteria sc) throws ServerArchipelException;
}
