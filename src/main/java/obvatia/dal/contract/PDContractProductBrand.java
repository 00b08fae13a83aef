/*
 * Maps rows of CONTRACTPRODUCTBRAND, which links a contract product to a contract brand by the
 * pair of their IDs, to ContractProductBrand objects through JDBC. The constructor hands insert,
 * update and delete SQL to the PDPOChild parent, and create, store and remove only bind parameters
 * on the statement they receive and execute it. The list queries share one column list,
 * SQL_FOR_AVAILABLE_PRODUCTS, bind the three language IDs for its description subselects first,
 * then their own filters, and read each row through readDataForAvailableProducts. Every query uses
 * the connection from Transaction.getConnection, closes its result set and statement in finally,
 * and passes any exception to ExceptionHandlerServer.handle before returning a fallback value.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Data Access Layer Class for contractProductBrand objects.
*/
@Repository
public final class PDContractProductBrand extends PDPOChild<ContractProductBrand>
														implements IPDContractProductBrand {

	/**
	 * Initializer for insert, update and delete prepared statements.
	*/
	public PDContractProductBrand() {
		// The three SQL strings go to the parent in the order insert, update, delete; their
		// placeholder order must match what createOrStore and remove bind.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		// LOAD holds the single-record select, but load() below builds the same string again
		// through getSQLSelectOneRecord instead of reading LOAD.
		LOAD = getSQLSelectOneRecord();
	}//initializer

	/**
	 * Load all objects to an ArrayList.
	 *
	 * @param  long brandID
	 * @return ArrayList
	*/
	@Override
	public ArrayList<ContractProductBrand> loadAll(long brandID)
							throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<ContractProductBrand> al = null;
		try{
			// Each getCFsDescriptionSubSelect call sits before the where clause, so its language
			// placeholder comes ahead of the brand placeholder; the bindings below rely on that
			// order.
			String loadAll = "select CPB.CONTRACTPRODUCT_ID, " +
								"       CPB.CONTRACTBRAND_ID, \n"	+
								"			CP.PRODUCT_ID, " +
								"       (select P.CODE " +
								"           from PRODUCT P " +
								"          where P.PRODUCT_ID = CP.PRODUCT_ID) PRODUCT_CODE, " +
											getCFsDescriptionSubSelect("CP.PRODUCT_ID", "PRODUCT") +
								", \n			CP.SIZEDEFINITION_ID, " +
								"       (select SD.CODE " +
								"           from SIZEDEFINITION SD " +
								"          where SD.SIZEDEFINITION_ID = CP.SIZEDEFINITION_ID) SIZE_CODE, " +
											getCFsDescriptionSubSelect("CP.SIZEDEFINITION_ID","SIZEDEFINITION") +
								", \n			CP.FINISHINGMETHOD_ID, " +
								"       (select FM.CODE " +
								"           from FINISHINGMETHOD FM " +
								"          where FM.FINISHINGMETHOD_ID = CP.FINISHINGMETHOD_ID) FM_CODE, " +
											getCFsDescriptionSubSelect("CP.FINISHINGMETHOD_ID","FINISHINGMETHOD") +
								", " +
								"       CP.RELEASED, \n" +
								"			CP.STARTDATE, " +
								"       CPB.SYSTEMUSER_ID, " +
								"       CPB.TIMESTAMP " +
								"   from CONTRACTPRODUCTBRAND CPB " +
								"   join CONTRACTPRODUCT CP " +
								"     on CP.CONTRACTPRODUCT_ID = CPB.CONTRACTPRODUCT_ID " +
								"  where CONTRACTBRAND_ID = ? " ;

			stmtLoadAll = con.prepareStatement(loadAll);
			// Descriptions are read in the language of the current session.
			long languageID = getSession().getCurrentLanguage().getID();
			int index = 1;
			// Positions 1 to 3 are the product, size and finishing method description subselects,
			// and position 4 is the brand filter.
			stmtLoadAll.setLong(index++, languageID);
			stmtLoadAll.setLong(index++, languageID);
			stmtLoadAll.setLong(index++, languageID);
			stmtLoadAll.setLong(index++, brandID);
			rs = stmtLoadAll.executeQuery();
			// The list is created only after the query has run, so if an error is raised earlier
			// and the handler returns, the caller gets null; a failure inside the loop returns the
			// rows read so far.
			al = new ArrayList<ContractProductBrand>();
			while (rs.next()){
				// Reset for each row; the 15 reads below follow the select list in order, from
				// CONTRACTPRODUCT_ID through TIMESTAMP, so a column added to the SQL needs a
				// matching read at the same place.
				index = 1;
				// The object's ID is the contract product ID; a row is identified only together
				// with the contract brand ID read next.
				ContractProductBrand contractproductbrand = new ContractProductBrand(rs.getLong(index++));
				contractproductbrand.setContractBrandID(rs.getLong(index++));
				contractproductbrand.setProduct(new Product(rs.getLong(index++)));
				contractproductbrand.getProduct().setCode(rs.getString(index++));
				contractproductbrand.getProduct().setDescription(rs.getString(index++));
				contractproductbrand.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
				contractproductbrand.getSizeDefinition().setCode(rs.getString(index++));
				contractproductbrand.getSizeDefinition().setDescription(rs.getString(index++));
				contractproductbrand.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
				contractproductbrand.getFinishingMethod().setCode(rs.getString(index++));
				contractproductbrand.getFinishingMethod().setDescription(rs.getString(index++));
				// Released is true only when the column holds exactly "Y"; null or any other value
				// gives false.
				contractproductbrand.setReleased("Y".equals(rs.getString(index++)));
				contractproductbrand.setStartDate(rs.getDate(index++));
				contractproductbrand.setSystemUserID(rs.getLong(index++));
				contractproductbrand.setTimestamp(rs.getTimestamp(index++));
				al.add(contractproductbrand);
			}//while
		} catch(Exception e){ExceptionHandlerServer.handle(e); return al; }
		finally {DbUtils.close(rs, stmtLoadAll);}

		return al;
	}//loadall

	/**
	 * Load contractProductBrand class instance.
	 *
	 * @param  ContractProductBrand contractproductbrand
	*/
	@Override
	public void load(ContractProductBrand contractproductbrand)
										throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			// The composite key: the object's ID binds CONTRACTPRODUCT_ID and its contract brand
			// ID binds CONTRACTBRAND_ID.
			stmt.setLong(index++, contractproductbrand.getID());
			stmt.setLong(index++, contractproductbrand.getContractBrandID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException carrying NO_DATA_FOUND, which the catch passes
			// to the handler.
			if (!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			index = 1;
			// Only the audit columns are refreshed; product, size and finishing method data on the
			// object stay as they were.
			contractproductbrand.setSystemUserID(rs.getLong(index++));
			contractproductbrand.setTimestamp(rs.getTimestamp(index++));
		} catch(Exception e){ExceptionHandlerServer.handle(e); return; }
		finally {DbUtils.close(rs, stmt);}

	}//load

	/**
	 * Store or create contractProductBrand class instance.
	 *
	 * @param  PreparedStatement stmt
	 * @param  long parentID
	 * @param  ContractProductBrand contractproductbrand
	 * @param  long sysUserID
	 * @param  boolean createOperation
	 * @return long
	*/
	public long createOrStore(PreparedStatement stmt, long parentID
				, ContractProductBrand contractproductbrand, long sysUserID
				, boolean createOperation)
								throws SQLException {
		// Positions differ by operation: an insert binds ID 1, parent ID 2, user 3, timestamp 4,
		// following the insert column list; an update binds user 1, timestamp 2, ID 3, contract
		// brand ID 4, following the update's set and where clauses.
		int index = 1;
		if (createOperation){
			stmt.setLong(index++, contractproductbrand.getID());
			stmt.setLong(index++, parentID);
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server's current time at execution, not a value taken from the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, contractproductbrand.getID());
			// For an update the key's brand part comes from the object's contract brand ID, not
			// from the parentID argument.
			stmt.setLong(index++, contractproductbrand.getContractBrandID());
		}

		int rows = stmt.executeUpdate();
		// Only updates are checked: zero rows changed means no row matched the key and is reported
		// as NO_DATA_FOUND.
		if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		// Returns the object's own ID; no generated key is read back.
		return contractproductbrand.getID();
	} //createOrStore

	/**
	 * Create ContractProductBrand class instance.
	 *
	 * @param  PreparedStatement stmt
	 * @param  long parentID
	 * @param  ContractProductBrand contractproductbrand
	 * @param  long sysUserID
	 * @return long
	*/
	@Override
	public long create(PreparedStatement stmt, long parentID, ContractProductBrand contractproductbrand, long sysUserID)
			throws SQLException {
			// Delegates with createOperation true, so the insert parameter layout is used.
			return createOrStore(stmt, parentID, contractproductbrand, sysUserID, true);
	} //create

	/**
	 * Update ContractProductBrand class instance.
	 *
	 * @param  PreparedStatement stmt
	 * @param  long parentID
	 * @param  ContractProductBrand contractproductbrand
	 * @param  long sysUserID
	*/
	@Override
	public void store(PreparedStatement stmt, long parentID, ContractProductBrand contractproductbrand, long sysUserID) throws SQLException {
			// Delegates with createOperation false, so the update layout and the zero-row check
			// apply.
			createOrStore(stmt, parentID, contractproductbrand, sysUserID, false);
	} // end store method

	/**
	 * Get the primary key of ContractProductBrand object's parent ContractBrand.
	 * @param PersistentObject contractproductbrand
	 * @return long
	 *
	*/
	@Override
	public long getParentID(PersistentObject po)  {
		// The parent is the contract brand, so its ID is the second half of the composite key.
		ContractProductBrand contractproductbrand = (ContractProductBrand) po;
		return contractproductbrand.getContractBrandID();
	} // end getParentID

	/**
	 * Get the error message of this object.
	 * @param PersistentObject contractproductbrand
	 * @return String
	*/
	@Override
	public String getErrorMessage(PersistentObject po) {
		ContractProductBrand contractproductbrand = (ContractProductBrand) po;
	   	// The text comes from the object's toString.
	   	return contractproductbrand.toString();
	} //getErrorMessage

	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractProductBrand po)
				throws SQLException {
		// Bound in the order of the delete's where clause: contract product ID, then the parent
		// contract brand ID.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		int result = stmt.executeUpdate();
		// Deleting nothing is reported as NO_DATA_FOUND instead of passing silently.
		if (result < 1) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
	}

	/**
	 * Static Method which send SQL strings to initializer.
	 *
	 * @return String
	*/
	private static String getSQLSelectOneRecord() {
		// Selects only the audit columns; the two placeholders are the contract product ID and the
		// contract brand ID, bound in that order by load.
		return " select SYSTEMUSER_ID, " +
				 "       TIMESTAMP " +
				 "   from CONTRACTPRODUCTBRAND " +
				 "  where CONTRACTPRODUCT_ID = ? " +
				 "    and CONTRACTBRAND_ID = ? ";
	} //getSQLSelectOneRecord

	/**
	 * Static method for get the specific Insert Statement.
	 *
	 * @return String
	*/
	private static String getSQLInsert()  {
		// getParams(4) supplies the values list for the four columns, which createOrStore fills in
		// insert order.
		return " insert into CONTRACTPRODUCTBRAND " +
				 " (CONTRACTPRODUCT_ID, CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP) " +
				 " values ( " + getParams(4) + " )";
	} // end getSQLInsert method

	/**
	 * Static method for get the specific Update Statement.
	 *
	 * @return String
	*/
	private static String getSQLUpdate() {
		// Only the audit columns change; the key columns in the where clause are bound last.
		return " update CONTRACTPRODUCTBRAND " +
				 " set  SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				 " where CONTRACTPRODUCT_ID = ? and CONTRACTBRAND_ID = ? ";
	} // end getSQLUpdate method

	/**
	 * Static method for get the specific Delete Statement.
	 *
	 * @return String
	*/
	private static String getSQLDelete() {
		return " delete from CONTRACTPRODUCTBRAND where CONTRACTPRODUCT_ID = ? and CONTRACTBRAND_ID = ? ";
	} // getSQLDelete

	/**
	 * Select list with no from clause; each caller appends its own from clause, which must alias
	 * CONTRACTPRODUCT as CP. It has 13 columns, no brand ID, and takes SYSTEMUSER_ID and TIMESTAMP
	 * from the contract product rather than from a link row.
	 */
	private static final String SQL_FOR_AVAILABLE_PRODUCTS = "select CP.CONTRACTPRODUCT_ID, \n\t\t\t" +
			"	CP.PRODUCT_ID, " +
			"       (select P.CODE " +
			"           from PRODUCT P " +
			"          where P.PRODUCT_ID = CP.PRODUCT_ID) PRODUCT_CODE, " +
			getCFsDescriptionSubSelect("CP.PRODUCT_ID", "PRODUCT") + ", \n" +
			"			CP.SIZEDEFINITION_ID, " +
			"       (select SD.CODE " +
			"           from SIZEDEFINITION SD " +
			"          where SD.SIZEDEFINITION_ID = CP.SIZEDEFINITION_ID) SIZE_CODE, " +
			getCFsDescriptionSubSelect("CP.SIZEDEFINITION_ID","SIZEDEFINITION") + ", \n" +
			"			CP.FINISHINGMETHOD_ID, " +
			"       (select FM.CODE " +
			"           from FINISHINGMETHOD FM " +
			"          where FM.FINISHINGMETHOD_ID = CP.FINISHINGMETHOD_ID) FM_CODE, " +
			getCFsDescriptionSubSelect("CP.FINISHINGMETHOD_ID","FINISHINGMETHOD") + ", " +
			"       CP.RELEASED, \n" +
			"			CP.STARTDATE, " +
			"       CP.SYSTEMUSER_ID, " +
			"       CP.TIMESTAMP ";

	/**
	 * Binds the language ID for the three description subselects at index, index+1 and index+2 and
	 * returns the next free position; it must be called before the caller's own filters because
	 * those placeholders come later in the SQL text.
	 */
	private int setParametersForAvailableProducts(PreparedStatement stmt, int index)
			throws SQLException {
		long languageID = getSession().getCurrentLanguage().getID();
		stmt.setLong(index++, languageID);
		stmt.setLong(index++, languageID);
		stmt.setLong(index++, languageID);

		return index;
	}

	private ContractProductBrand readDataForAvailableProducts(long brandID, ResultSet rs)
			throws SQLException {
		// Reads the 13 columns of SQL_FOR_AVAILABLE_PRODUCTS in order; this result set has no
		// brand column.
		int index = 1;
		ContractProductBrand contractproductbrand = new ContractProductBrand(rs.getLong(index++));
		// The brand ID is taken from the argument, since the shared select list does not contain
		// it.
		contractproductbrand.setContractBrandID(brandID);
		contractproductbrand.setProduct(new Product(rs.getLong(index++)));
		contractproductbrand.getProduct().setCode(rs.getString(index++));
		contractproductbrand.getProduct().setDescription(rs.getString(index++));
		contractproductbrand.setSizeDefinition(new SizeDefinition(rs.getLong(index++)));
		contractproductbrand.getSizeDefinition().setCode(rs.getString(index++));
		contractproductbrand.getSizeDefinition().setDescription(rs.getString(index++));
		contractproductbrand.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
		contractproductbrand.getFinishingMethod().setCode(rs.getString(index++));
		contractproductbrand.getFinishingMethod().setDescription(rs.getString(index++));
		contractproductbrand.setReleased("Y".equals(rs.getString(index++)));
		contractproductbrand.setStartDate(rs.getDate(index++));
		contractproductbrand.setSystemUserID(rs.getLong(index++));
		contractproductbrand.setTimestamp(rs.getTimestamp(index++));

		return contractproductbrand;
	}

	/**
	 * Load the current contract products that are neither brandless
	 * nor already assigned to the brand.
	 *
	 * @param  long contractID
	 * @param  long brandID
	 * @return ArrayList
	 */
	@Override
	public ArrayList<ContractProductBrand>
					getAvailableContractProductsForBrand(long contractID, long brandID)
							throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList<ContractProductBrand> contractProducts = new ArrayList<ContractProductBrand>();
		// Today's date as java.sql.Date; contract products whose end date is before today are
		// excluded.
		Date today = new Date(System.currentTimeMillis());

		try {
			// Keeps products of the contract that are still current, are not flagged brandless,
			// and have no link row for this brand yet.
			String sqlStatement = SQL_FOR_AVAILABLE_PRODUCTS
					+ "  from CONTRACTPRODUCT CP " +
					  " where CP.CONTRACT_ID = ? " +
					  "   and CP.ENDDATE >= ? \n" +
					  "		and not exists (select 1 " +
					  "								from CONTRACTPRODUCTMISCELLANEOUS CPM " +
					  "							 where CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID " +
					  "								 and CPM.BRANDLESS = ?" +
					  ")\n" +
					  "		and not exists (select 1"
					  + " from CONTRACTPRODUCTBRAND CPB"
					  + " where CPB.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID"
					  + " and CPB.CONTRACTBRAND_ID = ?"
					  + ")";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// With the three language IDs at 1 to 3, the filters take contract ID 4, today 5, the
			// brandless flag "Y" 6 and brand ID 7.
			index = setParametersForAvailableProducts(stmt, index);
			stmt.setLong(index++, contractID);
			stmt.setDate(index++, today);
			stmt.setString(index++, "Y");
			stmt.setLong(index++, brandID);

			rs = stmt.executeQuery();

			while (rs.next()) {
				ContractProductBrand contractproductbrand = readDataForAvailableProducts(brandID, rs);
				contractProducts.add(contractproductbrand);
			} // while (rs.next())

			// Returning inside try still runs finally, so the result set and statement are closed.
			return contractProducts;

		} catch(Exception e) {ExceptionHandlerServer.handle(e); return null;} finally {DbUtils.close(rs, stmt);}
	} //getAvailableContractProductsForBrand

	@Override
	public ArrayList<ContractProductBrand> getSelectedContractProductsForBrand(long brandID)
							throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractProductBrand> contractProducts = new ArrayList<ContractProductBrand>();

		try {
			// The inner join keeps only contract products already linked to the brand; unlike the
			// available list, there is no end-date or brandless filter.
			String sqlStatement = SQL_FOR_AVAILABLE_PRODUCTS
									+ " from CONTRACTPRODUCT CP \n" +
									"		 join CONTRACTPRODUCTBRAND CPB " +
									" on CPB.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID"
								  + " where CPB.CONTRACTBRAND_ID = ? ";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			// Language IDs at 1 to 3, brand ID at 4.
			index = setParametersForAvailableProducts(stmt, index);
			stmt.setLong(index++, brandID);

			rs = stmt.executeQuery();

			while (rs.next()) {
				ContractProductBrand contractproductbrand = readDataForAvailableProducts(brandID, rs);
				contractProducts.add(contractproductbrand);
			} // while (rs.next())

			return contractProducts;

		} catch(Exception e) {ExceptionHandlerServer.handle(e); return null;} finally {DbUtils.close(rs, stmt);}
	}

	@Override
	public List<ContractProductBrand>
				getContractProductsForAddingWearerFunctionToBrand(long contractWearerFunctionID
																			, long brandID)
							throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<ContractProductBrand> contractProducts = new ArrayList<ContractProductBrand>();
		try {
			// Joins the contract's standard inventory on product; an inventory row with a null
			// finishing method matches any finishing method of the contract product. Only products
			// of the wearer function's own contract that are current and not brandless are kept.
			String sqlStatement = SQL_FOR_AVAILABLE_PRODUCTS
					+ "  from CONTRACTPRODUCT CP " +
					"   join CONTRACTSTDINVENTORY CSI " +
					"     on CSI.PRODUCT_ID = CP.PRODUCT_ID " +
					"    and (CSI.FINISHINGMETHOD_ID is null or " +
					"        CSI.FINISHINGMETHOD_ID = CP.FINISHINGMETHOD_ID) " +
					"   join CONTRACTWEARERFUNCTION CWF " +
					"     on CWF.CONTRACTWEARERFUNCTION_ID = CSI.CONTRACTWEARERFUNCTION_ID " +
					"  where CP.CONTRACT_ID = CWF.CONTRACT_ID " +
					"    and CWF.CONTRACTWEARERFUNCTION_ID = ? " +
					"    and CP.ENDDATE >= ? " +
					"    and not exists  " +
					"           (select 1 " +
					"           from CONTRACTPRODUCTMISCELLANEOUS CPM \n" +
					"          where CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID \n" +
					"            and CPM.BRANDLESS = ?) ";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			index = setParametersForAvailableProducts(stmt, index);
			// Language IDs at 1 to 3, then wearer function ID 4, today 5 and "Y" 6; brandID is not
			// bound and only ends up on the returned objects.
			stmt.setLong(index++, contractWearerFunctionID);
			stmt.setDate(index++, new Date(System.currentTimeMillis()));
			stmt.setString(index++, "Y");
			rs = stmt.executeQuery();

			while (rs.next()) {
				ContractProductBrand contractproductbrand = readDataForAvailableProducts(brandID, rs);
				// Each row read here gets the db flag 'I'; the other list loaders leave the flag
				// unset.
				contractproductbrand.setDbFlag('I');
				contractProducts.add(contractproductbrand);
			} // while(rs.next())

			// On failure this method returns an empty list, where the two methods above return
			// null.
			return contractProducts;
		} catch(Exception e) {ExceptionHandlerServer.handle(e); return Collections.emptyList();}
		finally {DbUtils.close(rs, stmt);}
	}

	@Override
	public boolean checkProductInABrand(long contractProductID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;
		// Checks for any link row of the contract product, whatever brand it belongs to.
		String sqlStatement = " select 1 " +
				"   from CONTRACTPRODUCTBRAND " +
				"  where CONTRACTPRODUCT_ID = ? ";

		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, contractProductID);

			rs= stmt.executeQuery();

			// One row is enough; the result is true as soon as a first row exists.
			result = rs.next();

		} catch(Exception e) {ExceptionHandlerServer.handle(e); return result;} finally {DbUtils.close(rs, stmt);}

		return result;
	}

	@Override
	public boolean isContractProductBrandless(long contractID, long productID, long finishingMethodID)
							throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;
		// The finishing method condition is added only when finishingMethodID is above zero; zero
		// or a negative value matches any finishing method.
		String sqlStatement = "select 1" +
				"   from CONTRACTPRODUCT CP \n" +
				"   join CONTRACTPRODUCTMISCELLANEOUS CPM " +
				"     on CPM.CONTRACTPRODUCT_ID = CP.CONTRACTPRODUCT_ID " +
				"  where CP.CONTRACT_ID = ? " +
				"    and CP.PRODUCT_ID = ? " +
				(finishingMethodID > 0 ? "   and CP.FINISHINGMETHOD_ID = ? " : "") +
				"   and CPM.BRANDLESS = ? ";
		try {
			stmt = con.prepareStatement(sqlStatement);

			// The flag's position shifts with the optional filter: with a finishing method,
			// contract 1, product 2, finishing method 3, "Y" 4; without one, "Y" takes position 3.
			int idx = 1;
			stmt.setLong(idx++, contractID);
			stmt.setLong(idx++, productID);
			if (finishingMethodID > 0) stmt.setLong(idx++, finishingMethodID);
			stmt.setString(idx++, "Y");


			rs= stmt.executeQuery();

			result = rs.next();

		} catch(Exception e) {ExceptionHandlerServer.handle(e); return result;} finally {DbUtils.close(rs, stmt);}

		// True when at least one brandless contract product matches; false when none does, or when
		// the handler returns after an error.
		return result;
	}

}//PDContractProductBrand
