/*
 * Maps a contract's row in CONTRACTCOMPONENTGRMSETTINGS, keyed by CONTRACT_ID, to and from
 * ContractComponentGrmSettings objects. The constructor hands the insert, update, delete,
 * single-row select and locking select strings to the PersistenceDelegate fields. loadInfo, create
 * and store then bind values into statements built from those strings, with create and store
 * sharing createOrStore. getCollection and existsNameLabelLayout build their own statements on the
 * Transaction connection. The allow-sales flag is stored as "Y"/"N", and the label layout as a
 * nullable ID wrapped in a LabelLayout holding only that ID.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractComponentGrmSettings;
import obvatia.bl.garment.LabelLayout;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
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

@Repository
public final class PDContractComponentGrmSettings extends PersistenceDelegate<ContractComponentGrmSettings> implements IPDContractComponentGrmSettings {
	/**
	 * The bind and read indexes in loadInfo and createOrStore depend on the column order in these
	 * strings, so a column change must be made in both places.
	 */
	public PDContractComponentGrmSettings() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();

		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<ContractComponentGrmSettings> getCollection(SelectionCriteria sc) throws
			ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ContractComponentGrmSettings> al = null;

		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			// The select-all ends in "where 0=0", so a criteria clause can always be joined with
			// AND; with no criteria every row is returned and nothing is bound.
			if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			al = new ArrayList<ContractComponentGrmSettings>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				// Columns are read in the select's order: CONTRACT_ID, ALLOWAUTOMATICSALES,
				// SYSTEMUSER_ID, TIMESTAMP, NAMELABELLAYOUT_ID; any flag value other than "Y"
				// reads as false.
				ContractComponentGrmSettings contractcomponentgrmsettings = new ContractComponentGrmSettings(rs.getLong(index++));
				contractcomponentgrmsettings.setAllowAutomaticSales("Y".equals(rs.getString(index++)));
				contractcomponentgrmsettings.setSystemUserID(rs.getLong(index++));
				contractcomponentgrmsettings.setTimestamp(rs.getTimestamp(index++));

				long id;
				id = rs.getLong(index++);
				// getLong returns 0 for SQL NULL, so wasNull is what separates a missing layout
				// (set to null) from a stored ID.
				if (!rs.wasNull()) {
					contractcomponentgrmsettings.setNameLabelLayout(new LabelLayout(id));
				} else {
					contractcomponentgrmsettings.setNameLabelLayout(null);
				}

				al.add(contractcomponentgrmsettings);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e1) {
				ExceptionHandlerServer.handle(e1);
			}
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt,  ContractComponentGrmSettings contractComponentGrmSettings) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, contractComponentGrmSettings.getID());
			rs = stmt.executeQuery();
			// A missing row is reported as an SQLException carrying the NO_DATA_FOUND vendor code,
			// not by leaving the object unchanged.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 1;
			contractComponentGrmSettings.setID(rs.getLong(index++));
			contractComponentGrmSettings.setAllowAutomaticSales("Y".equals(rs.getString(index++)));
			contractComponentGrmSettings.setSystemUserID(rs.getLong(index++));
			contractComponentGrmSettings.setTimestamp(rs.getTimestamp(index++));

			long id;
			id = rs.getLong(index++);
			if (!rs.wasNull()) {
				contractComponentGrmSettings.setNameLabelLayout(new LabelLayout(id));
			} else {
				contractComponentGrmSettings.setNameLabelLayout(null);
			}
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ContractComponentGrmSettings contractComponentGrmSettings) throws ServerArchipelException {
		// Nothing beyond the row read by loadInfo is loaded for this type.
		return;
	}

	/**
	 * The ID goes first for the insert and last for the update's where clause: an insert binds ID,
	 * flag, user, timestamp and layout as 1 to 5, while an update binds flag, user, timestamp and
	 * layout as 1 to 4 and the ID as 5. The po argument must be a ContractComponentGrmSettings, or
	 * the cast fails.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		int rows, index;
		index = 1;

		ContractComponentGrmSettings contractComponentGrmSettings = (ContractComponentGrmSettings)po;

		if (createOperation) stmt.setLong(index++, contractComponentGrmSettings.getID());
		stmt.setString(index++, contractComponentGrmSettings.isAllowAutomaticSales() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored user and timestamp come from the caller and the clock, not from the object's
		// own fields.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (contractComponentGrmSettings.getNameLabelLayout() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, contractComponentGrmSettings.getNameLabelLayout().getID());
		}

		if (!createOperation) stmt.setLong(index++, contractComponentGrmSettings.getID());

		rows = stmt.executeUpdate();
		// Only an update checks the row count; zero rows means there is no record for this
		// CONTRACT_ID.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The returned ID is the one already on the object; the insert generates nothing.
		return contractComponentGrmSettings.getID();
	}

	@Override
	public long create(PreparedStatement stmt, ContractComponentGrmSettings contractComponentGrmSettings, long sysUserID) throws Exception {
		return createOrStore(stmt, contractComponentGrmSettings, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ContractComponentGrmSettings contractComponentGrmSettings, long sysUserID) throws Exception {
		createOrStore(stmt, contractComponentGrmSettings, sysUserID, false);
	};


	private static String getSQLSelectAll() {
		return (" select CONTRACT_ID, ALLOWAUTOMATICSALES, SYSTEMUSER_ID, TIMESTAMP,  NAMELABELLAYOUT_ID " + " from CONTRACTCOMPONENTGRMSETTINGS " + " where 0=0");
	}
	private static String getSQLSelectOneRecord() {
		return (" select CONTRACT_ID, ALLOWAUTOMATICSALES, SYSTEMUSER_ID, TIMESTAMP, NAMELABELLAYOUT_ID " + " from CONTRACTCOMPONENTGRMSETTINGS " + " where CONTRACT_ID = ? ");
	}
	private static String getSQLInsert() {
		return (" insert into CONTRACTCOMPONENTGRMSETTINGS " + " (CONTRACT_ID, ALLOWAUTOMATICSALES, SYSTEMUSER_ID, TIMESTAMP, NAMELABELLAYOUT_ID ) " + " values ( " + getParams(5) + " )");
	}
	private static String getSQLUpdate() {
		return (" update CONTRACTCOMPONENTGRMSETTINGS " + " set  ALLOWAUTOMATICSALES = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?,  NAMELABELLAYOUT_ID = ?" + " where CONTRACT_ID = ? ");
	}
	private static String getSQLDelete() {
		return (" delete from CONTRACTCOMPONENTGRMSETTINGS " + "where CONTRACT_ID = ? ");
	}
	private static String getLockAndGetUpdateInfo() {
		// FOR UPDATE locks the row until the transaction ends, while returning the user and
		// timestamp last written.
		return (" select SYSTEMUSER_ID, TIMESTAMP" + " from CONTRACTCOMPONENTGRMSETTINGS" + " where CONTRACT_ID = ? for update ");
	}

	/**
	 * Returns the stored NAMELABELLAYOUT_ID for the contract as a long, or -1 when the row is
	 * missing or its layout column is null.
	 */
	@Override
	public long existsNameLabelLayout(long contractID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean result = false;

		try {
			String sqlStatement =
					" select CCGS.NAMELABELLAYOUT_ID " +
							"   from CONTRACTCOMPONENTGRMSETTINGS CCGS " +
							"  where CCGS.CONTRACT_ID = ? " +
							"    and CCGS.NAMELABELLAYOUT_ID is not null";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, contractID);
			rs = stmt.executeQuery();

			if (rs.next()) return rs.getLong(1);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return -1;
	}
}
