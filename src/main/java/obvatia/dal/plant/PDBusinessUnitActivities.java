/*
 * Persists which activities are assigned to a business unit in BUSINESSUNITACTIVITIES, where each
 * row is keyed by business unit ID and activity ID. The constructor gives PDPOChild its insert,
 * update and delete SQL, and PDPOChild then calls create, store and remove with a prepared
 * statement and the parent business unit ID. After create or store, the hooks save the internal
 * activities through genericStoreAll. Reads use dedicated joins against businessunit and activity,
 * and loadAll also fills in descriptions, the service employee and the internal activities. Every
 * statement runs on the connection from Transaction, SQL errors go to ExceptionHandlerServer, and
 * the read methods then return null or false.
 */
package obvatia.dal.plant;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.BusinessUnitActivities;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.Activity;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PDPOChild;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDBusinessUnitActivities extends PDPOChild<BusinessUnitActivities>
implements IPDBusinessUnitActivities {
	private IPDInternalBUActivities pdInternalBUActivities;

	private IPDEmployee pdEmployee;

	/**
	 * Description helper. It must be initialized with ACTIVITY_DESC, which postConstruct does,
	 * before loadAll asks it for activity codes and descriptions.
	 */
	private final DescriptionObjectPDHelper pdDescr;

	@Autowired
	public PDBusinessUnitActivities(DescriptionObjectPDHelper pdDescriptionObject)
	{
		// The placeholder order in these statements fixes the bind order used below. The insert
		// binds business unit, activity, user, time, invoicing unit and employee. The update binds
		// its four set columns first and the two keys last. The delete binds business unit and
		// then activity.
		super(
			"insert into BUSINESSUNITACTIVITIES (businessunit_id, activity_id, systemuser_id, timestamp, " +
			"invoicedbybusinessunit_id, serviceemployee_id) " +
			"values (?, ?, ?, ?, ?, ?)",
			"update BUSINESSUNITACTIVITIES set systemuser_id = ?, timestamp = ?, invoicedbybusinessunit_id = ?, " +
			"serviceemployee_id = ? " +
			"  where  businessunit_id = ? and  activity_id = ?",
			"delete from BUSINESSUNITACTIVITIES where businessunit_id = ? and activity_id = ?"
		);

		pdDescr = pdDescriptionObject;
	}
	
	@PostConstruct
	public void postConstruct()
	{
		// Runs after construction and injection, so the helper is ready before any load uses it.
		pdDescr.initialize("ACTIVITY_DESC");
	}

	/**
	 * Loads all the activities of a Business Unit with a dedicated query
	 * instead of the generic implementation, joining the invoicing business
	 * unit and the activity.
	 */
	@Override
	public ArrayList<BusinessUnitActivities> loadAll(long parentID) throws ServerArchipelException
	{
		// Get Connection
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		try
		{
			// These are inner joins, so an assignment whose invoicing business unit or activity
			// row is missing is not returned. Columns are read by position, so the select list
			// order must match the getter sequence below.
			String loadAllopt = "select bua.activity_id, bua.systemuser_id, bua.timestamp, \n" + //
					"       bua.invoicedbybusinessunit_id, invoiceBU.code, invoiceBU.description \n" + //
					"\t\t\t\t,a.code, a.active, a.legacyactivitycode, bua.serviceemployee_id \n" + //
					"from businessunitactivities bua, businessunit invoiceBU, activity a \n" + //
					"where bua.invoicedbybusinessunit_id = invoiceBU.businessunit_id and \n" + //
					"\t\t\t bua.activity_id = a.activity_id and \n" + //
					"      bua.businessunit_id = ? ";

			stmtLoadAll = con.prepareStatement(loadAllopt);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			BusinessUnitActivities bua;

			// Execute and load into ArrayList
			ArrayList<BusinessUnitActivities> objectList = new ArrayList<BusinessUnitActivities>();
			while (rs.next()) // Create Objects
			{
				// The index starts at 1 and each getter advances it. For example,
				// invoicedbybusinessunit_id is column 4 and serviceemployee_id is column 10.
				int i = 1;
				bua = new BusinessUnitActivities(rs.getLong(i++));
				bua.setSystemUserID(rs.getLong(i++));
				bua.setTimestamp(rs.getTimestamp(i++));
				bua.setInvoicedbyBussinesUnit(new BusinessUnit(rs.getLong(i++)));
				bua.getInvoicedbyBussinesUnit().setCode(rs.getString(i++));
				bua.getInvoicedbyBussinesUnit().setDescription(rs.getString(i++));
				// Activity
				bua.setCode(rs.getString(i++));
				// Only the exact string "Y" gives true; "N", null or any other value gives false.
				bua.setActive("Y".equals(rs.getString(i++)));
				bua.setLegacyActivityCode(rs.getString(i++));
				// Employee
				long serviceEmployeeID = rs.getLong(i++);
				// getLong returns 0 for SQL NULL, so wasNull is what tells a missing service
				// employee apart. In that case no Employee is set and no employee info is loaded.
				if (!rs.wasNull())
				{
					bua.setServiceEmployee(new Employee(serviceEmployeeID));
					pdEmployee.loadInfo(bua.getServiceEmployee());
				}
				// For each row, further lookups run on the same transaction connection while this
				// result set is still open.
				bua.setAllDescriptions(pdDescr.loadCodesAndDescriptions(bua.getID()));
				bua.setInternalBUActivities(pdInternalBUActivities.
						getAllInternalBUActivitiesForActivityAndBU(bua.getID(), parentID));
				objectList.add(bua);
			}
			return objectList;
		}
		catch (SQLException sqle)
		{
			ExceptionHandlerServer.handle(sqle);
			// Reached only if the handler returns instead of throwing, and callers then get null
			// rather than an empty list.
			return null;
		}
		finally
		{
			// Closes the result set and statement only; the connection stays with Transaction.
			DbUtils.close(rs, stmtLoadAll);
		}
	} // loadAll

	@Override
	public void load(BusinessUnitActivities obj) throws ServerArchipelException
	{
		BusinessUnitActivities bua = obj;
		try
		{
			// this will load the activity description
			genericLoad(bua, Activity.class);
			// this will load the about business unit - back reference
			if (bua.getInvoicedbyBussinesUnit() != null)
			{
				// Loaded only when an invoicing business unit is already set on the object.
				genericLoadInfo(bua.getInvoicedbyBussinesUnit());
			}
			SelectionCriteria sc = new SelectionCriteria();

			// Passes -1 where loadAll passes the parent business unit ID.
			bua.setInternalBUActivities(pdInternalBUActivities
					.getAllInternalBUActivitiesForActivityAndBU(bua.getID(), -1));

		}
		catch (Exception e)
		{
			// Any exception, not only SQL ones, reaches the handler, and the object may be left
			// partly loaded.
			ExceptionHandlerServer.handle(e);
		}
	}

	/**
	 * Returns null when the pair has no assignment row. Otherwise the activity is loaded
	 * generically, and only the invoicing unit's ID, code and description come from this row.
	 */
	@Override
	public PersistentObject loadBUA(long activityId, long buID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sql = "SELECT bua.invoicedbybusinessunit_id, bu.code, bu.description " + //
					" FROM businessunitactivities bua, businessunit bu " + //
					" where bua.invoicedbybusinessunit_id=bu.businessunit_id and bua.businessunit_id=? and " + // parent
					"bua.activity_id=? ";
			stmt = con.prepareStatement(sql);
			// The business unit is bound first, matching the where clause order;
			// existsBUActivityForBUandActivity binds in the opposite order.
			stmt.setLong(1, buID);
			stmt.setLong(2, activityId);
			rs = stmt.executeQuery();
			if (!rs.next())
				return null;
			BusinessUnitActivities bua = new BusinessUnitActivities(activityId);
			genericLoad(bua, Activity.class);
			bua.setInvoicedbyBussinesUnit(new BusinessUnit(rs.getLong(1)));
			bua.getInvoicedbyBussinesUnit().setCode(rs.getString(2));
			bua.getInvoicedbyBussinesUnit().setDescription(rs.getString(3));
			return bua;
		}
		catch (Exception e)
		{
			// Also passes the session user's name to the handler.
			ExceptionHandlerServer.handle(e, getSession().getSysUserProfile().getName());
			return null;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, BusinessUnitActivities po, long sysUserID)
	throws SQLException
	{
		BusinessUnitActivities bua = po;
		// Store the System date
		java.sql.Timestamp sysDate = new java.sql.Timestamp(
				System.currentTimeMillis());
		stmt.setLong(1, parentID);
		stmt.setLong(2, bua.getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, sysDate);
		// Requires an invoicing business unit, because its ID is read without a null check; the
		// same holds in store.
		stmt.setLong(5, bua.getInvoicedbyBussinesUnit().getID());
		// A missing service employee is written as SQL NULL of type NUMERIC, which loadAll later
		// detects with wasNull.
		if (bua.getServiceEmployee() == null)
			stmt.setNull(6, Types.NUMERIC);
		else
			stmt.setLong(6, bua.getServiceEmployee().getID());
		stmt.execute();
		// Returns the activity ID, since within its parent business unit the row is keyed by the
		// activity.
		return bua.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, BusinessUnitActivities po, long sysUserID)
	throws SQLException
	{
		BusinessUnitActivities bua = po;
		// Store the System date
		java.sql.Timestamp sysDate = new java.sql.Timestamp(
				System.currentTimeMillis());
		// The index walks the update's placeholders: positions 1 to 4 are the set columns, then 5
		// is the business unit and 6 is the activity.
		int index = 1;
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, sysDate);
		stmt.setLong(index++, bua.getInvoicedbyBussinesUnit().getID());
		if (bua.getServiceEmployee() == null)
			stmt.setNull(index++, Types.NUMERIC);
		else
			stmt.setLong(index++, bua.getServiceEmployee().getID());
		// where parameters
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, bua.getID());

		int rows = stmt.executeUpdate();
		// Zero rows updated means the assignment does not exist. This is reported as an
		// SQLException that carries the NO_DATA_FOUND code.
		if (rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void storeBusinessUnitActivities(BusinessUnitActivities po, long parentID)
	throws ServerArchipelException
	{
		final Connection con = Transaction.getConnection();
		long sysUserID = getSysUserID();
		PreparedStatement stmt = null;
		try
		{
			// Runs the update outside PDPOChild's generic flow but keeps the hook order:
			// actionsBeforeStore, then store, then actionsAfterStore, which saves the internal
			// activities.
			stmt = con.prepareStatement(STORE);
			BusinessUnitActivities bua = po;
			actionsBeforeStore(bua);
			store(stmt, parentID, po, sysUserID);
			actionsAfterStore(bua);
		}
		catch (SQLException sqle)
		{
			ExceptionHandlerServer.handle(sqle);
			return;
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}

	@Override
	protected void actionsAfterCreatePO(BusinessUnitActivities obj) throws ServerArchipelException
	{
		// Internal activities are saved with the activity ID as their parent ID.
		genericStoreAll(obj.getID(), obj.getInternalBUActivities());
	}

	@Override
	protected void actionsAfterStore(BusinessUnitActivities obj) throws ServerArchipelException
	{
		genericStoreAll(obj.getID(), obj.getInternalBUActivities());
	}

	@Override
	protected String getErrorMessage(PersistentObject po)
	{
		BusinessUnitActivities bua = (BusinessUnitActivities) po;
		return "BusinessUnitActivity " + bua.getCode();
	}

	@Override
	protected long getParentID(PersistentObject po)
	{
		BusinessUnitActivities bua = (BusinessUnitActivities) po;
		// Gives the activity ID as the parent ID under which child objects are stored.
		return bua.getID();
	}

	/**
	 * Removes the activity assignment of a business unit
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, BusinessUnitActivities po)
	throws SQLException
	{
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		int result = stmt.executeUpdate();
		// Deleting no row is treated as NO_DATA_FOUND, the same as a failed update.
		if (result < 1)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// It's missing the delete of the child of activity
	}

	@Override
	public void removeBusinessUnitActivities(long parentID, long activityID)
	throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Uses the same REMOVE statement as remove, but takes raw IDs instead of an object.
			stmt = con.prepareStatement(REMOVE);
			stmt.setLong(1, parentID);
			stmt.setLong(2, activityID);
			int rows = stmt.executeUpdate();
			if (rows == 0)
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
			return;
		}
		finally
		{
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList getAllBusinessUnitActivities(long businessUnitID) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try
		{
			// The description subselect carries the first placeholder, so the language ID is bound
			// at position 1 and the business unit at position 2. Rows are ordered by activity
			// code.
			String sqlStatement = "select A.ACTIVITY_ID, B.CODE, " +
					PDPOChild.getCFsDescriptionSubSelect("A.ACTIVITY_ID", "ACTIVITY") +
					" from BUSINESSUNITACTIVITIES A, ACTIVITY B where A.ACTIVITY_ID = B.ACTIVITY_ID " +
					"AND A.BUSINESSUNIT_ID = ?" +
					" ORDER BY B.CODE ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, businessUnitID);
			rs = stmt.executeQuery();
			// The fetch size only sizes the list initially.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next())
			{
				rs.getLong(1);
				Activity activity = new Activity(rs.getLong(1));
				activity.setCode(rs.getString(2));
				// Each Activity gets one description in the session's current language, taken from
				// the subselect column.
				activity.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(3)));
				al.add(activity);
			}
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
			return null;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public boolean existsBUActivityForBUandActivity(long businessUnitID, long activityID)
	throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;
		try
		{
			// Selecting a constant is enough here, because only whether a row exists matters.
			String sqlStatement = "select 1\n" +
			"  from BUSINESSUNITACTIVITIES BUA\n" +
			" where BUA.ACTIVITY_ID = ?\n" +
			"   and BUA.BUSINESSUNIT_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, activityID);
			stmt.setLong(idx, businessUnitID);
			rs = stmt.executeQuery();
			// True when at least one row matches the pair.
			result = rs.next();
		}
		catch (SQLException sqle)
		{
			ExceptionHandlerServer.handle(sqle);
			return result;
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}
		return result;
	}

} // class
