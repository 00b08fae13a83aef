package obvatia.util;

import obvatia.bl.PersistentObject;

/**
 * One stored condition of a saved selection criteria.
 */
public class SelectionCondition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	@Override
	public void fillDefaultValues() {
		// no default values
	}
}
