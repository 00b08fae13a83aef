package obvatia.bl.scan;

import obvatia.util.SelectionCriteria;

/**
 * The selection of unique items that a mass flag action (putting or removing a flag on many items)
 * applies to.
 */
public class UniqueItemsSelectFilter extends SelectionCriteria {

	/**
	 * Adds nothing to SelectionCriteria; only the type tells unique-item selections apart.
	 */
	private static final long serialVersionUID = 1L;
}
