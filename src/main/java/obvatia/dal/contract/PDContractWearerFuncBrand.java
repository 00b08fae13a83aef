/*
 * Maps the link rows between contract wearer functions and contract brands (table
 * CONTRACTWEARERFUNCBRAND) to ContractWearerFuncBrand objects, keyed by the pair of wearer
 * function ID and contract brand ID. The constructor passes insert, update and delete SQL to
 * PDPOChild, whose prepared statements reach create, store and remove for binding and running;
 * create and store share their binding in createOrStore. loadAll, load and
 * getAvailableContractWearerFunctionsForBrand read on the connection from Transaction and send any
 * error to ExceptionHandlerServer.handle.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractWearerFuncBrand;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistent Class layer object to manage the wearer function brand
 */
@Repository
public final class PDContractWearerFuncBrand extends PDPOChild<ContractWearerFuncBrand> implements IPDContractWearerFuncBrand {

	/**
	 * Constructor for the class
	 */
	public PDContractWearerFuncBrand() {
		// The delete SQL matches a single function and brand pair, so remove must bind both keys
		// in that order.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		// LOAD is an inherited field, so it can only be assigned once super has run.
		LOAD = getSQLSelectOneRecord();
	}

	/** LoadAll contract wearer functions for brand */
	@Override
	public ArrayList<ContractWearerFuncBrand> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		// The list is created only after the query has run, so an error handled before that point
		// makes the method return null, while a brand with no links yields an empty list.
		ArrayList<ContractWearerFuncBrand> al = null;
		try {
			String loadAll = getSQLSelectAll();

			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<>();
			while (rs.next()) {
				// Column order follows getSQLSelectAll: function ID, brand ID, then CODE and
				// DESCRIPTION from the joined CONTRACTWEARERFUNCTION row, then system user and
				// timestamp.
				int index = 1;
				ContractWearerFuncBrand contractwearerfuncbrand = new ContractWearerFuncBrand(rs.getLong(index++));
				contractwearerfuncbrand.setContractBrandID(rs.getLong(index++));
				contractwearerfuncbrand.setCode(rs.getString(index++));
				contractwearerfuncbrand.setDescription(rs.getString(index++));
				contractwearerfuncbrand.setSystemUserID(rs.getLong(index++));
				contractwearerfuncbrand.setTimestamp(rs.getTimestamp(index++));
				al.add(contractwearerfuncbrand);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return al;
	}

	/** load contract wearer functions for brand */
	@Override
	public void load(ContractWearerFuncBrand contractwearerfuncbrand) throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);

