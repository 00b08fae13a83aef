/*
 * Reads and writes BATCHCOLOR rows over JDBC, using the current Transaction's connection and
 * mapping rows to BatchColor objects. The constructor stores the insert, update, delete,
 * single-row select and lock statements in inherited fields. create, store and loadInfo receive an
 * already prepared statement and only bind and execute it. getCollection starts from a fixed query
 * ending in where 0=0, appends an optional clause hiding colors already taken for a week, then the
 * remaining SelectionCriteria conditions. getNextBatchColor picks the lowest-numbered active color
 * not yet used in a year and week for the session's business unit and falls back to getCollection.
 * Boolean fields are stored as Y/N strings.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.BatchColor;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBatchColor extends PersistenceDelegate<BatchColor> implements IPDBatchColor {

	/**
	 * The bind order in createOrStore and the read order in loadInfo must match the column order
	 * of these statement texts.
	 */
	public PDBatchColor() {
		this.CREATE = getSQLInsert();
		this.STORE = getSQLUpdate();
		this.REMOVE = getSQLDelete();
		this.LOAD = getSQLSelectOneRecord();
		this.LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();		
	}
	
	/**
	 * The week helper runs first because it removes the uniquePerWeek, yearBatch, weekBatch and
	 * businessUnit conditions from sc, so getSQLWhere and doBindVariables never see them.
	 */
	@Override
	public ArrayList<BatchColor> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<BatchColor> al = null;
		try {			
			String sqlStatement = getSQLSelectAll();
			String whereClauseForNotInUseBatchColorPerWeek = getWhereClauseForNotInUseBatchColorPerWeek(sc);
			// The base query ends in where 0=0, so appending an " and ..." clause is valid even
			// when no other filter exists.
			sqlStatement = sqlStatement.concat(whereClauseForNotInUseBatchColorPerWeek);
			
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null){
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);				
			}
			stmt = con.prepareStatement(sqlStatement + " order by BATCHCOLORNUMBER ");
			// Only the getSQLWhere part has placeholders; the week clause carries its numbers
			// inline and needs no binding.
			if (sqlWhere != null){
				doBindVariables(stmt, sc);
			}
			
			rs = stmt.executeQuery();
			al = new ArrayList<BatchColor>();
			while (rs.next()){
				// Columns are read by position in getSQLSelectAll's order; only the exact string Y
				// becomes true, so N or null give false.
				int index = 1;	
				BatchColor batchColor = new BatchColor(rs.getLong(index++));
				batchColor.setBatchColorNumber(rs.getInt(index++));
				batchColor.setDescription(rs.getString(index++));
				batchColor.setActive("Y".equals(rs.getString(index++))? true : false);
				batchColor.setScreenColor(rs.getString(index++));
				batchColor.setUniquePerWeek("Y".equals(rs.getString(index++))? true : false);
				batchColor.setSystemUserID(rs.getLong(index++));
				batchColor.setTimestamp(rs.getTimestamp(index++));
				al.add(batchColor);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}	
		return al;
	}

	/**
	 * Removes all four week-related conditions from sc whether or not a clause results, and
	 * returns an empty string or an and-not-in clause. yearBatch and weekBatch values must be
	 * Integer and businessUnit a Long or the casts throw; missing ones stay 0 and are written into
	 * the SQL as 0.
	 */
	private String getWhereClauseForNotInUseBatchColorPerWeek(SelectionCriteria sc) {
		boolean needsBatchUniquePerWeek = false;
		int yearNumber = 0;
		int weekNumber = 0;
		long businessUnitID = 0;
		SelectionCriteria.ConditionObject co = sc.getConditionForField("uniquePerWeek");
		if (co != null) {
			// Any value other than Y leaves the clause off, but the condition is still removed.
			needsBatchUniquePerWeek = "Y".equals(co.value);
			sc.removeCondition(co);
		}
		co = sc.getConditionForField("yearBatch");
		if (co != null){
			yearNumber = (Integer)  co.value ;
			sc.removeCondition(co);
		}
		co = sc.getConditionForField("weekBatch");
		if (co != null){
			weekNumber = (Integer)  co.value ;
			sc.removeCondition(co);
		}
		co = sc.getConditionForField("businessUnit");
		if (co != null){
			businessUnitID = (Long)  co.value ;
			sc.removeCondition(co);
		}
		// Example: with week 12 and business unit 5, a color marked uniquePerWeek that a batch of
		// that year, week and unit already uses is excluded, while a color not so marked stays
		// listed even if used.
		if(needsBatchUniquePerWeek){
			//there can only be one of the batch color records that are marked uniquePerWeek = Y per businessUnit and week and year
				return " and BATCHCOLOR_ID not in\r\n" +                                                                    
				"       (select B.BATCHCOLOR_ID\r\n" +                                                                     
				"          from BATCH B, BATCHCOLOR BC2\r\n" +                                                             
				"         where B.YEAR = "+yearNumber+"\r\n" +                                                                
				"           and B.WEEK = "+weekNumber+"\r\n" +                                                                 
				"           and B.BUSINESSUNIT_ID = "+businessUnitID+"\r\n" +                                                      
				"           and B.BATCHCOLOR_ID = BC2.BATCHCOLOR_ID\r\n" +                                                 
				"           and BC2.UNIQUEPERWEEK = 'Y')";
		}
		// An empty string leaves the base query unchanged.
		return "";
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BatchColor batchColor) throws Exception {
		// index binds the ID at 1 and then becomes 2, so reading starts at column 2 and skips
		// BATCHCOLOR_ID, which the object already holds; the timestamp is read at column 8 without
		// a further increment.
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(index++, batchColor.getID());
			rs = stmt.executeQuery();
			if (rs.next()){
				batchColor.setBatchColorNumber(rs.getInt(index++));	
				batchColor.setDescription(rs.getString(index++));	
				batchColor.setActive("Y".equals(rs.getString(index++))? true : false);
				batchColor.setScreenColor(rs.getString(index++));
				batchColor.setUniquePerWeek("Y".equals(rs.getString(index++))? true : false);
				batchColor.setSystemUserID(rs.getLong(index++));
				batchColor.setTimestamp(rs.getTimestamp(index));
			} else {
				// A missing row is reported as an SQLException whose error code is
				// ExceptionHandlerServer.NO_DATA_FOUND rather than by returning quietly.
				throw new SQLException("", 
						               "",
						               ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);		
		}
	}
	/**
	 * The insert puts the ID first and the update puts it last, around the same seven data
	 * columns. Example: on create the ID is parameter 1 and the timestamp parameter 8; on store
	 * the timestamp is parameter 7 and the ID parameter 8. Returns the new ID on create and 0 on
	 * store.
	 */
	public long createOrStore(PreparedStatement stmt, BatchColor batchColor, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation){
			try {
				// The new ID comes from getTableNextID for BATCHCOLOR and is set on the passed
				// object before binding, so the caller's object carries it afterwards; a failure
				// here is rethrown as SQLException with a resource-bundle message.
				id = getTableNextID(Transaction.getConnection(), "BATCHCOLOR");
			} catch (Exception ex){
				throw new java.sql.SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			batchColor.setID(id);
			stmt.setLong(index++, batchColor.getID());
		}
		stmt.setInt(index++, batchColor.getBatchColorNumber());
		stmt.setString(index++, batchColor.getDescription());
		stmt.setString(index++, batchColor.isActive()? "Y" : "N");
		stmt.setString(index++, batchColor.getScreenColor());
		stmt.setString(index++, batchColor.isUniquePerWeek()? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation){
			stmt.setLong(index, batchColor.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row is reported with NO_DATA_FOUND; the row count of an insert
		// is not checked.
		if (!createOperation){
			if (rows == 0){
				throw new SQLException("", 
						               "", 
						               ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, BatchColor po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, BatchColor po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Ends in where 0=0 so getCollection can always append " and ..." conditions.
	 */
	private static String getSQLSelectAll(){
		return "select BATCHCOLOR_ID, BATCHCOLORNUMBER, DESCRIPTION, ACTIVE, SCREENCOLOR, UNIQUEPERWEEK, SYSTEMUSER_ID, TIMESTAMP " + 
		       "  from BATCHCOLOR " +
		       "	where 0=0";
	}
	
	private static String getSQLSelectOneRecord(){
		return "select BATCHCOLOR_ID, BATCHCOLORNUMBER, DESCRIPTION, ACTIVE, SCREENCOLOR, UNIQUEPERWEEK, SYSTEMUSER_ID, TIMESTAMP " + 
		       " from BATCHCOLOR where BATCHCOLOR_ID = ?";
	}


	private static String getSQLInsert(){
		// getParams(8) supplies placeholders for the eight listed columns; the count must match
		// the column list and createOrStore's bindings.
		return "insert into BATCHCOLOR (BATCHCOLOR_ID, BATCHCOLORNUMBER, DESCRIPTION, ACTIVE, SCREENCOLOR, UNIQUEPERWEEK, SYSTEMUSER_ID, TIMESTAMP) " +
		       "values (" + getParams(8) + ")";
	}

	private static String getSQLUpdate(){
		return 
		   "update BATCHCOLOR " +
		   "		set BATCHCOLORNUMBER = ?, " +
		   "				DESCRIPTION = ?,  " + // Batch Description 
		   "			ACTIVE = ?, " +
		   "				SCREENCOLOR = ?, " +
		   "				UNIQUEPERWEEK = ?, " +
		   "				SYSTEMUSER_ID = ?, " +
		   "				TIMESTAMP = ? " +
		   "	where BATCHCOLOR_ID = ? ";
	}

	private static String getSQLDelete(){
		return "delete from BATCHCOLOR " +
		       "	where BATCHCOLOR_ID = ?";
	}

	/**
	 * The for update clause locks the selected row until the transaction ends while returning its
	 * user and timestamp.
	 */
	private static String getLockAndGetUpdateInfo(){
		return "select SYSTEMUSER_ID, TIMESTAMP " + 
		       "	from BATCHCOLOR where BATCHCOLOR_ID = ? " +
		       "	 for update ";
	}

	/**
	 * Maps SelectionCriteria property names to columns; any other property throws
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("active")) {
			return "ACTIVE";
		}
		if (property.equals("batchColorNumber")) {
			return "BATCHCOLORNUMBER";
		}
		if (property.equals("uniquePerWeek")) {
			return "BATCHCOLORUNIQUEPERWEEK";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public BatchColor getNextBatchColor(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null; 
		String sqlStatement = null;
		int yearNumber = 0;
		int weekNumber = 0;
		// Reading year and week also removes those conditions from the criteria; a null criteria
		// leaves both at 0.
		if(selectionCriteria != null){
			yearNumber = getIntegerValueFromSelectionCriteria(selectionCriteria, "yearBatch");
			weekNumber = getIntegerValueFromSelectionCriteria(selectionCriteria, "weekBatch");
		}
		try {
			//gets the lowest batch color number that is still available for the given year and week number
			sqlStatement = 
				"select BATCHCOLOR_ID, BATCHCOLORNUMBER, DESCRIPTION, ACTIVE, SCREENCOLOR, UNIQUEPERWEEK, SYSTEMUSER_ID, TIMESTAMP \r\n" +
				"  from BATCHCOLOR\r\n" + 
				" where ACTIVE = 'Y'\r\n" + 
				"   and not exists\r\n" + 
				" 			(select 1\r\n" + 
				"          from BATCH\r\n" + 
				"         where BATCH.BATCHCOLOR_ID = BATCHCOLOR.BATCHCOLOR_ID\r\n" + 
				"           and BATCH.YEAR = ?\r\n" + 
                "           and BATCH.WEEK = ?\r\n" +
                "           and BATCH.BUSINESSUNIT_ID = ?)\r\n" +
                " order by BATCHCOLORNUMBER";
			stmt = con.prepareStatement(sqlStatement);
			// A year or week of 0 or less is replaced by the current date's year or week from
			// ABSDateUtils; the business unit always comes from the session, never from the
			// criteria.
			stmt.setInt(1, yearNumber > 0? yearNumber : ABSDateUtils.getYearNumber(new Date(System.currentTimeMillis())));
			stmt.setInt(2, weekNumber > 0? weekNumber : ABSDateUtils.getWeekNumber(new Date(System.currentTimeMillis())));
			stmt.setLong(3, getSession().getCurrentBusinessUnit().getID());
			rs = stmt.executeQuery();
			// Rows are ordered by BATCHCOLORNUMBER, so the first row is the lowest free number.
			// Example: active colors 1, 2 and 3 with batches of that week using 1 and 3 give color
			// 2.
			if (rs.next()){
				int index = 1;	
				BatchColor batchColor = new BatchColor(rs.getLong(index++));
				batchColor.setBatchColorNumber(rs.getInt(index++));
				batchColor.setDescription(rs.getString(index++));
				batchColor.setActive("Y".equals(rs.getString(index++)));
				batchColor.setScreenColor(rs.getString(index++));
				batchColor.setUniquePerWeek("Y".equals(rs.getString(index++)));
				batchColor.setSystemUserID(rs.getLong(index++));
				batchColor.setTimestamp(rs.getTimestamp(index));
				return batchColor;
			}
			//Didn't find one, return one from the list that have ACTIVE = Y
			SelectionCriteria sc = new SelectionCriteria();
			// When every active color is taken, the lowest-numbered active color is reused; this
			// criteria has no uniquePerWeek condition, so getCollection applies no week filter,
			// and an empty or null result gives null.
			sc.addCondition("active", 1, "Y", 9);
			List<BatchColor> all = this.getCollection(sc);
			if (all == null || all.isEmpty()){
				return null;
			}
			return all.get(0);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}	
		// Reached only when ExceptionHandlerServer.handle returns after a failure.
		return null;
	}

	/**
	 * Returns 0 when the field is absent; a present value must be an Integer or the cast throws
	 * ClassCastException, and the condition is removed from the criteria.
	 */
	private int getIntegerValueFromSelectionCriteria(
			SelectionCriteria selectionCriteria, String field) {
		int value = 0;
		SelectionCriteria.ConditionObject co = selectionCriteria.getConditionForField(field);
		if (co != null){
			value = (Integer)  co.value ;
			selectionCriteria.removeCondition(co);
		}
		return value;
	}
}
