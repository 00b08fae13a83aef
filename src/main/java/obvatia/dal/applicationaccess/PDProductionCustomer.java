/*
 * Maps rows of the PRODUCTIONCUSTOMER table to ProductionCustomer objects and back over JDBC. The
 * constructor hands the table's SQL texts to inherited fields of PersistenceDelegate; loadInfo,
 * create and store then receive a PreparedStatement built from one of those texts, so each bind
 * and read index must follow the column order written in the matching SQL builder. The remaining
 * methods open their own statements on Transaction.getConnection(), filter rows by the session's
 * current business unit and pass any exception to ExceptionHandlerServer.handle.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.ProductionCustomer;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductionCustomer
	extends PersistenceDelegate<ProductionCustomer>
	implements IPDProductionCustomer
{
	/**
	 * The SQL texts are built once per instance; changing a column list in any builder below
	 * requires the same change to the index sequences in the load and bind methods.
	 */
	public PDProductionCustomer()
	{
		super();

		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Reads use positions 1 to 8 in the column order of getSQLSelectAll; if the exception handler
	 * returns instead of throwing, the result is null when the failure came before the list was
	 * created.
	 */
	@Override
	public ArrayList<ProductionCustomer> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductionCustomer> al = null;
		String sqlStatement, sqlWhere;
		try
		{
			sqlStatement = getSQLSelectAll();
			sqlWhere = getSQLWhere(sc);
			// A null clause means the criteria add no filter, so no variables are bound; otherwise
			// the clause is joined with AND onto the always-true base condition.
			if(sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			if(sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList<ProductionCustomer>();
			while(rs.next())
			{
				// The index restarts at 1 for every row; column 1 is the ID passed to the
				// constructor and the next seven columns feed the setters in select order.
				int index = 1;
				ProductionCustomer productionCustomer = new ProductionCustomer(rs.getLong(index++));
				productionCustomer.setBusinessUnitID(rs.getLong(index++));
				productionCustomer.setDistributionPointID(rs.getLong(index++));
				productionCustomer.setInternalCustomerNumber(rs.getLong(index++));
				productionCustomer.setCreationTimestamp(rs.getTimestamp(index++));
				productionCustomer.setCreationUserID(rs.getLong(index++));
				productionCustomer.setSystemUserID(rs.getLong(index++));
				// Column 8 is the last one, so the index is not advanced.
				productionCustomer.setTimestamp(rs.getTimestamp(index));
				al.add(productionCustomer);
			}
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * The statement is expected to be the LOAD text, whose only placeholder is the ID; binding it
	 * at 1 leaves index at 2, so the reads start at BUSINESSUNIT_ID and skip the ID column.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ProductionCustomer productionCustomer) throws SQLException
	{
		int index = 1;
		ResultSet rs = null;
		try
		{
			stmt.setLong(index++, productionCustomer.getID());
			rs = stmt.executeQuery();
			// An empty result is reported as an SQLException carrying the NO_DATA_FOUND vendor
			// code rather than leaving the object partly filled.
			if(!rs.next())
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			productionCustomer.setBusinessUnitID(rs.getLong(index++));
			productionCustomer.setDistributionPointID(rs.getLong(index++));
			productionCustomer.setInternalCustomerNumber(rs.getLong(index++));
			productionCustomer.setCreationTimestamp(rs.getTimestamp(index++));
			productionCustomer.setCreationUserID(rs.getLong(index++));
			productionCustomer.setSystemUserID(rs.getLong(index++));
			productionCustomer.setTimestamp(rs.getTimestamp(index));
		}
		finally
		{
			// Only the result set is closed here because the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * For a create, stmt must be the INSERT text: ID at 1 and the seven fields at 2 to 8. For a
	 * store, it must be the UPDATE text: the fields at 1 to 7 and the ID in the WHERE clause at 8.
	 * Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, ProductionCustomer productionCustomer, long sysUserID, boolean createOperation) throws SQLException
	{
		long id = 0L;
		int index = 1;
		int rows;
		if(createOperation)
		{
			try
			{
				// Any failure while getting the next ID is rethrown as an SQLException with a
				// localized message.
				id = getTableNextID("PRODUCTIONCUSTOMER");
			}
			catch(Exception ex)
			{
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
			}
			// The new ID is written back to the object before binding, so the caller sees it even
			// though it is also returned.
			productionCustomer.setID(id);
			stmt.setLong(index++, productionCustomer.getID());
		}
		stmt.setLong(index++, productionCustomer.getBusinessUnitID());
		stmt.setLong(index++, productionCustomer.getDistributionPointID());
		stmt.setLong(index++, productionCustomer.getInternalCustomerNumber());
		stmt.setTimestamp(index++, productionCustomer.getCreationTimestamp());
		stmt.setLong(index++, productionCustomer.getCreationUserID());
		// SYSTEMUSER_ID takes the caller's sysUserID and TIMESTAMP takes the current time; neither
		// value is copied back into the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
		if(!createOperation)
			stmt.setLong(index, productionCustomer.getID());
		rows = stmt.executeUpdate();
		// On update, zero affected rows means no record has this ID, which is reported as
		// NO_DATA_FOUND; an insert is not checked this way.
		if(!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ProductionCustomer productionCustomer, long sysUserID) throws SQLException
	{
		return createOrStore(stmt, productionCustomer, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ProductionCustomer productionCustomer, long sysUserID) throws SQLException
	{
		createOrStore(stmt, productionCustomer, sysUserID, false);
	}

	/**
	 * The condition "0 = 0" is always true, so getCollection can always append criteria with a
	 * leading AND.
	 */
	private static String getSQLSelectAll()
	{
		return
			" select PRODUCTIONCUSTOMER_ID, BUSINESSUNIT_ID, DISTRIBUTIONPOINT_ID, INTERNALCUSTOMERNUMBER, CREATIONTIMESTAMP, CREATIONUSER_ID, SYSTEMUSER_ID, TIMESTAMP " +
			" from PRODUCTIONCUSTOMER " +
			" where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord()
	{
		return "" +
			" select PRODUCTIONCUSTOMER_ID, BUSINESSUNIT_ID, DISTRIBUTIONPOINT_ID, INTERNALCUSTOMERNUMBER, CREATIONTIMESTAMP, CREATIONUSER_ID, SYSTEMUSER_ID, TIMESTAMP " +
			" from PRODUCTIONCUSTOMER " +
			" where PRODUCTIONCUSTOMER_ID = ? ";
	}

	private static String getSQLInsert()
	{
		return "" +
				" insert into PRODUCTIONCUSTOMER " +
				" (PRODUCTIONCUSTOMER_ID, BUSINESSUNIT_ID, DISTRIBUTIONPOINT_ID, INTERNALCUSTOMERNUMBER, CREATIONTIMESTAMP, CREATIONUSER_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(8) + " )";
	}

	private static String getSQLUpdate()
	{
		return "" +
				" update PRODUCTIONCUSTOMER " +
				" set  BUSINESSUNIT_ID = ?, DISTRIBUTIONPOINT_ID = ?, INTERNALCUSTOMERNUMBER = ?, CREATIONTIMESTAMP = ?, CREATIONUSER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where PRODUCTIONCUSTOMER_ID = ? ";
	}

	private static String getSQLDelete()
	{
		return " delete from PRODUCTIONCUSTOMER " +
				" where PRODUCTIONCUSTOMER_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo()
	{
		return " select SYSTEMUSER_ID, TIMESTAMP from PRODUCTIONCUSTOMER " +
				" where PRODUCTIONCUSTOMER_ID = ? " +
				"for update ";
	}

	/**
	 * Returns -1 when the distribution point has no row in the current business unit, and also
	 * after a handled exception; if several rows match, the first returned row wins.
	 */
	@Override
	public long getInternalCustomerNoForDistributionPoint(long distributionPointID) throws ServerArchipelException
	{
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sqlStatement =
					"select PC.INTERNALCUSTOMERNUMBER\r\n" +
					"  from PRODUCTIONCUSTOMER PC\r\n" +
					" where PC.DISTRIBUTIONPOINT_ID = ?\r\n" +
					"   and PC.BUSINESSUNIT_ID = ?";
			stmt = conn.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, distributionPointID);
			stmt.setLong(index, getSession().getCurrentBusinessUnit().getID());
			rs = stmt.executeQuery();
			if(!rs.next())
				return -1L;
			return rs.getLong(1);
		}
		catch(Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
			return -1L;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Every row matching the distribution point and current business unit is updated; the affected
	 * row count is not checked, so no match passes silently.
	 */
	@Override
	public void storeProductionCustomerNoPerDistributionPoint(long distributionPointID, long newInternalCustomerNumber) throws ServerArchipelException
	{
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		try
		{
			String sqlStatement =
					"update PRODUCTIONCUSTOMER PC\r\n" +
					"   set PC.INTERNALCUSTOMERNUMBER = ?, PC.SYSTEMUSER_ID = ?, PC.TIMESTAMP = ?\r\n" +
					" where PC.DISTRIBUTIONPOINT_ID = ?\r\n" +
					"   and PC.BUSINESSUNIT_ID = ?\r\n";
			stmt = conn.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, newInternalCustomerNumber);
			// Unlike createOrStore, the user ID comes from the delegate itself, not from a
			// parameter.
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index++, distributionPointID);
			stmt.setLong(index, getSession().getCurrentBusinessUnit().getID());
			stmt.executeUpdate();
		}
		catch(Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Removes every matching row for the distribution point within the current business unit only;
	 * rows of other business units are kept.
	 */
	@Override
	public void removeProductionCustomerPerDistributionPoint(long distributionPointID) throws ServerArchipelException
	{
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		try
		{
			String sqlStatement =
					"delete from PRODUCTIONCUSTOMER PC\r\n" +
					" where PC.DISTRIBUTIONPOINT_ID = ?\r\n" +
					"   and PC.BUSINESSUNIT_ID = ?";
			stmt = conn.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, distributionPointID);
			stmt.setLong(index, getSession().getCurrentBusinessUnit().getID());
			stmt.executeUpdate();
		}
		catch(Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}

	/**
	 * Resolves an internal customer number to its distribution point together with the department
	 * and customer above it, using one join query; returns null when nothing matches or after a
	 * handled exception.
	 */
	@Override
	public DistributionPoint getDistributionPointForInternalCustomerNo(long internalCustomerNumber) throws ServerArchipelException
	{
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DistributionPoint distributionPoint = null;
		try
		{
			String sqlStatement =
					"select DP.DISTRIBUTIONPOINT_ID,\r\n" +
					"       DP.DISTRIBUTIONPOINTNUMBER,\r\n" +
					"       D.DEPARTMENT_ID,\r\n" +
					"       D.DEPARTMENTNUMBER,\r\n" +
					"       C.CUSTOMER_ID,\r\n" +
					"       C.CUSTOMERNUMBER\r\n" +
					"  from DISTRIBUTIONPOINT DP\r\n" +
					"  join PRODUCTIONCUSTOMER PC\r\n" +
					"    on PC.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\r\n" +
					"  join DEPARTMENT D\r\n" +
					"    on D.DEPARTMENT_ID = DP.DEPARTMENT_ID\r\n" +
					"  join CUSTOMER C\r\n" +
					"    on C.CUSTOMER_ID = D.CUSTOMER_ID\r\n" +
					" where PC.BUSINESSUNIT_ID = ?\r\n" +
					"   and PC.INTERNALCUSTOMERNUMBER = ?";
			stmt = conn.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
			stmt.setLong(index, internalCustomerNumber);
			rs = stmt.executeQuery();
			if(rs.next())
			{
				// The index is 2 after binding the two parameters, so it is reset to 1 before
				// reading the columns.
				index = 1;
				distributionPoint = new DistributionPoint(rs.getLong(index++));
				distributionPoint.setDistributionPointNumber(rs.getLong(index++));

				Department dep = new Department(rs.getLong(index++));
				dep.setNumber(rs.getLong(index++));

				Customer cust = new Customer(rs.getLong(index++));
				cust.setNumber(rs.getLong(index));
				// The chain is linked from the bottom up: customer into department, then
				// department into distribution point.
				dep.setCustomer(cust);
				distributionPoint.setDepartment(dep);
			}
		}
		catch(Exception ex)
		{
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return distributionPoint;
	}

}
