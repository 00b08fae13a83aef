/*
 * Persistence delegate for FormLayout. It returns layouts grouped by layout type.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.FormLayout;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.HashMap;

public interface IPDFormLayout extends IPersistenceDelegate<FormLayout> {
	/**
	 * The raw HashMap does not fix its key or value types, so callers cast what they read from it.
	 */
	public HashMap getMapByFormLayoutType(SelectionCriteria aCriteria) throws ServerArchipelException;
}
