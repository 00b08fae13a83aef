/*
 * Declares the selection-criteria operations added to the generic ones inherited from
 * IPersistenceDelegate: looking up a criteria's ID and conditions by name and grid, listing and
 * restoring per grid, and removing or converting records per system user.
 */
package obvatia.dal;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCondition;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * This interface descibes the PersistenceDelegate dedicated to SelectionCriterias
 */
public interface IPDSelectionCriteria extends IPersistenceDelegate<SelectionCriteria>
{

	public long getID(String theName, String grid) throws ServerArchipelException;

	public ArrayList getConditions(String theName, String grid) throws ServerArchipelException;

	public ArrayList restoreSelections(String grid) throws ServerArchipelException;

	public void removeRecordsForSystemUser(long SysUserID) throws ServerArchipelException;

	public ArrayList<SelectionCriteria> getSelectionCriteriasForGrid(String gridName) throws ServerArchipelException;

	/**
	 * Keyed by the criteria's numeric ID rather than by name and grid, and returns typed
	 * SelectionCondition elements where getConditions returns a raw ArrayList.
	 */
	public ArrayList<SelectionCondition> getSelectionConditionsForSelectionCriteriaByID(long selectionCriteriaId) throws ServerArchipelException;

	public void convertSelectionCriteria(long sysUserID) throws ServerArchipelException;

}
