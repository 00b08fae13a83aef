/*
 * Maps antenna models to rows of UHFANTENNAMODEL. The constructor fixes the SQL for each
 * operation. create, store and loadInfo then bind or read the columns of a statement that is
 * already prepared from CREATE, STORE or LOAD, in that SQL's column order. Every write stamps the
 * row with the given system user and the current server time. Both store and loadInfo report a row
 * that does not exist with the NO_DATA_FOUND code.
 */
package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfAntennaModel;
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
 * Persistence of the models of UHF antennas (table UHFANTENNAMODEL).
 */
@Repository
public final class PDUhfAntennaModel extends PersistenceDelegate<UhfAntennaModel> implements IPDUhfAntennaModel {

	public PDUhfAntennaModel() {
		CREATE = "insert into UHFANTENNAMODEL (UHFANTENNAMODEL_ID, NAME, GAIN, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select UHFANTENNAMODEL_ID, NAME, GAIN, SYSTEMUSER_ID, TIMESTAMP from UHFANTENNAMODEL where UHFANTENNAMODEL_ID = ?";
		STORE = "update UHFANTENNAMODEL set NAME = ?, GAIN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UHFANTENNAMODEL_ID = ?";
		REMOVE = "delete from UHFANTENNAMODEL where UHFANTENNAMODEL_ID = ?";
		// The for update clause keeps the row locked until the transaction ends while its user and
		// time are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFANTENNAMODEL where UHFANTENNAMODEL_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UhfAntennaModel model, long sysUserID) throws Exception {
		// The new ID is taken before any binding and is set on the model, so the caller gets it
		// back on the object as well as in the return value.
		long id = getTableNextID(Transaction.getConnection(), "UHFANTENNAMODEL");
		model.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, model.getName());
		stmt.setDouble(index++, model.getGain());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UhfAntennaModel model, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, model.getName());
		stmt.setDouble(index++, model.getGain());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The ID goes last because it fills the where placeholder that follows the four set
		// columns.
		stmt.setLong(index++, model.getID());
		// Zero updated rows means no row has this ID, for instance because it was removed in the
		// meantime; that case is thrown as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UhfAntennaModel model) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, model.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the ID, which the model already
			// holds.
			int index = 2;
			model.setName(rs.getString(index++));
			model.setGain(rs.getDouble(index++));
			model.setSystemUserID(rs.getLong(index++));
			model.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}
}
