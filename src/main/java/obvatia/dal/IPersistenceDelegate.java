package obvatia.dal;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence contract for one kind of persistent object T; every method works on objects of that
 * one type, and the basic methods come from IPersistenceDelegateBasic.
 */
public interface IPersistenceDelegate<T extends PersistentObject> extends IPersistenceDelegateBasic
{

	/**
	 * Lock a grid.
	 *
	 * @param ob
	 *            PersistentObject to be locked.
	 * @return <code>POUpdateInfo</code>
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see the method body
	 */
	public POUpdateInfo lockAndGetUpdateInfo(T ob) throws ServerArchipelException;

	/**
	 * Lock a grid.
	 *
	 * @param ob
	 *            PersistentObject to be locked.
	 * @param sys_user_locks_table_name
	 *            name of the global locks table,
	 * @return <code>POUpdateInfo</code>
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see the method body
	 */
	public POUpdateInfo lockAndGetUpdateInfo(T ob, String sys_user_locks_table_name) throws ServerArchipelException;

	/**
	 * Read only the <i>variable</i> data of an object from DB, object ID is specified
	 *
	 * @param id
	 *            Object Id
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public POUpdateInfo getPOUpdateInfo(long id) throws ServerArchipelException;

	/**
	 * Depending on the criteria prepared - only master table or also details are read. Can be filtered
	 *
	 * @param sc
	 *            an object of <code>SelectionCriteria</code>type prepared in the corresponding controller
	 * @return reult as a collection of objects
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public ArrayList<T> getCollection(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Insert a new corresponding record in DB
	 *
	 * @param ob
	 *            objetc to be inserted
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public long create(T ob) throws ServerArchipelException;

	/**
	 * Variant of create taking an extra boolean flag; the two overloads differ only in argument
	 * order, so check which one a caller means.
	 */
	public long create(T ob, boolean java) throws ServerArchipelException;

	/**
	 * Same parameters as the overload above in reversed order; it is a distinct method, not an
	 * alias.
	 */
	public long create(boolean java, T ob) throws ServerArchipelException;

	/**
	 * Insert a new corresponding record in DB (passed by an object of <code> Info It does it regardless of validation statuses (unconfirmed) This
	 * approach simplifies the code in some specific cases, where strict check is not always possible and confirmation is neecded to double check the
	 * problem</code>)
	 *
	 * @param ob
	 *            info object to be inserted
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public long createInfo(T ob) throws ServerArchipelException;

	/**
	 * Column list of the main table as used in the delegate's SQL; getTableFieldsCount should
	 * match the number of columns listed here.
	 */
	public String getTableFields();

	public int getTableFieldsCount();

	public String getTableFields(String prefix);

	public String getTableFields(String prefix, boolean is);

	public String getTableFields(boolean is);

	/**
	 * Reads columns from resultSet into ob starting at column indexFrom; the returned int is
	 * expected to be the next unread index, so several delegates can read one joined row in turn.
	 */
	public int readDataIntoObject(ResultSet resultSet, T ob, int indexFrom) throws SQLException;

	/**
	 * Same as the overload above with an extra boolean flag passed through to the read.
	 */
	public int readDataIntoObject(ResultSet resultSet, T ob, int indexFrom, boolean w) throws SQLException;

	/**
	 * Loads ob from the database; the overload below chooses whether details are read as well.
	 */
	public void load(T ob) throws ServerArchipelException;

	/**
	 * Load a corresponding PO; few options - to load full object allone or within details
	 *
	 * @param ob
	 *            object to be loaded
	 * @param isDetails
	 *            boolean flag indicating if details should be also read
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                -- see method body
	 */
	public void load(T ob, boolean isDetails) throws ServerArchipelException;

	/**
	 * Load an info corresponding PO
	 *
	 * @param ob
	 *            Info object to be loaded
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                - see method body
	 */
	public void loadInfo(T ob) throws ServerArchipelException;

	/**
	 * Load info corresponding PO. Few options - to load full object allone or within details
	 *
	 * @param ob
	 *            object to be loaded
	 * @param isDetails
	 *            boolean flag indicating if details should be also read
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                - see method body
	 */
	public void loadInfo(T ob, boolean isDetails) throws ServerArchipelException;

	/**
	 * Loads only the detail records belonging to ob.
	 */
	public void loadDetails(T ob) throws ServerArchipelException;

	/**
	 * Delete a recordfrom the main table and all details that this id is referenced as FK
	 *
	 * @param id
	 *            object Id
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public void remove(long id) throws ServerArchipelException;

	/**
	 * Delete a recordfrom the main table and all (or not) details that this id is referenced
	 *
	 * @param id
	 *            object Id
	 * @param deleteDetails
	 *            flag if details should be also deleted or the table contain flag
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public void remove(long id, boolean deleteDetails) throws ServerArchipelException;

	/**
	 * Adds a second flag to remove(long, boolean); both flags control how detail records are
	 * treated.
	 */
	public void remove(long id, boolean deleteDetails, boolean withDetails) throws ServerArchipelException;