			// Binding order must match the where clause of getSQLSelectOneRecord: function ID
			// first, brand ID second.
			stmt.setLong(index++, contractwearerfuncbrand.getID());
			stmt.setLong(index++, contractwearerfuncbrand.getContractBrandID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// Thrown inside the try, so it reaches ExceptionHandlerServer.handle like any
				// other error.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Reading starts at column 2 because column 1 is the function ID already held by the
			// object; code and description are not selected here and stay as they were.
			index = 2;
			contractwearerfuncbrand.setContractBrandID(rs.getLong(index++));
			contractwearerfuncbrand.setSystemUserID(rs.getLong(index++));
			contractwearerfuncbrand.setTimestamp(rs.getTimestamp(index++));

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/** create or store contract wearer functions for brand */
	public long createOrStore(PreparedStatement stmt, long parentID, ContractWearerFuncBrand contractwearerfuncbrand, long sysUserID, boolean createOperation) throws SQLException {
		// id is never reassigned, so create returns 0 for every insert.
		long id = 0;
		int index = 1;
		// For an insert the first two placeholders are the function ID and the brand ID taken from
		// parentID, matching the insert column list.
		if (createOperation) {
			stmt.setLong(index++, contractwearerfuncbrand.getID());
			stmt.setLong(index++, parentID);
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// For an update the keys come after the two set columns, and the brand ID is taken from
		// the object, not from parentID.
		if (!createOperation) {
			stmt.setLong(index++, contractwearerfuncbrand.getID());
			stmt.setLong(index++, contractwearerfuncbrand.getContractBrandID());
		}
		int rows = stmt.executeUpdate();
		// Only updates are checked for a missing row; an update that matches nothing raises
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/** create the contract wearer functions for brand */
	@Override
	public long create(PreparedStatement stmt, long parentID, ContractWearerFuncBrand po, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	/** store the contract wearer functions for brand */
	@Override
	public void store(PreparedStatement stmt, long parentID, ContractWearerFuncBrand po, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/** get the parent id of contract wearer functions for brand */
	@Override
	public long getParentID(PersistentObject po) {
		ContractWearerFuncBrand contractwearerfuncbrand = (ContractWearerFuncBrand) po;
		// The owning parent of a link row is its contract brand.
		return contractwearerfuncbrand.getContractBrandID();
	}

	/** get the error message contract wearer functions for brand */
	@Override
	public String getErrorMessage(PersistentObject po) {
		ContractWearerFuncBrand contractwearerfuncbrand = (ContractWearerFuncBrand) po;
		return contractwearerfuncbrand.toString();
	}

	/** remove the Contract Wearer Function Brand */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractWearerFuncBrand po) throws SQLException {
		/**
		 * Set field values for deletion of ContractWearerFunctionBrand
		 */
		stmt.setLong(1, po.getID());
		// The parent ID is bound second because the delete SQL names the function column first.
		stmt.setLong(2, parentID);

		/** Execute statement */
		int result = stmt.executeUpdate();

		/**
		 * Throw exception -- no record has been explicitly deleted!
		 */
		if (result < 1) {
			// Deleting a pair that does not exist is reported as an error rather than ignored.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns SQL statement for select all Contract Wearer Function Brand records
	 * 
	 * @return sql statement
	 */
	private static String getSQLSelectAll() {
		// The unqualified CONTRACTBRAND_ID in the where clause refers to the link table, which is
		// the only joined table with that column.
		return " select CWFB.CONTRACTWEARERFUNCTION_ID, \n" + " CWFB.CONTRACTBRAND_ID,                 \n" + " CWF.CODE,                              \n"
				+ " CWF.DESCRIPTION,                       \n" + " CWFB.SYSTEMUSER_ID,                    \n" + " CWFB.TIMESTAMP                         \n"
				+ " from CONTRACTWEARERFUNCBRAND CWFB                                                                 \n"
				+ " join CONTRACTWEARERFUNCTION CWF ON CWF.CONTRACTWEARERFUNCTION_ID = CWFB.CONTRACTWEARERFUNCTION_ID \n"
				+ " where CONTRACTBRAND_ID = ?                                                                          ";
	}

	/**
	 * Returns SQL statement for select one Contract Wearer Function Brand record
	 * 
	 * @return sql statement
	 */
	private static String getSQLSelectOneRecord() {
		return " select CWFB.CONTRACTWEARERFUNCTION_ID, CWFB.CONTRACTBRAND_ID, CWFB.SYSTEMUSER_ID, CWFB.TIMESTAMP \n" + " from CONTRACTWEARERFUNCBRAND CWFB                                                                \n"
				+ " where CWFB.CONTRACTWEARERFUNCTION_ID = ? and CWFB.CONTRACTBRAND_ID = ?                             ";
	}

	/**
	 * Returns SQL statement for create Contract Wearer Function Brand record
	 * 
	 * @return sql statement
	 */
	private static String getSQLInsert() {
		// getParams(4) supplies the placeholders for the four listed columns; createOrStore binds
		// them in this order.
		return " insert into CONTRACTWEARERFUNCBRAND                                      \n"
				+ " (CONTRACTWEARERFUNCTION_ID, CONTRACTBRAND_ID, SYSTEMUSER_ID, TIMESTAMP ) \n" + " values ( " + getParams(4) + " )                                                ";
	}

	/**
	 * Returns SQL statement for update Contract Wearer Function Brand record
	 * 
	 * @return sql statement
	 */
	private static String getSQLUpdate() {
		return " update CONTRACTWEARERFUNCBRAND                             \n" + " set  SYSTEMUSER_ID = ?, TIMESTAMP = ?                      \n"
				+ " where CONTRACTWEARERFUNCTION_ID = ? and CONTRACTBRAND_ID = ? ";
	}

	/**
	 * Returns SQL statement for delete Contract Wearer Function Brand records
	 * 
	 * @return sql statement
	 */
	private static String getSQLDelete() {
		return " delete from CONTRACTWEARERFUNCBRAND where CONTRACTWEARERFUNCTION_ID = ? and CONTRACTBRAND_ID = ? ";
	}

	/**
	 * method to find out the available ContractWearer Function For Brand
	 */
	@Override
	public ArrayList<ContractWearerFuncBrand> getAvailableContractWearerFunctionsForBrand(long contractID, long brandID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractWearerFuncBrand> contractWearerFuncBrand = new ArrayList<>();
		try {
			// The not exists subquery drops every function of the contract already linked to the
			// brand; for example, with functions 10 and 11 on the contract and only 10 linked to
			// the brand, just 11 is returned.
			String sqlStatement = "select CWF.CONTRACTWEARERFUNCTION_ID,\n       CWF.CODE,                     \n"
					+ "       CWF.DESCRIPTION,              \n" + "       CWF.SYSTEMUSER_ID,            \n"
					+ "       CWF.TIMESTAMP                 \n" + "  from CONTRACTWEARERFUNCTION CWF    \n"
					+ " where CWF.CONTRACT_ID = ?           \n" + "   and not exists (select 1          \n"
					+ "          from CONTRACTWEARERFUNCBRAND CWFB                                   \n"
					+ "         where CWFB.CONTRACTWEARERFUNCTION_ID = CWF.CONTRACTWEARERFUNCTION_ID \n"
					+ "           and CWFB.CONTRACTBRAND_ID = ?)                                       ";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, contractID);
			stmt.setLong(index++, brandID);

			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				ContractWearerFuncBrand contractWearerFunctionBrand = new ContractWearerFuncBrand(rs.getLong(index++));
				// The query returns no brand column, so each result gets the requested brand ID,
				// ready to be created as a new link.
				contractWearerFunctionBrand.setContractBrandID(brandID);
				contractWearerFunctionBrand.setCode(rs.getString(index++));
				contractWearerFunctionBrand.setDescription(rs.getString(index++));
				contractWearerFunctionBrand.setSystemUserID(rs.getLong(index++));
				contractWearerFunctionBrand.setTimestamp(rs.getTimestamp(index++));

				contractWearerFuncBrand.add(contractWearerFunctionBrand);
			}

			// Returning inside the try means the trailing null is reached only when an error was
			// handled without being rethrown.
			return contractWearerFuncBrand;

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

}
