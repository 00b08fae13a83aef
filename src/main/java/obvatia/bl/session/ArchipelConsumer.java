package obvatia.bl.session;

import obvatia.exceptions.ServerArchipelException;

/**
 * A call on a manager that returns nothing and may throw the program's exception.
 */
@FunctionalInterface
public interface ArchipelConsumer<T> {

	/**
	 * Lets a lambda call manager methods that declare ServerArchipelException.
	 */
	void accept(T manager) throws ServerArchipelException;
}
