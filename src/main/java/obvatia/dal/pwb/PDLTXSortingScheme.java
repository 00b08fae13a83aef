/*
 * Maps sorting schemes to rows of LTXSORTINGSCHEME and keeps their details in step through hooks
 * of the parent class. create, store and loadInfo handle the scheme row itself. After a create or
 * store the details go to genericStoreAll under the scheme ID, and before a remove removeRecords
 * runs on the detail table. loadDetails reads the details back through genericLoadAll.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingScheme;
import obvatia.bl.pwb.LTXSortingSchemeDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the sorting schemes (table LTXSORTINGSCHEME); the steps of a scheme are its
 * details, saved with it and removed before it.
 */
@Repository
public class PDLTXSortingScheme extends PersistenceDelegate<LTXSortingScheme> implements IPDLTXSortingScheme {

	public PDLTXSortingScheme() {
		CREATE = "insert into LTXSORTINGSCHEME (LTXSORTINGSCHEME_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select LTXSORTINGSCHEME_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGSCHEME where LTXSORTINGSCHEME_ID = ?";
		STORE = "update LTXSORTINGSCHEME set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LTXSORTINGSCHEME_ID = ?";
		REMOVE = "delete from LTXSORTINGSCHEME where LTXSORTINGSCHEME_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGSCHEME where LTXSORTINGSCHEME_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LTXSortingScheme po, long sysUserID) throws Exception {
		// The ID must be on the object before the detail hook runs, since actionsAfterCreatePO
		// passes po.getID() as the parent of the details.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTINGSCHEME"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LTXSortingScheme po, long sysUserID) throws Exception {
		// bind fills 1 to 4 and returns 5, the where placeholder; zero updated rows raise
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 5 and returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, LTXSortingScheme po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LTXSortingScheme po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND; column 1 is the ID already on the object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(LTXSortingScheme po) throws ServerArchipelException {
		// Details are fetched by the scheme's ID and the detail class, and the result replaces the
		// scheme's detail list.
		po.setAllDetails(genericLoadAll(po.getID(), LTXSortingSchemeDetail.class));
	}

	@Override
	protected void actionsAfterCreatePO(LTXSortingScheme po) throws ServerArchipelException {
		// Runs after the insert, so the details are passed with the scheme ID just assigned in
		// create.
		genericStoreAll(po.getID(), po.getAllDetails());
	}

	@Override
	protected void actionsAfterStorePO(LTXSortingScheme po) throws ServerArchipelException {
		// The same call as after create, so the details are passed again on every store of the
		// scheme.
		genericStoreAll(po.getID(), po.getAllDetails());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Runs before the scheme row is deleted and names detail rows whose LTXSORTINGSCHEME_ID
		// equals the ID being removed.
		removeRecords("LTXSORTINGSCHEMEDETAIL", "LTXSORTINGSCHEME_ID", id);
	}

	@Override
	public String makeSortSTring(long sortingSchemeDetailID, long customerID, String customerCode, long sortingSchemeID, String postcode, String addresscode,
			long sequencenumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("makeSortSTring");
	}
}
