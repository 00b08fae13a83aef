/*
 * Persists divisions in DIVISION, each with a code, and keeps their descriptions in DIVISION_DESC
 * through an injected DescriptionObjectPDHelper. The constructor sets the SQL of the
 * PersistenceDelegate base, and the helper is pointed at its table after injection. Every create,
 * store and load of a division row is followed by the matching description call with the same ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.Division;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the divisions (DIVISION), with their descriptions in DIVISION_DESC.
 */
@Repository
public class PDDivision extends PersistenceDelegate<Division> implements IPDDivision {

	/**
	 * Helper for the description table; it is initialized in postConstruct before its store and
	 * load calls run.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDDivision(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into DIVISION (DIVISION_ID, CODE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")";
		LOAD = "select DIVISION_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from DIVISION where DIVISION_ID = ?";
		STORE = "update DIVISION set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DIVISION_ID = ?";
		REMOVE = "delete from DIVISION where DIVISION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DIVISION where DIVISION_ID = ? for update";
	}

	/**
	 * Runs once after construction and injection, binding the helper to DIVISION_DESC before the
	 * bean is used.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("DIVISION_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, Division division, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "DIVISION");
		division.setID(id);
		stmt.setLong(1, id);
		stmt.setString(2, division.getCode());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// Descriptions are written after the insert so they are stored under the new ID.
		pdDescriptionObject.storeDescriptions(id, sysUserID, division.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Division division, long sysUserID) throws Exception {
		stmt.setString(1, division.getCode());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, division.getID());
		// A missing row throws before descriptions are written, so none are stored for an unknown
		// ID.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(division.getID(), sysUserID, division.getAllDescriptions());
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Division division) throws Exception {
		stmt.setLong(1, division.getID());
		// The result set is closed in this method; the statement is not closed here.
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1, the ID, is skipped because the division already holds it.
			division.setCode(rs.getString(2));
			division.setSystemUserID(rs.getLong(3));
			division.setTimestamp(rs.getTimestamp(4));
		} finally {
			DbUtils.close(rs);
		}
		// Descriptions are loaded only after the row was found, since a missing row has already
		// thrown.
		division.setAllDescriptions(pdDescriptionObject.loadDescriptions(division.getID()));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only "code" is accepted, compared with case.
		if ("code".equals(property)) {
			return "CODE";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
