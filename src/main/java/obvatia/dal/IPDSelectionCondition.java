/*
 * Persistence delegate for SelectionCondition objects, adding no members of its own.
 */
package obvatia.dal;

import obvatia.util.SelectionCondition;

public interface IPDSelectionCondition extends IPersistenceDelegate<SelectionCondition> {

	
	
}