	/**
	 * Stores ob; the overloads below add the reset and storeDetails choices.
	 */
	public void store(T ob) throws ServerArchipelException;

	/**
	 * Store an object (serialize to DB) with justification if OK flag to be reset a) on purpose - by user, after quick validation can be set |
	 * <code>is_Valid</code>| to 0 - in that case chek timestapm is not needed b) old behaviour ( any change in the DB) - current behaviour - has to
	 * lock the record and check for changes - if is_valid flag is 1
	 *
	 * @param ob
	 *            object to be stored
	 * @param reset
	 *            set the flag to true if admin reset still to be implemented
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public void store(T ob, boolean reset) throws ServerArchipelException;

	/**
	 * Store an object (serialize to DB) with justification if OK flag to be reset a) on purpose - by user, after quick validation can be set |
	 * <code>is_Valid</code>| to 0 - in that case chek timestapm is not needed b) old behaviour ( any change in the DB) - has to lock the record and
	 * check for changes - if is_valid flag is 1 removed safe
	 *
	 * @param ob
	 *            object to be stored
	 * @param reset
	 *            set the flag to true if admin reset still to be implemented
	 * @param storeDetails
	 *            - flag to indicat eif details should be stored as well
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public void store(T ob, boolean reset, boolean storeDetails) throws ServerArchipelException;

	/**
	 * Store a corresponding object (serialize to DB)
	 *
	 * @param ob
	 *            Info object to be stored
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public void storeInfo(T ob) throws ServerArchipelException;

	/**
	 * Check the life span of a record
	 *
	 * @param id
	 *            record id
	 * @param startDate
	 *            start date
	 * @param endDate
	 *            end date
	 * @param conFields
	 *            array with col for where clause
	 * @param conValues
	 *            array with values for where clause
	 * @return true if the date is between start and end date
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                see method body
	 */
	public boolean checkLifeSpan(long id, Date startDate, Date endDate, ArrayList conFields, ArrayList conValues) throws ServerArchipelException;

	/**
	 * Compares the timestamp of ob with the stored record to detect a change by someone else since
	 * loading.
	 */
	public void checkTimestamp(T ob) throws ServerArchipelException;

	/**
	 * Same check against the named table instead of the main table.
	 */
	public void checkTimestamp(T ob, String table) throws ServerArchipelException;

	/**
	 * Reads the rows of childTableName whose childIDColumn equals childID.
	 */
	public ArrayList loadRelatedChildren(String childTableName, long childID, String childIDColumn) throws ServerArchipelException;

	/**
	 * Writes the list ch as the children of childTableName for the given child record ID.
	 */
	public void updateRelatedChildren(String childTableName, String childRecordIDColumnName, long childRecordID, List ch) throws ServerArchipelException;

