/*
 * Maps ResidualValueHistory objects to and from rows of the RESIDUALVALUEHISTORY table. The
 * constructor puts the insert, update, delete and single-row select SQL into inherited fields. The
 * statements passed to loadInfo, create and store must have been prepared from those strings,
 * because each method binds parameters by position in their exact column order. getCollection
 * builds its own filtered query, and both it and loadInfo fill objects through readDataIntoObject.
 * createOrStore binds the same 39 data columns for insert and update; the two differ only in
 * whether the ID is the first or the last parameter.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueHistory;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Marked as a Spring repository so component scanning can register it as a bean.
 */
@Repository
public final class PDResidualValueHistory extends PersistenceDelegate<ResidualValueHistory> implements IPDResidualValueHistory{

	
	/**
	 * Fills the inherited CREATE, STORE, REMOVE and LOAD fields from the static builders below.
	 * The binding code in this class depends on the column order in those strings, so a column
	 * added to one string must be added at the same position in every other string and in both
	 * binding paths.
	 */
	public PDResidualValueHistory() {
		super();
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		
	}

	/**
	 * Returns a collection of persistent objects from the database, depending on the
	 * specified selection criteria
	 */
	@Override
	public ArrayList<ResidualValueHistory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The connection comes from the current Transaction and is not closed here; the finally
		// block releases only the result set and the statement.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ResidualValueHistory> al = null; 
		try {
			// The "where 0=0" lets the optional criteria be appended with " AND " without checking
			// whether they would be the first condition. The column order must match
			// readDataIntoObject, with the ID as column 1.
			String sqlStatement = " select RESIDUALVALUEHISTORY_ID, UNIQUEITEM_LINK_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID,         WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, CALCULATIONDATE,         TRANSACTIONTYPE, YEAR, WEEK, RESIDUALVALUESCHEME_ID, RESIDUALVALUESCHEMECODE, CALCULATIONBASIS, BASECALCULATIONWEEKS,         REPLACEMENTPRICETYPE, RESVALSCHEMEDEFINITION_ID, DEFINITIONTYPE, STARTPERCENTAGE, ENDPERCENTAGE, FIXEDPERCENTAGE,         STARTRANGE, ENDRANGE, REPLACEMENTPRICE, RESIDUALVALUEPERCENTAGE, RESIDUALVALUEAMOUNT, CURRENCY_ID, CALCULATIONWEEKS,         WEEKSINCIRC, WEEKSONSTOCK, WASHES, RENTSTOP, WEARERINACTIVE, SEASONINACTIVE, ONPASSIVESTOCK, INDEPOSITSTOCK,         SYSTEMUSER_ID, TIMESTAMP  from RESIDUALVALUEHISTORY  where 0=0";
			// A null result means there are no criteria, so no AND clause is added and no
			// variables are bound.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			// Append the ORDER BY clause
			sqlStatement = sqlStatement.concat(" ORDER BY TIMESTAMP DESC ");
			stmt = con.prepareStatement(sqlStatement);
			// If the bindVariables are not null perform the binding
			if (sqlWhere != null) {
				// Binding happens only when a where clause was appended, because without one the
				// query has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			ResidualValueHistory residualValueHistory = null;

			// Create the ArrayList based
			// on the read-ahead row count
			al = new ArrayList<ResidualValueHistory>(rs.getFetchSize());
			// Each row gets a new object, and the rows come back newest first because of the ORDER
			// BY TIMESTAMP DESC.
			while (rs.next()) {
				int index = 1;
				// Column 1 is the ID and goes to the constructor; the post-increment leaves index
				// at 2, where readDataIntoObject expects to start.
				residualValueHistory = new ResidualValueHistory(rs.getLong(index++));
				index = readDataIntoObject(rs, residualValueHistory, index);		// Read all attributes
				al.add(residualValueHistory);
			}
		} 
		catch (Exception e) {
			// Any failure while building, binding or reading is passed to the server exception
			// handler, not thrown from here.
			ExceptionHandlerServer.handle(e);
		} 
		finally {
				try {
					// Closing runs even after a failed query, and an error while closing goes to
					// the same handler.
					DbUtils.close(rs, stmt);
				} catch (Exception e1) {
					ExceptionHandlerServer.handle(e1);
				}
		}
		return al;
	}



