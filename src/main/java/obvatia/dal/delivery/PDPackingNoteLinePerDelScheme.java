/*
 * Reads and writes rows of PACKINGNOTELINEPERDELSCHEME, each keyed by a packing note line id plus
 * a delivery scheme id and holding a start date, to-be-delivered and delivered quantities, and the
 * user and time of the last write. The constructor hands insert, update and delete SQL to the
 * PDPOChild base and sets LOAD. create and store bind one object into a statement the caller
 * passes in, sharing createOrStore, which orders parameters to match those strings. The reading
 * methods and the direct delivered-quantity update take their connection from Transaction and
 * route caught errors to ExceptionHandlerServer.handle.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.PackingNoteLinePerDelScheme;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPackingNoteLinePerDelScheme extends PDPOChild<PackingNoteLinePerDelScheme>
		implements IPDPackingNoteLinePerDelScheme {

	public PDPackingNoteLinePerDelScheme() {
		// Placeholder order in the insert and update strings must match the binding order in
		// createOrStore, so a new column has to be added at the same position in both.
		super(
				"insert into PACKINGNOTELINEPERDELSCHEME (packingnoteline_id, deliveryscheme_id, startdate, tobedeliveredqty, deliveredqty, systemuser_id, timestamp)"
						+ " values (?, ?, ?, ?, ?, ?, ?)",

				"update PACKINGNOTELINEPERDELSCHEME set startdate = ?, tobedeliveredqty = ?, deliveredqty = ?, "
						+ " \tsystemuser_id = ?, timestamp = ? "
						+ "  where packingnoteline_id = ? and deliveryscheme_id = ?",

				"delete from PACKINGNOTELINEPERDELSCHEME where packingnoteline_id = ? and deliveryscheme_id = ?");
		// Column positions here are the ones load reads by index, 3 through 7, so reordering the
		// select breaks load.
		LOAD = "select packingnoteline_id, deliveryscheme_id, startdate, tobedeliveredqty, deliveredqty, systemuser_id, timestamp"
				+ " from PACKINGNOTELINEPERDELSCHEME where packingnoteline_id = ? and deliveryscheme_id = ? ";
	}

	/**
	 * Selects every delivery scheme link for one packing note line, in the same column order as
	 * LOAD.
	 */
	private static final String LOAD_ALL = "select packingnoteline_id, deliveryscheme_id, startdate, "
			+ "tobedeliveredqty, deliveredqty, systemuser_id, timestamp  "
			+ " from packingnotelineperdelscheme where packingnoteline_id = ? ";

	@Override
	public ArrayList loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList pnLines = new ArrayList();

		try {
			stmtLoadAll = con.prepareStatement(LOAD_ALL);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			// If a row fails midway, the catch below returns the objects already added, e.g. two
			// of three rows, once the handler returns.
			while (rs.next()) {
				PackingNoteLinePerDelScheme obj = new PackingNoteLinePerDelScheme();
				// The related packing note line and delivery scheme are built from their ids only.
				obj.setPackingNoteLine(new PackingNoteLine(rs.getLong(1)));
				obj.setDeliveryScheme(new DeliveryScheme(rs.getLong(2)));
				obj.setStartDate(rs.getDate(3));
				obj.setToBeDeliveredQty(rs.getInt(4));
				obj.setDeliveredQty(rs.getInt(5));
				obj.setSystemUserID(rs.getLong(6));
				obj.setTimestamp(rs.getTimestamp(7));
				pnLines.add(obj);
			}
			return pnLines;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return pnLines;
		} finally {
			try {
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}

				DbUtils.close(rs);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
	}

	@Override
	public void load(PackingNoteLinePerDelScheme po) throws ServerArchipelException {
		PackingNoteLinePerDelScheme obj = po;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(1, obj.getPackingNoteLine().getID());
			stmt.setLong(2, obj.getDeliveryScheme().getID());
			rs = stmt.executeQuery();

			// A missing row becomes a NO_DATA_FOUND SQLException that the catch below hands to the
			// handler, leaving the object's non-key fields as they were.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			} else {
				obj.setStartDate(rs.getDate(3));
				obj.setToBeDeliveredQty(rs.getInt(4));
				obj.setDeliveredQty(rs.getInt(5));
				obj.setSystemUserID(rs.getLong(6));
				obj.setTimestamp(rs.getTimestamp(7));
			}
		} catch (SQLException sqle) {
			ExceptionHandlerServer.handle(sqle);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// On create the key columns come first; on store they close the where clause.
	public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po,
			long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int rows;

		int index = 1;
		PackingNoteLinePerDelScheme obj = (PackingNoteLinePerDelScheme) po;

		// For create the first key comes from parentID, not from the object; for store both keys
		// come from the object.
		if (createOperation) {
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, obj.getDeliveryScheme().getID());
		}

		stmt.setDate(index++, obj.getStartDate());
		stmt.setLong(index++, obj.getToBeDeliveredQty());
		stmt.setInt(index++, obj.getDeliveredQty());
		stmt.setLong(index++, sysUserID);
		// Create binds 1 parent, 2 scheme, 3 date, 4 to-be-delivered, 5 delivered, 6 user, 7 time;
		// store binds the same five values as 1 to 5, then the keys as 6 and 7.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, obj.getPackingNoteLine().getID());
			stmt.setLong(index++, obj.getDeliveryScheme().getID());
		}

		rows = stmt.executeUpdate();
		if (!createOperation) {
			// Only an update can match zero rows silently, so store reports it as NO_DATA_FOUND;
			// an insert either adds a row or throws.
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		// Always 0, since rows are identified by the two key columns rather than a generated id.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, PackingNoteLinePerDelScheme po, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, PackingNoteLinePerDelScheme po, long sysUserID)
			throws SQLException {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PackingNoteLinePerDelScheme obj = (PackingNoteLinePerDelScheme) po;
		// The parent of each row is its packing note line.
		return obj.getPackingNoteLine().getID();
	}

	@Override
	public boolean existsPackingNoteLinePerDelivScheme(long packingnoteID , long delivSchemeID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			String sqlStatement = "  select 1     from packingnotelineperdelscheme pnlds "
									+"   where pnlds.packingnoteline_id = ? "
									+"     and pnlds.deliveryscheme_id = ? ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, packingnoteID);
			stmt.setLong(2, delivSchemeID);
			rs = stmt.executeQuery();
			
			// True when at least one row has both ids; if the query fails, false is returned once
			// the handler returns.
			return rs.next();
		}catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	@Override
	public void updatePackingNoteLinePerDeliverySchemeForBPADelivery(long packingNoteLineID, long deliverySchemeID, int deliveredQuantity)
	throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		int index = 1;
		
		try {
			String sqlStatement = "update PACKINGNOTELINEPERDELSCHEME PNLPDS\r\n" + 
									"   set PNLPDS.DELIVEREDQTY  = ?,\r\n" + 
									"       PNLPDS.SYSTEMUSER_ID = ?,\r\n" + 
									"       PNLPDS.TIMESTAMP     = ?\r\n" + 
									" where PNLPDS.PACKINGNOTELINE_ID = ?\r\n" + 
									"   and PNLPDS.DELIVERYSCHEME_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setInt(index++, deliveredQuantity);
			// Changes only the delivered quantity, stamping the session user and the current local
			// time; unlike store, matching no row is not reported.
			stmt.setLong(index++, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index++, packingNoteLineID);
			// Last parameter, so the index is not advanced.
			stmt.setLong(index, deliverySchemeID);
			stmt.executeUpdate();
		}catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		
	}
}
