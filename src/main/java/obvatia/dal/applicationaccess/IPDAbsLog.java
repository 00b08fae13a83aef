/*
 * Declares the persistence contract for AbsLog records, extending IPersistenceDelegate for AbsLog.
 * It adds deletion by date and PlantProcess, statistics and selection queries, ERP and EDI log
 * message handling, constraint and index name lookups, and a latest-log query by process code.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AbsLog;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IPDAbsLog extends IPersistenceDelegate<AbsLog> {

	int deleteAbsLog(Date pDate, PlantProcess pPlantProcess) throws ServerArchipelException;

	/**
	 * Raw ArrayList returns carry no element type, so callers must cast elements.
	 */
	ArrayList getAbsLogMessagesStatistics(SelectionCriteria selectionCriteria, long sysUserID)
			throws ServerArchipelException;

	ArrayList getDynamicCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException;

	ArrayList getAllERPLogMessages(SelectionCriteria selectionCriteria) throws ServerArchipelException;

	void markToDeleteERPLogMessage(String erpTableName, long erpROWID) throws ServerArchipelException;

	boolean callErpProcedure(String erpMessage, long erpROWID) throws ServerArchipelException;

	void reprocess_ERP_O_tables(String erpTableName, long erpROWID)
			throws ServerArchipelException;

	/**
	 * These four lookups throw SQLException directly rather than ServerArchipelException, so
	 * callers handle the driver exception themselves.
	 */
	String getTableNameFromUserIndexes(String indexName) throws SQLException;

	String getColumnNameFromUserIndexes(String indexName) throws SQLException;

	ArrayList<String> getDetailsForConstraintDescriptionLogging(String constraintName) throws SQLException;

	String getReferencedTableNameForLogging(String constraintName) throws SQLException;

	void markToDeleteEDILogMessage(String ediTableName, long ediROWID) throws ServerArchipelException;

	ArrayList getAllEDILogMessages(SelectionCriteria selectionCriteria) throws ServerArchipelException;

	boolean callEdiProcedure(String ediMessage, long erpROWID) throws ServerArchipelException;

	String getLatestLogForSysUserAndLogSource(String processCode) throws ServerArchipelException;
}
