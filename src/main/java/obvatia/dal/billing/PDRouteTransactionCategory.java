/*
 * Reads and writes route transaction categories in ROUTETRANSACTIONCATEGORY, with their
 * descriptions and their route transaction types. The constructor fills the insert, load, update,
 * delete and lock SQL. create, store and loadInfo bind or read the values for those statements.
 * After a create or store, the descriptions and then the whole type list are written. Before a
 * remove, the types and descriptions are deleted. getCollection reads filtered rows ordered by
 * code and loads the descriptions of each one, but not its types; loadDetails adds the types.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteTransactionCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the categories of route transactions (ROUTETRANSACTIONCATEGORY,
 * descriptions in ROUTETRANSACTIONCATEGORY_DESC); the transaction types of a category are its
 * details.
 */
@Repository
public class PDRouteTransactionCategory extends PersistenceDelegate<RouteTransactionCategory> implements IPDRouteTransactionCategory {

	/**
	 * The column order sets the parameter indexes in create and the column indexes in readRow: ID
	 * 1, code 2, user 3, timestamp 4.
	 */
	private static final String COLUMNS = "ROUTETRANSACTIONCATEGORY_ID, CODE, SYSTEMUSER_ID, TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	private IPDRouteTransactionType pdRouteTransactionType;

	@Autowired
	public PDRouteTransactionCategory(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into ROUTETRANSACTIONCATEGORY (" + COLUMNS + ") values (" + getParams(4) + ")";
		LOAD = "select " + COLUMNS + " from ROUTETRANSACTIONCATEGORY where ROUTETRANSACTIONCATEGORY_ID = ?";
		// The ID is bound last, at index 4, after the three new values; store binds in that order.
		STORE = "update ROUTETRANSACTIONCATEGORY set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ROUTETRANSACTIONCATEGORY_ID = ?";
		REMOVE = "delete from ROUTETRANSACTIONCATEGORY where ROUTETRANSACTIONCATEGORY_ID = ?";
		// "for update" locks the row in the current transaction while its last user and timestamp
		// are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTETRANSACTIONCATEGORY where ROUTETRANSACTIONCATEGORY_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Binds the shared description helper to ROUTETRANSACTIONCATEGORY_DESC once, after
		// construction.
		pdDescriptionObject.initialize("ROUTETRANSACTIONCATEGORY_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, RouteTransactionCategory category, long sysUserID) throws Exception {
		// The ID is taken before the insert and written back into the category, so
		// actionsAfterCreatePO can key descriptions and types on category.getID().
		long id = getTableNextID(Transaction.getConnection(), "ROUTETRANSACTIONCATEGORY");
		category.setID(id);
		stmt.setLong(1, id);
		stmt.setString(2, category.getCode());
		stmt.setLong(3, sysUserID);
		// The timestamp is the server clock at write time, not a value carried by the category.
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, RouteTransactionCategory category, long sysUserID) throws Exception {
		stmt.setString(1, category.getCode());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, category.getID());
		// Zero updated rows means no category has this ID, and it is reported as a NO_DATA_FOUND
		// SQLException.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void actionsAfterCreatePO(RouteTransactionCategory category) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(category.getID(), getSysUserID(), category.getAllDescriptions());
		pdRouteTransactionType.storeAll(category.getID(), category.getAllRouteTransactionTypes());
	}

	@Override
	protected void actionsAfterStorePO(RouteTransactionCategory category) throws ServerArchipelException {
		// A store rewrites descriptions and types from the object's current lists, just as a
		// create does.
		actionsAfterCreatePO(category);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Types and descriptions are deleted before the category row, so no type or description
		// row is left pointing at a deleted category.
		pdRouteTransactionType.removeAll(id);
		removeRecords("ROUTETRANSACTIONCATEGORY_DESC", "ROUTETRANSACTIONCATEGORY_ID", Long.valueOf(id));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, RouteTransactionCategory category) throws Exception {
		stmt.setLong(1, category.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, category);
		} finally {
			DbUtils.close(rs);
		}
		// Descriptions are loaded only after the result set is closed.
		category.setAllDescriptions(pdDescriptionObject.loadDescriptions(category.getID()));
	}

	@Override
	public void loadDetails(RouteTransactionCategory category) throws ServerArchipelException {
		// Neither loadInfo nor getCollection sets types, so a category carries them only after
		// this call.
		category.setAllRouteTransactionTypes(pdRouteTransactionType.loadAll(category.getID()));
	}

	@Override
	public ArrayList<RouteTransactionCategory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteTransactionCategory> result = new ArrayList<>();
		try {
			// A null where clause selects every category.
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from ROUTETRANSACTIONCATEGORY"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by CODE");
			if (sqlWhere != null) {
				// Variables are bound only when a where clause was built.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				RouteTransactionCategory category = new RouteTransactionCategory();
				readRow(rs, category);
				result.add(category);
			}
			// Descriptions are loaded after every row has been read, with one description lookup
			// per category.
			for (RouteTransactionCategory category : result) {
				category.setAllDescriptions(pdDescriptionObject.loadDescriptions(category.getID()));
			}
		} catch (SQLException e) {
			// SQLExceptions go to the server handler; if it returns, the rows read before the
			// failure are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Column indexes follow COLUMNS.
	 */
	private void readRow(ResultSet rs, RouteTransactionCategory category) throws SQLException {
		category.setID(rs.getLong(1));
		category.setCode(rs.getString(2));
		category.setSystemUserID(rs.getLong(3));
		category.setTimestamp(rs.getTimestamp(4));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "ROUTETRANSACTIONCATEGORY_ID";
		case "code":
			return "CODE";
		default:
			return property;
		}
	}
}
