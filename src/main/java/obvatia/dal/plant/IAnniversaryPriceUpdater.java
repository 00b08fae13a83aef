/*
 * Declares the hooks each anniversary price updater implements for a price type T: the query,
 * copying row values into T, looking up an existing price's ID, a log line and an optional
 * message.
 */
package obvatia.dal.plant;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface IAnniversaryPriceUpdater<T> {
	void updateLog(ScheduledProcessLogFile log, double priceOld, String priceNew) throws ServerArchipelException;

	void setFieldsFromResultSet(ResultSet rs, T price, long customerID, long firstID, long secondID) throws SQLException;

	long getIdByCode(T objToFind) throws ServerArchipelException;

	PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException;

	default String getMessage() {
		return "";
	}
}
