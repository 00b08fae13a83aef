package obvatia.bl;

import obvatia.exceptions.ServerArchipelException;

/**
 * What every service manager (a {@link GenericManager}) offers its clients besides its own
 * operations.
 */
public interface IGenericManager {

	/**
	 * The user and time of the last change of a record, read from its table by the primary key
	 * column given.
	 */
	POUpdateInfo getPOUpdateInfo(String tableName, String primaryKey, long id) throws ServerArchipelException;
}
