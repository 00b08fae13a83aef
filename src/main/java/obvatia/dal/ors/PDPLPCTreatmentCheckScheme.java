/*
 * Saves and loads the treatment check schemes attached to a customer's product list line in
 * PLPCTREATMENTCHECKSCHEME. It hands its insert, update and delete texts to the PDPOChild base and
 * adds a delete-by-parent text. create binds the key and the parent, then the fields from bind.
 * store rewrites only the scheme and audit columns, and loadAll lists all schemes of one parent,
 * while getParentID supplies the parent key from the object.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.ors.PLPCTreatmentCheckScheme;
import obvatia.bl.ors.TreatmentCheckScheme;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the treatment check schemes of the product list lines of the
 * customers (PLPCTREATMENTCHECKSCHEME), children of their product list line.
 */
@Repository
public class PDPLPCTreatmentCheckScheme extends PDPOChild<PLPCTreatmentCheckScheme> implements IPDPLPCTreatmentCheckScheme {

	public PDPLPCTreatmentCheckScheme() {
		// getParams(5) covers the key, parent, scheme, user and time; the update text has no
		// parent column, so store never moves a scheme to another line.
		super("insert into PLPCTREATMENTCHECKSCHEME (PLPCTREATMENTCHECKSCHEME_ID, PRODUCTLISTPERCUSTOMER_ID, TREATMENTCHECKSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(5) + ")",
				"update PLPCTREATMENTCHECKSCHEME set TREATMENTCHECKSCHEME_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLPCTREATMENTCHECKSCHEME_ID = ?",
				"delete from PLPCTREATMENTCHECKSCHEME where PLPCTREATMENTCHECKSCHEME_ID = ?");
		// Deletes every scheme of one product list line in a single statement.
		REMOVE_ALL = "delete from PLPCTREATMENTCHECKSCHEME where PRODUCTLISTPERCUSTOMER_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PLPCTreatmentCheckScheme po, long sysUserID) throws Exception {
		// The key is drawn from getTableNextID and set on the object before the insert, so the
		// caller gets it back.
		long id = getTableNextID(Transaction.getConnection(), "PLPCTREATMENTCHECKSCHEME");
		po.setID(id);
		stmt.setLong(1, id);
		// The parent ID comes in as an argument, not from the object, and fills position 2 ahead
		// of bind.
		stmt.setLong(2, parentID);
		bind(stmt, 3, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PLPCTreatmentCheckScheme po, long sysUserID) throws Exception {
		// Here bind starts at 1, fills 1 to 3 and returns 4 for the WHERE key; parentID is not
		// used because the update leaves the parent alone.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, PLPCTreatmentCheckScheme po, long sysUserID) throws SQLException {
		// A missing scheme is stored as NULL, and a present one is bound by its ID as it stands,
		// with no check for 0 or less.
		if (po.getTreatmentCheckScheme() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getTreatmentCheckScheme().getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<PLPCTreatmentCheckScheme> loadAll(long parentID) throws ServerArchipelException {
		List<PLPCTreatmentCheckScheme> schemes = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Rows are ordered by key, so repeated loads of one parent give the same order.
			stmt = Transaction.getConnection().prepareStatement("select PLPCTREATMENTCHECKSCHEME_ID, TREATMENTCHECKSCHEME_ID, SYSTEMUSER_ID, TIMESTAMP"
					+ " from PLPCTREATMENTCHECKSCHEME where PRODUCTLISTPERCUSTOMER_ID = ? order by PLPCTREATMENTCHECKSCHEME_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PLPCTreatmentCheckScheme scheme = new PLPCTreatmentCheckScheme(rs.getLong(1));
				// The parent is rebuilt from parentID rather than read, since the query does not
				// select that column.
				scheme.setProductListPerCustomer(new ProductListPerCustomer(parentID));
				long id = rs.getLong(2);
				// wasNull tells a NULL scheme from an ID of 0, because getLong returns 0 for NULL.
				scheme.setTreatmentCheckScheme(rs.wasNull() ? null : new TreatmentCheckScheme(id));
				scheme.setSystemUserID(rs.getLong(3));
				scheme.setTimestamp(rs.getTimestamp(4));
				schemes.add(scheme);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Being in finally, this runs whether the query succeeded or failed, so the result set
			// and statement reach close on every path.
			DbUtils.close(rs, stmt);
		}
		// The list is created up front, so a line with no schemes gives an empty list.
		return schemes;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		ProductListPerCustomer plpc = ((PLPCTreatmentCheckScheme) po).getProductListPerCustomer();
		// Without a product list line the parent ID is -1.
		return plpc != null ? plpc.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Treatment check scheme of product list line " + getParentID(po);
	}

}
