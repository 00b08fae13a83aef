/*
 * Reads and writes route transaction types in ROUTETRANSACTIONTYPE as children of a category, each
 * with descriptions in ROUTETRANSACTIONTYPE_DESC. The insert, update and delete SQL go to the
 * parent class; the load and lock SQL are set afterwards. create and store bind the shared columns
 * through bind and then write the descriptions. remove deletes the descriptions before the row
 * itself. load and loadAll both go through select, which reads the rows for one key column and
 * then loads the descriptions of each row.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteTransactionCategory;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the route transaction types (ROUTETRANSACTIONTYPE, descriptions in
 * ROUTETRANSACTIONTYPE_DESC), the children of their category. The ID of a type is its number, as
 * the Route Assistant sends it, so a type is created with the ID it has.
 */
@Repository
public class PDRouteTransactionType extends PDPOChild<RouteTransactionType> implements IPDRouteTransactionType {

	/**
	 * The column order sets the indexes: type ID 1, category 2, factory description 3, active 4,
	 * user 5, timestamp 6. select reads by these indexes, and create binds the ID at 1 and then
	 * calls bind from 2.
	 */
	private static final String COLUMNS = "ROUTETRANSACTIONTYPE_ID, ROUTETRANSACTIONCATEGORY_ID, FACTORYDESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDRouteTransactionType(DescriptionObjectPDHelper pdDescriptionObject) {
		// In the update the type ID comes last, at index 6, after the five values written by bind.
		super("insert into ROUTETRANSACTIONTYPE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update ROUTETRANSACTIONTYPE set ROUTETRANSACTIONCATEGORY_ID = ?, FACTORYDESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where ROUTETRANSACTIONTYPE_ID = ?",
				"delete from ROUTETRANSACTIONTYPE where ROUTETRANSACTIONTYPE_ID = ?");
		this.pdDescriptionObject = pdDescriptionObject;
		LOAD = "select " + COLUMNS + " from ROUTETRANSACTIONTYPE where ROUTETRANSACTIONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTETRANSACTIONTYPE where ROUTETRANSACTIONTYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("ROUTETRANSACTIONTYPE_DESC");
	}

	@Override
	protected long create(PreparedStatement stmt, long categoryID, RouteTransactionType type, long sysUserID) throws Exception {
		// No ID is generated; the insert uses the ID the type already holds.
		stmt.setLong(1, type.getID());
		bind(stmt, 2, categoryID, type, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written after the row exists, keyed on the same ID.
		pdDescriptionObject.storeDescriptions(type.getID(), sysUserID, type.getAllDescriptions());
		return type.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long categoryID, RouteTransactionType type, long sysUserID) throws Exception {
		// Starting at 1, bind fills parameters 1 to 5 and returns 6, the index of the WHERE ID.
		stmt.setLong(bind(stmt, 1, categoryID, type, sysUserID), type.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(type.getID(), sysUserID, type.getAllDescriptions());
	}

	/**
	 * Binds category, factory description, active flag, user and timestamp from index on, and
	 * returns the next free index. From create, index 2 fills 2 to 6 and returns 7, which is not
	 * used.
	 */
	private int bind(PreparedStatement stmt, int index, long categoryID, RouteTransactionType type, long sysUserID) throws SQLException {
		stmt.setLong(index++, categoryID);
		stmt.setString(index++, type.getFactoryDescription());
		// Active is stored as "Y" or "N". select treats only "Y" as true, so any other value,
		// including null, reads as inactive.
		stmt.setString(index++, type.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Removes the descriptions of the type with it.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long categoryID, RouteTransactionType type) throws Exception {
		removeRecords("ROUTETRANSACTIONTYPE_DESC", "ROUTETRANSACTIONTYPE_ID", Long.valueOf(type.getID()));
		super.remove(stmt, categoryID, type);
	}

	/**
	 * Reads the type with the ID of type, with its descriptions.
	 */
	@Override
	public void load(RouteTransactionType type) throws ServerArchipelException {
		ArrayList<RouteTransactionType> rows = select("ROUTETRANSACTIONTYPE_ID", type.getID());
		if (rows.isEmpty()) {
			// With no row, the NO_DATA_FOUND error goes to the handler, which is told whether to
			// log it. If the handler returns, the method returns and leaves type unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		// Only the first row is used; the ID itself is not copied, since it already matches.
		RouteTransactionType row = rows.get(0);
		type.setRouteTransactionCategory(row.getRouteTransactionCategory());
		type.setFactoryDescription(row.getFactoryDescription());
		type.setActive(row.isActive());
		type.setAllDescriptions(row.getAllDescriptions());
		type.setSystemUserID(row.getSystemUserID());
		type.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<RouteTransactionType> loadAll(long categoryID) throws ServerArchipelException {
		return select("ROUTETRANSACTIONCATEGORY_ID", categoryID);
	}

	private ArrayList<RouteTransactionType> select(String keyColumn, long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteTransactionType> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select " + COLUMNS + " from ROUTETRANSACTIONTYPE where " + keyColumn + " = ? order by ROUTETRANSACTIONTYPE_ID");
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				RouteTransactionType type = new RouteTransactionType(rs.getLong(1));
				// The category is a new object that holds only its ID; its code and descriptions
				// are not loaded.
				type.setRouteTransactionCategory(new RouteTransactionCategory(rs.getLong(2)));
				type.setFactoryDescription(rs.getString(3));
				type.setActive("Y".equals(rs.getString(4)));
				type.setSystemUserID(rs.getLong(5));
				type.setTimestamp(rs.getTimestamp(6));
				result.add(type);
			}
			// One description lookup is made per type, after all rows have been read.
			for (RouteTransactionType type : result) {
				type.setAllDescriptions(pdDescriptionObject.loadDescriptions(type.getID()));
			}
		} catch (SQLException e) {
			// SQLExceptions go to the server handler; if it returns, the types read before the
			// failure are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		RouteTransactionType type = (RouteTransactionType) po;
		// A type with no category gives a parent ID of -1.
		return type.getRouteTransactionCategory() != null ? type.getRouteTransactionCategory().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// For example, a type with ID 42 gives "Route transaction type 42".
		return "Route transaction type " + po.getID();
	}
}
