/*
 * Contract of the connection pool: connections are borrowed, with optional labels or as a test,
 * and returned with closeConn (in OracleUCPHelper, abort marks one invalid before closing it); the
 * pool's size, usage and database are reported.
 */
package obvatia.dal;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The connection pool behind the transaction manager.
 */
public interface IAbsConnectionHelper {

	Connection openCon(Properties label) throws SQLException;

	Connection openTestConnection(boolean labeled) throws SQLException;

	void closeConn(Connection con, boolean abort) throws SQLException;

	boolean isValidConnection(Connection con) throws SQLException;

	void invalidateConnection(Connection con) throws SQLException;

	int getMaxNumberOfConnectionsInPool();

	int getNumberOfUsedConnections();

	String getDatabaseName();

	void destroyConnectionPool() throws Exception;
}