	/**
	 * Get sum amount from Database.
	 *
	 * @param tableName
	 *            table name.
	 * @param colName
	 *            column name.
	 * @param sc
	 *            <code> SelectionCriteria</code>
	 * @return the sum amount
	 * @throws ServerArchipelException
	 *             the Archipel exception
	 */
	public double getSumAmount(String tableName, String colName, SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Return the next Sequencie value from DB
	 *
	 * @param sequence_name
	 *            the sequence name
	 * @return the Next Sequencie value from DB
	 * @exception ServerArchipelException
	 *                connected with method execution
	 */
	public long getSequenceNextVal(String sequence_name) throws ServerArchipelException;

	/**
	 * Update the status column of the table OTHER THAN the main table of the object, identified by its ID
	 *
	 * @param tableName
	 *            the table name
	 * @param recordID
	 *            - long, ID of the record, which column to be uodated
	 * @param newStatus
	 *            - long, new status to be written
	 * @throws ServerArchipelException
	 */
	public void updateStatus(String tableName, long recordID, long newStatus) throws ServerArchipelException;

	/**
	 * Update a column from a table for a record identified by its ID
	 *
	 * @param tableName
	 *            the table name
	 * @param whereColomnName
	 *            column name for update where condition;
	 * @param whereColomnValue
	 *            value for update where condition
	 * @param updateColomnValue
	 *            Object value for update (set)
	 * @throws ServerArchipelException
	 */
	public void updateColumn(String tableName, String whereColomnName, long whereColomnValue, Object updateColomnValue) throws ServerArchipelException;

	/**
	 * Update column. Used when using for set column and where columns - identifiers
	 *
	 * @param tableName
	 *            table
	 * @param whereColumnName
	 *            column for where
	 * @param whereColumnValue
	 *            value of where
	 * @param setColumnName
	 *            the column for set
	 * @throws ServerArchipelException
	 */
	public void updateByAddingToColumn(String tableName, String whereColumnName, Object whereColumnValue, String setColumnName, Object setColumnValue)
					throws ServerArchipelException;

	/**
	 * Update column. Used when using for set column and where columns are identifiers and integers.
	 *
	 * @param tableName
	 *            table
	 * @param whereColumnName
	 *            column for where
	 * @param whereColumnValue
	 *            value of where
	 * @param setColumnValue
	 *            the value to set
	 * @param setColumnType
	 *            the type of the column
	 * @throws ServerArchipelException
	 */
	public void updateColumn(String tableName, String whereColumnName, long whereColumnValue, Object setColumnValue, int setColumnType)
					throws ServerArchipelException;

	/**
	 * This method is necessary, when trying to update a record in a table when usually the ID of the record is unknown The where condition is identified
	 * for another table update
	 *
	 * @param tableName
	 *            table - name - the table which record to be changed
	 * @param updateColumnName
	 *            column name - column name of the table, which entry is to be changed
	 * @param whereColumnName
	 *            column name of the the value table, which record value is known
	 * @param whereColumnValue
	 *            String type whereColumnValue
	 * @param updateColumnValue
	 *            the updated column value
	 * @param updateColumnType
	 *            the type of the field int or String is only possible option
	 * @throws ServerArchipelException
	 */
	public void updateColumn(String tableName, String updateColumnName, Object whereColumnName, String whereColumnValue, Object updateColumnValue,
					int updateColumnType) throws ServerArchipelException;

	/**
	 * Check if the values of a record is already in DB
	 *
	 * @param ob
	 *            object PO
	 * @return ID of the corresponding record
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                depending on execution
	 */
	public long getUnique(T ob) throws ServerArchipelException;

	/**
	 * Get next number from DB sequence
	 *
	 * @param sequence_name
	 *            name of DB sequence
	 * @return next DB sequence number as string
	 *
	 * @throws java.sql.SQLException
	 */
	public String getSequenceNextNumber(String sequence_name) throws java.sql.SQLException;

	/**
	 * Remove records - used in detailed tables update
	 *
	 * @param tablerName
	 *            the table name
	 * @param colomnName
	 *            name of the field to be updated
	 * @param colomnValue
	 *            Object value for update
	 * @throws ServerArchipelException
	 */
	public void removeRecords(String tablerName, String colomnName, Object colomnValue) throws ServerArchipelException;

	/**
	 * Remove records - used in detailed tables update
	 *
	 * @param tableName
	 *            table name
	 * @param whereColomnName
	 *            check filed name
	 * @param whereColomnValue
	 *            object check field value for the where clause
	 * @param updateColomnName
	 *            column name - name of the field to be updated
	 * @param updateColomnValue
	 *            Value for update
	 * @throws ServerArchipelException
	 */
	public void removeRecords(String tableName, String whereColomnName, Object whereColomnValue, String updateColomnName, Object updateColomnValue)
					throws ServerArchipelException;

	/**
	 * Remove records - used in detailed tables update
	 *
	 * @param tablerName
	 *            table name
	 * @param colomnValue
	 *            String colomnValue
	 * @param colomnName
	 *            name of the field to be used
	 * @throws ServerArchipelException
	 */
	public void removeRecords(String tablerName, ArrayList colomnValue, ArrayList colomnName) throws ServerArchipelException;

	/**
	 * Check if a necessary sequence exists in DB
	 *
	 * @param sequence_name
	 *            sequence name
	 * @return true if the sequence exists
	 *
	 * @throws ServerArchipelException
	 */
	public boolean existsSequence(String sequence_name) throws ServerArchipelException;

	/**
	 * Get one column only from the DB
	 *
	 * @param selectedColumn
	 *            column to ber requested
	 * @return column value
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                -see method body
	 */
	public Object selectOneColumnGeneric(String selectedColumn) throws ServerArchipelException;

	/**
	 * Get one column only from the DB, depending on UIGridController condition
	 *
	 * @param selectedColumn
	 * @param sc
	 *            SelectionCriteria
	 * @return value of column
	 * @exception obvatia.exceptions.ServerArchipelException
	 *                -see method body
	 */
	public Object selectOneColumnGeneric(String selectedColumn, SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Return the SQL part of the query in the PersistenceDelegate. It follows from an inquary, ended with "where"
	 *
	 * @param sc
	 *            object sectioncriteria
	 * @return SQL where clause string
	 */
	public String getSQLWhere(SelectionCriteria sc);

	/**
	 * Loads info with separate flags for details and LOBs.
	 */
	public void loadInfo(T ob, boolean details, boolean LOBs) throws ServerArchipelException;

	/**
	 * Same as selectOneColumnGeneric(String, SelectionCriteria) with the wanted result type given
	 * as type.
	 */
	public Object selectOneColumnGeneric(String selectedColumn, SelectionCriteria sc, Class type) throws ServerArchipelException;
}
