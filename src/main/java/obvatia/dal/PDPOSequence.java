package obvatia.dal;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Base of the delegates of child objects that are kept in an order, their sequence: storeAll
 * creates them anew in the order of the list.
 */
public abstract class PDPOSequence<T extends PersistentObject & IPOChild> extends PDPOChild<T> {

	/**
	 * The insert, update and delete statements of the child table, passed on to PDPOChild as
	 * given.
	 */
	protected PDPOSequence(String insert, String update, String delete) {
		super(insert, update, delete);
	}
}
