/*
 * Maps reader brands to rows of UHFREADERBRAND, storing each brand's number and name. The
 * constructor fixes the SQL for each operation, and create, store and loadInfo work on statements
 * already prepared from it. The parameters are bound in the column order that SQL lists. Each
 * insert or update records the given system user and the server's current time. An update that
 * hits no row, or a load that finds none, is thrown with the NO_DATA_FOUND code.
 */
package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfReaderBrand;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the brands of UHF readers (table UHFREADERBRAND).
 */
@Repository
public final class PDUhfReaderBrand extends PersistenceDelegate<UhfReaderBrand> implements IPDUhfReaderBrand {

	public PDUhfReaderBrand() {
		CREATE = "insert into UHFREADERBRAND (UHFREADERBRAND_ID, BRANDNUMBER, NAME, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select UHFREADERBRAND_ID, BRANDNUMBER, NAME, SYSTEMUSER_ID, TIMESTAMP from UHFREADERBRAND where UHFREADERBRAND_ID = ?";
		STORE = "update UHFREADERBRAND set BRANDNUMBER = ?, NAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UHFREADERBRAND_ID = ?";
		REMOVE = "delete from UHFREADERBRAND where UHFREADERBRAND_ID = ?";
		// for update locks the brand row for the rest of the transaction while its last user and
		// time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFREADERBRAND where UHFREADERBRAND_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UhfReaderBrand brand, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is set on the brand before the insert, so the
		// object carries its new key.
		long id = getTableNextID(Transaction.getConnection(), "UHFREADERBRAND");
		brand.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setLong(index++, brand.getBrandNumber());
		stmt.setString(index++, brand.getName());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UhfReaderBrand brand, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, brand.getBrandNumber());
		stmt.setString(index++, brand.getName());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// BRANDNUMBER, NAME, SYSTEMUSER_ID and TIMESTAMP fill placeholders 1 to 4, so the where ID
		// is placeholder 5.
		stmt.setLong(index++, brand.getID());
		// No row updated means the ID is unknown to the table; this is raised as NO_DATA_FOUND
		// rather than passing silently.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UhfReaderBrand brand) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, brand.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already set on the brand, so only columns 2 to 5 are copied onto
			// it.
			int index = 2;
			brand.setBrandNumber(rs.getLong(index++));
			brand.setName(rs.getString(index++));
			brand.setSystemUserID(rs.getLong(index++));
			brand.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}
}
