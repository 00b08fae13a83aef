/*
 * Maps WearerEmploymentLink objects to and from WEAREREMPLOYMENT_LINK rows. The constructor fills
 * the inherited CREATE, STORE, LOAD and REMOVE statements, whose placeholder and column order must
 * match the indexes that createOrStore binds and loadInfo reads. loadRelatedInfo and
 * loadRelatedInfoForInvoice run their own join queries to fill in linked distribution point,
 * department, customer, wearer, locker and cost center data. The query methods pass any exception
 * to ExceptionHandlerServer.handle instead of letting it propagate directly.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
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
 * Handles the persistence for the <code>WEAREREMPLOYMENT_LINK</code> table. It provides methods for creating, storing, loading, removing one or
 * a collection of <code>WearerEmploymentLink</code> objects. It extends from the <code>PersistenceDelegate<WearerEmploymentLink></code> class.<br>
 * It also implements the <code>IPDWearerEmploymentLink</code> interface which contains several specific
 * methods for the <code>WearerEmploymentLink</code> objects.
 */
@Repository
public final class PDWearerEmploymentLink extends PersistenceDelegate<WearerEmploymentLink> implements IPDWearerEmploymentLink {
	/**
	 * Default constructor for this class. Initializes the base class with the following sql statements: <ul> <li>create the default SQL
	 * statement for creating a <code>WearerEmploymentLink</code> object)</li> <li>create the default SQL statement for storing a
	 * <code>WearerEmploymentLink</code> object)</li> <li>create the default SQL statement for removing a <code>WearerEmploymentLink</code>
	 * object)</li> </ul>
	 */
	public PDWearerEmploymentLink() {
		// On insert createOrStore binds eight values in this column order: 1 id, 2 wearer
		// employment, 3 distribution point link, 4 search name, 5 name, 6 number, 7 system user, 8
		// timestamp.
		CREATE = "insert into WEAREREMPLOYMENT_LINK (weareremployment_link_id, weareremployment_id, "
		        + "distributionpoint_link_id, wearersearchname, wearername, wearernumber " + "\t, systemuser_id, timestamp) values (" + getParams(8) + ")";
		// The key comes last here, so on update createOrStore binds the ID after the timestamp, as
		// parameter 8.
		STORE = "update WEAREREMPLOYMENT_LINK set weareremployment_id = ?, distributionpoint_link_id = ?, wearersearchname = ?, wearername = ?, "
		        + "wearernumber = ?, systemuser_id = ?, timestamp = ? where weareremployment_link_id = ?";
		// loadInfo reads these columns by position, so adding or reordering a column means
		// changing its getXxx indexes.
		LOAD = "select weareremployment_link_id, weareremployment_id, distributionpoint_link_id, wearersearchname, wearername, wearernumber "
		        + "\t, systemuser_id, timestamp from WEAREREMPLOYMENT_LINK where weareremployment_link_id = ? ";
		REMOVE = "delete from WEAREREMPLOYMENT_LINK where weareremployment_link_id = ?";
	}

