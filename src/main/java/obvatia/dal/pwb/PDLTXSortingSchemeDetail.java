/*
 * Maps the steps of sorting schemes to rows of LTXSORTINGSCHEMEDETAIL, each with a sequence number
 * and a sorting method. The constructor hands insert, update and delete to the parent class.
 * create and store bind the scheme ID as parent together with the step values. loadAll returns the
 * steps of one scheme ordered by sequence number, linking each to the scheme through the given
 * parent ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.LTXSortingMethod;
import obvatia.bl.pwb.LTXSortingScheme;
import obvatia.bl.pwb.LTXSortingSchemeDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
 * Delegate of the steps of the sorting schemes (table LTXSORTINGSCHEMEDETAIL), stored with their
 * scheme and read in sequence.
 */
@Repository
public class PDLTXSortingSchemeDetail extends PDPOChild<LTXSortingSchemeDetail> implements IPDLTXSortingSchemeDetail {

	public PDLTXSortingSchemeDetail() {
		super("insert into LTXSORTINGSCHEMEDETAIL (LTXSORTINGSCHEMEDETAIL_ID, LTXSORTINGSCHEME_ID, SEQUENCENUMBER, LTXSORTINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")",
				"update LTXSORTINGSCHEMEDETAIL set LTXSORTINGSCHEME_ID = ?, SEQUENCENUMBER = ?, LTXSORTINGMETHOD_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
						+ "where LTXSORTINGSCHEMEDETAIL_ID = ?",
				"delete from LTXSORTINGSCHEMEDETAIL where LTXSORTINGSCHEMEDETAIL_ID = ?");
		// Deletes every step of one scheme in a single statement.
		REMOVE_ALL = "delete from LTXSORTINGSCHEMEDETAIL where LTXSORTINGSCHEME_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGSCHEMEDETAIL where LTXSORTINGSCHEMEDETAIL_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, LTXSortingSchemeDetail po, long sysUserID) throws Exception {
		// The ID is set on the object before the insert and returned afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTINGSCHEMEDETAIL"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, LTXSortingSchemeDetail po, long sysUserID) throws Exception {
		// bind fills 1 to 5 and returns 6, the where placeholder; zero updated rows raise
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 6 and returns 7. The sorting method must be set, since its ID is
	 * read directly.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, LTXSortingSchemeDetail po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setInt(index++, po.getSequenceNumber());
		stmt.setLong(index++, po.getSortingMethod().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public List<LTXSortingSchemeDetail> loadAll(long parentID) throws ServerArchipelException {
		List<LTXSortingSchemeDetail> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sorted by SEQUENCENUMBER, not by ID: steps stored with numbers 3, 1, 2 come back as
			// 1, 2, 3, and steps sharing a number come back in no fixed order.
			stmt = Transaction.getConnection().prepareStatement("select LTXSORTINGSCHEMEDETAIL_ID, SEQUENCENUMBER, LTXSORTINGMETHOD_ID, SYSTEMUSER_ID, TIMESTAMP "
					+ "from LTXSORTINGSCHEMEDETAIL where LTXSORTINGSCHEME_ID = ? order by SEQUENCENUMBER");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				LTXSortingSchemeDetail po = new LTXSortingSchemeDetail(rs.getLong(1));
				// The scheme column is not selected, so the scheme is built from parentID and the
				// result positions shift by one.
				po.setSortingScheme(new LTXSortingScheme(parentID));
				po.setSequenceNumber(rs.getInt(2));
				po.setSortingMethod(new LTXSortingMethod(rs.getLong(3)));
				po.setSystemUserID(rs.getLong(4));
				po.setTimestamp(rs.getTimestamp(5));
				result.add(po);
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the steps read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The step's scheme must be set; loadAll sets it.
		return ((LTXSortingSchemeDetail) po).getSortingScheme().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// The step is named by its sequence number, not by its ID.
		return "Sorting scheme step " + ((LTXSortingSchemeDetail) po).getSequenceNumber();
	}
}
