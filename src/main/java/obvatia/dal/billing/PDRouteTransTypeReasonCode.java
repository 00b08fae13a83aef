/*
 * Stores which reason codes are allowed for a route transaction type, as child rows of that type.
 * The PDPOChild parent receives the insert, update and delete texts in the constructor, and create
 * and store get the parent type's ID next to the row. loadAll reads every row of one type in key
 * order. getParentID and getErrorMessage give the inherited code the parent ID of a row and a
 * message that names it.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteTransTypeReasonCode;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.ra.TransactionTypeReasonDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the reason codes allowed per route transaction type
 * (ROUTETRANSTYPEREASONCODE), the children of the type.
 */
@Repository
public class PDRouteTransTypeReasonCode extends PDPOChild<RouteTransTypeReasonCode> implements IPDRouteTransTypeReasonCode {

	public PDRouteTransTypeReasonCode() {
		super("insert into ROUTETRANSTYPEREASONCODE (ROUTETRANSTYPEREASONCODE_ID, ROUTETRANSACTIONTYPE_ID, REASONCODE_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(5) + ")",
				"update ROUTETRANSTYPEREASONCODE set ROUTETRANSACTIONTYPE_ID = ?, REASONCODE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where ROUTETRANSTYPEREASONCODE_ID = ?",
				"delete from ROUTETRANSTYPEREASONCODE where ROUTETRANSTYPEREASONCODE_ID = ?");
		// Deletes every reason code row of one transaction type at once, keyed by the parent
		// column instead of the row's own ID.
		REMOVE_ALL = "delete from ROUTETRANSTYPEREASONCODE where ROUTETRANSACTIONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ROUTETRANSTYPEREASONCODE where ROUTETRANSTYPEREASONCODE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long typeID, RouteTransTypeReasonCode row, long sysUserID) throws Exception {
		// The row's key comes from getTableNextID and is set on the row before it is bound first.
		long id = getTableNextID(Transaction.getConnection(), "ROUTETRANSTYPEREASONCODE");
		row.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 5 with the type, reason code, user and time.
		bind(stmt, 2, typeID, row, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long typeID, RouteTransTypeReasonCode row, long sysUserID) throws Exception {
		// bind fills 1 to 4 and returns 5, the key's position in the update's where clause. Zero
		// rows updated raises NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, typeID, row, sysUserID), row.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, long typeID, RouteTransTypeReasonCode row, long sysUserID) throws SQLException {
		// The type is taken from the parameter, not from the row's own type reference, so the
		// parent's ID decides which type the row is written under.
		stmt.setLong(index++, typeID);
		// The row must carry a reason code; a null one ends the bind with a NullPointerException.
		stmt.setLong(index++, row.getReasonCode().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<RouteTransTypeReasonCode> loadAll(long typeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<RouteTransTypeReasonCode> result = new ArrayList<>();
		try {
			// Ordering by the row key keeps the list order the same from call to call.
			stmt = Transaction.getConnection().prepareStatement("select ROUTETRANSTYPEREASONCODE_ID, REASONCODE_ID, SYSTEMUSER_ID, TIMESTAMP"
					+ " from ROUTETRANSTYPEREASONCODE where ROUTETRANSACTIONTYPE_ID = ? order by ROUTETRANSTYPEREASONCODE_ID");
			stmt.setLong(1, typeID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				RouteTransTypeReasonCode row = new RouteTransTypeReasonCode(rs.getLong(1));
				// Each row gets its own type object holding only typeID, and a reason code holding
				// only the ID read.
				row.setRouteTransactionType(new RouteTransactionType(typeID));
				row.setReasonCode(new ReasonCode(rs.getLong(2)));
				row.setSystemUserID(rs.getLong(3));
				row.setTimestamp(rs.getTimestamp(4));
				result.add(row);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// A type with no rows gives an empty list.
		return result;
	}

	@Override
	public List<ReasonCode> getAvailableReasonCodesForRouteTrans(long routeTransactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableReasonCodesForRouteTrans");
	}

	@Override
	public List<ReasonCode> getReasonCodesForSpecificRouteTransactionType(long routeTransactionTypeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReasonCodesForSpecificRouteTransactionType");
	}

	@Override
	public List<TransactionTypeReasonDTO> getAllTransTypeReasonCodesForRA() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllTransTypeReasonCodesForRA");
	}

	@Override
	protected long getParentID(PersistentObject po) {
		RouteTransTypeReasonCode row = (RouteTransTypeReasonCode) po;
		// -1 stands for a row that has no type.
		return row.getRouteTransactionType() != null ? row.getRouteTransactionType().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		RouteTransTypeReasonCode row = (RouteTransTypeReasonCode) po;
		// For example, reason code 7 under type 3 gives "Reason code 7 of route transaction type
		// 3"; a missing reason code or type shows as -1.
		return "Reason code " + (row.getReasonCode() != null ? row.getReasonCode().getID() : -1) + " of route transaction type " + getParentID(po);
	}
}