	/**
	 * Returns a collection of <code>WearerEmploymentLink</code> objects.
	 *
	 * @param sc The selection where clause
	 * @exception ServerArchipelException If any database exception occurs
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The constant 0=0 condition lets optional criteria be appended with AND without
			// checking whether a WHERE clause already exists; only the ID, user and timestamp are
			// loaded.
			String sqlStatement = "SELECT weareremployment_link_id, systemuser_id, timestamp FROM WEAREREMPLOYMENT_LINK " + "WHERE 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when criteria were appended, so the number of bound values
			// matches the placeholders in the statement.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size is only a driver hint and serves here as the initial capacity; a
			// value of 0 still gives a growing list.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				WearerEmploymentLink weareremploymentlink = new WearerEmploymentLink(id);
				weareremploymentlink.setSystemUserID(rs.getLong(2));
				weareremploymentlink.setTimestamp(rs.getTimestamp(3));
				al.add(weareremploymentlink);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// If handle returns, the caller gets null when the failure came before the list was
			// created, or otherwise a list holding the rows read so far.
			return al;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/*
	 * @see PersistenceDelegate#loadInfo()
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, WearerEmploymentLink po) throws Exception {
		WearerEmploymentLink weareremploymentlink = po;
		// The statement must be prepared from LOAD, whose single parameter is the link ID.
		stmt.setLong(1, weareremploymentlink.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// The code is passed as the SQLException vendor code, so callers can tell a
				// missing row from other database errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			long id2 = rs.getLong(2);
			// getLong returns 0 for SQL NULL, so wasNull is checked to give a null employment
			// rather than one with ID 0, matching the setNull in createOrStore.
			if (rs.wasNull()) {
				weareremploymentlink.setWearerEmployment(null);
			} else {
				weareremploymentlink.setWearerEmployment(new WearerEmployment(id2));
			}
			// No null check is made here: a NULL column yields a link with ID 0.
			weareremploymentlink.setDistributionPoint(new DistributionPointLink(rs.getLong(3)));
			weareremploymentlink.setWearerSearchName(rs.getString(4));
			weareremploymentlink.setWearerName(rs.getString(5));
			weareremploymentlink.setWearerNumber(rs.getLong(6));
			weareremploymentlink.setSystemUserID(rs.getLong(7));
			weareremploymentlink.setTimestamp(rs.getTimestamp(8));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Stores or creates the <code>WearerEmploymentLink</code>
	 *
	 * @param stmt The prepared statement to be used for save
	 * @param po The <code>WearerEmploymentLink</code> object which is to be saved to the database
	 * @param sysUserID The user ID performing the operation
	 * @param createOperation A boolean which indicates whether the operation needs to be an insert or an update.
	 * @exception Exception Throws an exception with the database error message.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		WearerEmploymentLink weareremploymentlink = (WearerEmploymentLink) po;
		// On insert the new ID comes from getTableNextID and is written to the object before the
		// statement runs, so the object keeps it even if executeUpdate fails.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "WEAREREMPLOYMENT_LINK");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		if (weareremploymentlink.getWearerEmployment() != null) {
			stmt.setLong(index++, weareremploymentlink.getWearerEmployment().getID());
		} else {
			// A missing employment is stored as NULL, which loadInfo turns back into a null
			// employment.
			stmt.setNull(index++, Types.NUMERIC);
		}
		// The distribution point must be set, because its ID is read without a null check.
		stmt.setLong(index++, weareremploymentlink.getDistributionPoint().getID());
		stmt.setString(index++, weareremploymentlink.getWearerSearchName());
		stmt.setString(index++, weareremploymentlink.getWearerName());
		stmt.setLong(index++, weareremploymentlink.getWearerNumber());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is always the current time, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update that affects no row is reported; an insert returns the new ID, and an
		// update returns 0.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * @see PersistenceDelegate#create()
	 */
	@Override
	public long create(PreparedStatement stmt, WearerEmploymentLink po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	/**
	 * @see PersistenceDelegate#store()
	 */
	@Override
	public void store(PreparedStatement stmt, WearerEmploymentLink po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * @see IPDWearerEmploymentLink#loadRelatedInfo()
	 */
	@Override
	public void loadRelatedInfo(Connection con, WearerEmploymentLink wempLink) throws ServerArchipelException {
		// Uses the caller's connection and closes only its own statement and result set.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select WEMP.WEARERNUMBER, WEMP.WEARERNAME, WEMP.DISTRIBUTIONPOINT_LINK_ID, "
			        + "DIP.DISTRIBUTIONPOINTNUMBER, DIP.DESCRIPTION, DIP.DEPARTMENT_LINK_ID, DEP.DEPARTMENTNUMBER, "
			        + "DEP.DESCRIPTION, DEP.CUSTOMER_LINK_ID, CUST.CUSTOMERNUMBER, CUST.NAME "
			        + "from WEAREREMPLOYMENT_LINK WEMP, DISTRIBUTIONPOINT_LINK DIP, DEPARTMENT_LINK DEP, CUSTOMER_LINK CUST "
			        + "where WEMP.WEAREREMPLOYMENT_LINK_ID = ? and " + "WEMP.DISTRIBUTIONPOINT_LINK_ID = DIP.DISTRIBUTIONPOINT_LINK_ID and "
			        + "DIP.DEPARTMENT_LINK_ID = DEP.DEPARTMENT_LINK_ID and " + "DEP.CUSTOMER_LINK_ID = CUST.CUSTOMER_LINK_ID ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, wempLink.getID());
			rs = stmt.executeQuery();
			// The inner joins return a row only when the distribution point, department and
			// customer links all exist; otherwise this exception is raised and then passed to
			// handle by the catch below.
			if (!rs.next()) {
				throw new ExhaustedResultSetException(getResourceBundle().getString("No_data_found"));
			}
			wempLink.setWearerNumber(rs.getLong(1));
			wempLink.setWearerName(rs.getString(2));
			DistributionPointLink distributionPointLink = new DistributionPointLink(rs.getLong(3));
			distributionPointLink.setDistributionPointNumber(rs.getLong(4));
			distributionPointLink.setDescription(rs.getString(5));
			DepartmentLink departmentLink = new DepartmentLink(rs.getLong(6));
			departmentLink.setDepartmentNumber(rs.getLong(7));
			departmentLink.setDescription(rs.getString(8));
			CustomerLink customerLink = new CustomerLink(rs.getLong(9));
			customerLink.setCustomerNumber(rs.getLong(10));
			customerLink.setName(rs.getString(11));
			departmentLink.setCustomerLink(customerLink);
			distributionPointLink.setDepartmentLink(departmentLink);
			wempLink.setDistributionPoint(distributionPointLink);
			WearerEmployment we = new WearerEmployment(wempLink.getID());
			// The wearer is built only from the number and name just copied from the link row.
			Wearer wearer = new Wearer();
			wearer.setWearerNumber(wempLink.getWearerNumber());
			wearer.setFullName(wempLink.getWearerName());
			we.setWearer(wearer);
			wempLink.setWearerEmployment(we);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * @see IPDWearerEmploymentLink#loadRelatedInfoForInvoice()
	 */
	@Override
	public void loadRelatedInfoForInvoice(WearerEmployment wemp) throws ServerArchipelException {
		// wemp's ID is bound as the WEAREREMPLOYMENT_LINK_ID, so the caller must pass an
		// employment carrying a link ID.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The outer joins keep the link row even when it has no employment, wearer or locker, but
		// the comma join to distributionpoint drops it when no distribution point matches.
		try {
			/*
			 * The wearer name is read from WEARER (FULLNAME); WEARERNAME of WEAREREMPLOYMENT_LINK is only used when no FULLNAME is found.
			 */
			String sqlStatement = "select WEMP.WEARERNUMBER, W.FULLNAME, WEMP.WEARERNAME, W.CUSTOMEREMPLOYEENUMBER, "
			        + "WE.LOCKER_ID, L.BANK, L.LOCKER, WEMP.DISTRIBUTIONPOINT_LINK_ID , dp.costcenter_id "
			        + "from WEAREREMPLOYMENT_LINK WEMP left outer join ( "
			        + "WEAREREMPLOYMENT WE left outer join WEARER W on WE.WEARER_ID = W.WEARER_ID "
			        + "left outer join LOCKER L on WE.LOCKER_ID = L.LOCKER_ID ) " + "on WEMP.WEAREREMPLOYMENT_ID = WE.WEAREREMPLOYMENT_ID , "
			        + "distributionpoint dp " + "where " + "WEMP.WEAREREMPLOYMENT_LINK_ID = ? and " + "dp.distributionpoint_id = wemp.distributionpoint_link_id";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, wemp.getID());
			rs = stmt.executeQuery();
			// With no row, wemp is left unchanged and no error is raised.
			if (rs.next()) {
				// An existing Wearer is reused and only the fields read here are overwritten.
				if (wemp.getWearer() == null) {
					wemp.setWearer(new Wearer());
				}
				wemp.getWearer().setWearerNumber(rs.getLong(1));
				String fullName = rs.getString(2);
				if (!rs.wasNull()) {
					wemp.getWearer().setFullName(fullName);
				} else {
					wemp.getWearer().setFullName(rs.getString(3));
				}
				wemp.getWearer().setCustomerEmployeeNumber(rs.getString(4));
				// read only to check whether a locker is assigned
				rs.getLong(5);
				// A Locker is created only when LOCKER_ID is not NULL; otherwise any locker
				// already on wemp is kept.
				if (!rs.wasNull()) {
					wemp.setLocker(new Locker());
					wemp.getLocker().setBank(rs.getString(6));
					wemp.getLocker().setLocker(rs.getString(7));
				}
				// The distribution point is replaced by a new object that carries only its ID and
				// a cost center; a NULL costcenter_id yields a CostCenter with ID 0.
				wemp.setDistributionPoint(new DistributionPoint(rs.getLong(8)));
				wemp.getDistributionPoint().setCostCenter(new CostCenter(rs.getLong(9)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