	/**
	 * Read data from <code>ResultSet</code> into the passed object.
	 * @param rs <code>ResultSet</code> to read data from.
	 * @param obj <code>ResidualValueHistory</code> object to fill.
	 * @param index Column index in <code>ResultSet</code> to start reading at.
	 * @return Column index in <code>ResultSet</code> after the last column read.
	 * @throws SQLException
	 */
	@Override
	public int readDataIntoObject(ResultSet rs, ResidualValueHistory obj, int index) throws SQLException{
		
		// These locals are reused for every nullable column. wasNull reports only on the get call
		// just before it, so each wasNull check must follow its own get directly, with no other
		// read in between.
		long id = 0;
		double dValue = 0;
		int iValue = 0;
		ResidualValueHistory residualValueHistory = obj;
	 	// Read all attributes
		residualValueHistory.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));
		
		// getLong returns 0 for SQL NULL, and wasNull is what separates a missing customer (null
		// link) from a real ID of 0. The department, distribution point, wearer employment,
		// finishing method, scheme, scheme definition and currency columns are handled the same
		// way.
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setCustomerLink(null);
		}
		else{
			residualValueHistory.setCustomerLink(new CustomerLink(id));
		}
		
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setDepartmentLink(null);
		}
		else{
			residualValueHistory.setDepartmentLink(new DepartmentLink(id));
		}
		
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setDistributionPointLink(null);
		}
		else{
			residualValueHistory.setDistributionPointLink(new DistributionPointLink(id));
		}
		
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setWearerEmploymentLink(null);
		}
		else{
			residualValueHistory.setWearerEmploymentLink(new WearerEmploymentLink(id));
		}
		
		
		// The unique item, product and size columns are always wrapped in links without a null
		// check, so a NULL in the database becomes a link with ID 0.
		residualValueHistory.setProductLink(new ProductLink(rs.getLong(index++)));
		residualValueHistory.setSizeDefinitionLink(new SizeDefinitionLink(rs.getLong(index++)));
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setFinishingMethod(null);
		}
		else{
			residualValueHistory.setFinishingMethod(new FinishingMethod(id));
		}
		
		
		// getTimestamp returns null for SQL NULL, so a missing calculation date stays null.
		residualValueHistory.setCalculationDate(rs.getTimestamp(index++));
		residualValueHistory.setTransactionType(rs.getInt(index++));
		residualValueHistory.setYear(rs.getInt(index++));
		residualValueHistory.setWeek(rs.getInt(index++));
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setResidualValueScheme(null);
		}
		else{
			residualValueHistory.setResidualValueScheme(new ResidualValueScheme(id));
		}
		
		
		residualValueHistory.setResidualValueSchemeCode(rs.getString(index++));
		residualValueHistory.setCalculationBasis(rs.getInt(index++));
		residualValueHistory.setBaseCalculationWeeks(rs.getInt(index++));
		residualValueHistory.setReplacementPriceType(rs.getByte(index++));
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setResValSchemeDefinition(null);
		}
		else{
			residualValueHistory.setResValSchemeDefinition(new ResValSchemeDefinition(id));
		}
		
		
		residualValueHistory.setDefinitionType(rs.getByte(index++));
		
		// The three percentages are nullable Doubles, so a NULL stays null instead of becoming
		// 0.0.
		dValue = rs.getDouble(index++);
		if(rs.wasNull()){
			residualValueHistory.setStartPercentage(null);
		}
		else{
			residualValueHistory.setStartPercentage(dValue);
		}
		
		
		dValue = rs.getDouble(index++);
		if(rs.wasNull()){
			residualValueHistory.setEndPercentage(null);
		}
		else{
			residualValueHistory.setEndPercentage(dValue);
		}
		
		
		dValue = rs.getDouble(index++);
		if(rs.wasNull()){
			residualValueHistory.setFixedPercentage(null);
		}
		else{
			residualValueHistory.setFixedPercentage(dValue);
		}
		
		
		// The start and end ranges are nullable Integers and follow the same pattern as the
		// percentages.
		iValue = rs.getInt(index++);
		if(rs.wasNull()){
			residualValueHistory.setStartRange(null);
		}
		else{
			residualValueHistory.setStartRange(iValue);
		}
		
		
		iValue = rs.getInt(index++);
		if(rs.wasNull()){
			residualValueHistory.setEndRange(null);
		}
		else{
			residualValueHistory.setEndRange(iValue);
		}
		
		
		// These amounts are primitive reads, so a NULL arrives as 0.0.
		residualValueHistory.setReplacementPrice(rs.getDouble(index++));
		residualValueHistory.setResidualValuePercentage(rs.getDouble(index++));
		residualValueHistory.setResidualValueAmount(rs.getDouble(index++));
		
		id = rs.getLong(index++);
		if(rs.wasNull()){
			residualValueHistory.setCurrency(null);
		}
		else{
			residualValueHistory.setCurrency(new Currency(id));
		}
		
		
		residualValueHistory.setCalculationWeeks(rs.getInt(index++));
		residualValueHistory.setWeeksInCirc(rs.getInt(index++));
		residualValueHistory.setWeeksOnStock(rs.getInt(index++));
		residualValueHistory.setWashes(rs.getInt(index++));
		// The five status flags are read as bytes, and a NULL arrives as 0.
		residualValueHistory.setRentStop(rs.getByte(index++));
		residualValueHistory.setWearerInactive(rs.getByte(index++));
		residualValueHistory.setSeasonInactive(rs.getByte(index++));
		residualValueHistory.setOnPassiveStock(rs.getByte(index++));
		residualValueHistory.setInDepositStock(rs.getByte(index++));
		residualValueHistory.setSystemUserID(rs.getLong(index++));
		residualValueHistory.setTimestamp(rs.getTimestamp(index++));
		// Called with index 2, this reads the 39 columns 2 through 40 and returns 41, one past the
		// last column read.
		return index;
	}
	
	/**
	 * Loads the record with the object's ID from the DB into the object
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ResidualValueHistory po) throws Exception {
		// The initial value is replaced below; reading starts at column 2.
		int index = 1;
		ResidualValueHistory residualValueHistory = po;
		ResultSet rs = null;
		try {
			// The statement is expected to be LOAD, whose only placeholder is the record ID.
			stmt.setLong(1, residualValueHistory.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with empty reason and state, carrying
			// NO_DATA_FOUND as its vendor code.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is skipped because the object already holds its ID.
			index = 2;
			index = readDataIntoObject(rs, residualValueHistory, index);
		} finally {
				// Only the result set is closed; the caller still owns the statement.
				DbUtils.close(rs);
		}
	}

	/**
	 * Binds every column of one object into an insert or update statement and runs it. On create
	 * it binds parameters 1 to 40 with the ID first. On update it binds the data into parameters 1
	 * to 39 and the ID into 40 for the where clause.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		// The ID stays 0 on update, so store operations return 0.
		long id = 0L;
		int index = 1;
		ResidualValueHistory residualValueHistory = (ResidualValueHistory)po;
		if (createOperation) {
			try {
				// A failure to get the next table ID is rethrown as an SQLException with a
				// localized message and the original cause.
				id = getTableNextID(Transaction.getConnection(), "RESIDUALVALUEHISTORY");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is set on the object before the insert runs, so the object keeps this ID
			// even if executeUpdate then fails.
			residualValueHistory.setID(id);
			stmt.setLong(index++, residualValueHistory.getID());
		}
		// The unique item, product and size links must not be null here, because getID is called
		// on them without a check.
		stmt.setLong(index++, residualValueHistory.getUniqueItemLink().getID());
		
		// Each nullable link is bound as a NUMERIC NULL when absent, which readDataIntoObject
		// turns back into a null link.
		if(residualValueHistory.getCustomerLink() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getCustomerLink().getID());
		
		if(residualValueHistory.getDepartmentLink() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getDepartmentLink().getID());
		
		if(residualValueHistory.getDistributionPointLink() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getDistributionPointLink().getID());
		
		if(residualValueHistory.getWearerEmploymentLink() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getWearerEmploymentLink().getID());
		
		stmt.setLong(index++, residualValueHistory.getProductLink().getID());
		stmt.setLong(index++, residualValueHistory.getSizeDefinitionLink().getID());
		
		if(residualValueHistory.getFinishingMethod() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getFinishingMethod().getID());
		
		// The calculation date is passed through unchanged, so a null date is bound as null.
		stmt.setTimestamp(index++, residualValueHistory.getCalculationDate());
		stmt.setInt(index++, residualValueHistory.getTransactionType());
		stmt.setInt(index++, residualValueHistory.getYear());
		stmt.setInt(index++, residualValueHistory.getWeek());
		
		if(residualValueHistory.getResidualValueScheme() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getResidualValueScheme().getID());
		
		stmt.setString(index++, residualValueHistory.getResidualValueSchemeCode());
		stmt.setInt(index++, residualValueHistory.getCalculationBasis());
		stmt.setInt(index++, residualValueHistory.getBaseCalculationWeeks());
		stmt.setByte(index++, residualValueHistory.getReplacementPriceType());
		
		if(residualValueHistory.getResValSchemeDefinition() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getResValSchemeDefinition().getID());
		
		stmt.setByte(index++, residualValueHistory.getDefinitionType());
		
		// The nullable percentages and ranges are unboxed only after the null check, which avoids
		// a NullPointerException on unboxing.
		if(residualValueHistory.getStartPercentage() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setDouble(index++, residualValueHistory.getStartPercentage());
		
		if(residualValueHistory.getEndPercentage() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setDouble(index++, residualValueHistory.getEndPercentage());
		
		if(residualValueHistory.getFixedPercentage() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setDouble(index++, residualValueHistory.getFixedPercentage());
		
		if(residualValueHistory.getStartRange() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setInt(index++, residualValueHistory.getStartRange());
		
		if(residualValueHistory.getEndRange() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setInt(index++, residualValueHistory.getEndRange());
		
		stmt.setDouble(index++, residualValueHistory.getReplacementPrice());
		stmt.setDouble(index++, residualValueHistory.getResidualValuePercentage());
		stmt.setDouble(index++, residualValueHistory.getResidualValueAmount());
		
		if(residualValueHistory.getCurrency() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, residualValueHistory.getCurrency().getID());
		
		stmt.setInt(index++, residualValueHistory.getCalculationWeeks());
		stmt.setInt(index++, residualValueHistory.getWeeksInCirc());
		stmt.setInt(index++, residualValueHistory.getWeeksOnStock());
		stmt.setInt(index++, residualValueHistory.getWashes());
		stmt.setByte(index++, residualValueHistory.getRentStop());
		stmt.setByte(index++, residualValueHistory.getWearerInactive());
		stmt.setByte(index++, residualValueHistory.getSeasonInactive());
		stmt.setByte(index++, residualValueHistory.getOnPassiveStock());
		stmt.setByte(index++, residualValueHistory.getInDepositStock());
		// The user column takes the sysUserID argument rather than the object's stored user ID,
		// and TIMESTAMP is always the current time. Neither value is written back to the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		if (!createOperation) {
			// On update the ID fills the final placeholder, the one in "where
			// RESIDUALVALUEHISTORY_ID = ?".
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row means the ID does not exist, and it is reported as
		// NO_DATA_FOUND. The insert row count is not checked.
		if (!createOperation && rows==0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ResidualValueHistory po, long sysUserID) throws Exception {
		// Returns the newly assigned ID.
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ResidualValueHistory po, long sysUserID) throws Exception {
		// The return value, always 0 for an update, is discarded.
		createOrStore(stmt, po, sysUserID, false);
	}
	
	/**
	 * The column list matches the one in getCollection, so readDataIntoObject can read from both
	 * queries.
	 */
	private static String getSQLSelectOneRecord() {
		return " select RESIDUALVALUEHISTORY_ID, UNIQUEITEM_LINK_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, CALCULATIONDATE, TRANSACTIONTYPE, YEAR, WEEK, RESIDUALVALUESCHEME_ID, RESIDUALVALUESCHEMECODE, CALCULATIONBASIS, BASECALCULATIONWEEKS, REPLACEMENTPRICETYPE, RESVALSCHEMEDEFINITION_ID, DEFINITIONTYPE, STARTPERCENTAGE, ENDPERCENTAGE, FIXEDPERCENTAGE, STARTRANGE, ENDRANGE, REPLACEMENTPRICE, RESIDUALVALUEPERCENTAGE, RESIDUALVALUEAMOUNT, CURRENCY_ID, CALCULATIONWEEKS, WEEKSINCIRC, WEEKSONSTOCK, WASHES, RENTSTOP, WEARERINACTIVE, SEASONINACTIVE, ONPASSIVESTOCK, INDEPOSITSTOCK, SYSTEMUSER_ID, TIMESTAMP  from RESIDUALVALUEHISTORY  where RESIDUALVALUEHISTORY_ID = ? ";
	}
	
	/**
	 * The 40 passed to getParams equals the number of listed columns and the number of values
	 * createOrStore binds on create.
	 */
	private static String getSQLInsert() {
		return " insert into RESIDUALVALUEHISTORY  (RESIDUALVALUEHISTORY_ID, UNIQUEITEM_LINK_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, WEAREREMPLOYMENT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, CALCULATIONDATE, TRANSACTIONTYPE, YEAR, WEEK, RESIDUALVALUESCHEME_ID, RESIDUALVALUESCHEMECODE, CALCULATIONBASIS, BASECALCULATIONWEEKS, REPLACEMENTPRICETYPE, RESVALSCHEMEDEFINITION_ID, DEFINITIONTYPE, STARTPERCENTAGE, ENDPERCENTAGE, FIXEDPERCENTAGE, STARTRANGE, ENDRANGE, REPLACEMENTPRICE, RESIDUALVALUEPERCENTAGE, RESIDUALVALUEAMOUNT, CURRENCY_ID, CALCULATIONWEEKS, WEEKSINCIRC, WEEKSONSTOCK, WASHES, RENTSTOP, WEARERINACTIVE, SEASONINACTIVE, ONPASSIVESTOCK, INDEPOSITSTOCK, SYSTEMUSER_ID, TIMESTAMP )  values ( "
				+ getParams(40) + " )";
	}

	/**
	 * Has 39 set placeholders followed by the ID in the where clause, 40 in total, matching the
	 * update binding order.
	 */
	private static String getSQLUpdate() {
		return " update RESIDUALVALUEHISTORY  set  UNIQUEITEM_LINK_ID = ?, CUSTOMER_LINK_ID = ?, DEPARTMENT_LINK_ID = ?, DISTRIBUTIONPOINT_LINK_ID = ?, WEAREREMPLOYMENT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, CALCULATIONDATE = ?, TRANSACTIONTYPE = ?, YEAR = ?, WEEK = ?, RESIDUALVALUESCHEME_ID = ?, RESIDUALVALUESCHEMECODE = ?, CALCULATIONBASIS = ?, BASECALCULATIONWEEKS = ?, REPLACEMENTPRICETYPE = ?, RESVALSCHEMEDEFINITION_ID = ?, DEFINITIONTYPE = ?, STARTPERCENTAGE = ?, ENDPERCENTAGE = ?, FIXEDPERCENTAGE = ?, STARTRANGE = ?, ENDRANGE = ?, REPLACEMENTPRICE = ?, RESIDUALVALUEPERCENTAGE = ?, RESIDUALVALUEAMOUNT = ?, CURRENCY_ID = ?, CALCULATIONWEEKS = ?, WEEKSINCIRC = ?, WEEKSONSTOCK = ?, WASHES = ?, RENTSTOP = ?, WEARERINACTIVE = ?, SEASONINACTIVE = ?, ONPASSIVESTOCK = ?, INDEPOSITSTOCK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where RESIDUALVALUEHISTORY_ID = ? ";
	}

	/**
	 * Takes the record ID as its only parameter.
	 */
	private static String getSQLDelete(){
		return " delete from RESIDUALVALUEHISTORY where RESIDUALVALUEHISTORY_ID = ? ";
	}

	/**
	 * Accepts only these seven property names and returns each one unchanged as its column name.
	 * Any other name throws IllegalArgumentException, and a null property throws
	 * NullPointerException from equals.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if(property.equals("UNIQUEITEM_LINK_ID"))
			return "UNIQUEITEM_LINK_ID";
		else if(property.equals("TRANSACTIONTYPE"))
			return "TRANSACTIONTYPE";
		else if(property.equals("YEAR"))
			return "YEAR";
		else if(property.equals("WEEK"))
			return "WEEK";
		else if(property.equals("REPLACEMENTPRICE"))
			return "REPLACEMENTPRICE";
		else if(property.equals("RESIDUALVALUEPERCENTAGE"))
			return "RESIDUALVALUEPERCENTAGE";
		else if(property.equals("RESIDUALVALUEAMOUNT"))
			return "RESIDUALVALUEAMOUNT";
		else throw new IllegalArgumentException("Wrong column property " + property);
	}
}
