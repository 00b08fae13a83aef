package obvatia.bl.session;

import obvatia.exceptions.ServerArchipelException;

/**
 * A call on a manager that returns a value and may throw the program's exception.
 */
@FunctionalInterface
public interface ArchipelFunction<T, R> {

	/**
	 * Same method name as the consumer's. The value returned goes back to the caller.
	 */
	R accept(T manager) throws ServerArchipelException;
}
