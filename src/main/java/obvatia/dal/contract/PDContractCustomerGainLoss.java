/*
 * Reads and writes gain and loss records of contract customers, one row of
 * CONTRACTCUSTOMERGAINLOSS per object. The constructor fills the SQL fields inherited from
 * PersistenceDelegate, and create, store and loadInfo bind and run the statement they are handed.
 * The parameter order must match those strings. create and store share bind, which writes every
 * column except the ID, so the insert and the update cannot drift apart.
 * createOrStoreContractCustomerGainLoss picks between insert and update from the object's ID.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Competitor;
import obvatia.bl.contract.ContractCustomerGainLoss;
import obvatia.bl.customer.GainLostReason;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the gain and loss records of the contract customers
 * (CONTRACTCUSTOMERGAINLOSS).
 */
@Repository
public final class PDContractCustomerGainLoss extends PersistenceDelegate<ContractCustomerGainLoss> implements IPDContractCustomerGainLoss {

	private static final String COLUMNS = "CONTRACTCUSTOMERGAINLOSS_ID, CONTRACTCUSTOMER_ID, GAINREASON_ID, GAINCOMPETITOR_ID, LOSTREASON_ID,"
			+ " LOSTCOMPETITOR_ID, REMARK, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractCustomerGainLoss() {
		// getParams(9) supplies one placeholder for each of the nine columns in COLUMNS, in the
		// same order that create binds them.
		CREATE = "insert into CONTRACTCUSTOMERGAINLOSS (" + COLUMNS + ") values (" + getParams(9) + ")";
		// The ID comes last here, in the where clause, which is why store binds it at the index
		// bind returns.
		STORE = "update CONTRACTCUSTOMERGAINLOSS set CONTRACTCUSTOMER_ID = ?, GAINREASON_ID = ?, GAINCOMPETITOR_ID = ?, LOSTREASON_ID = ?,"
				+ " LOSTCOMPETITOR_ID = ?, REMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTCUSTOMERGAINLOSS_ID = ?";
		LOAD = "select " + COLUMNS + " from CONTRACTCUSTOMERGAINLOSS where CONTRACTCUSTOMERGAINLOSS_ID = ?";
		REMOVE = "delete from CONTRACTCUSTOMERGAINLOSS where CONTRACTCUSTOMERGAINLOSS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTCUSTOMERGAINLOSS where CONTRACTCUSTOMERGAINLOSS_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these two properties map to columns; any other name, such as remark, throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CONTRACTCUSTOMERGAINLOSS_ID";
		case "contractCustomerID":
			return "CONTRACTCUSTOMER_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, ContractCustomerGainLoss po, long sysUserID) throws Exception {
		// The ID comes from the table's next value and is set on the object before binding, so the
		// caller sees the new ID.
		po.setID(getTableNextID(Transaction.getConnection(), "CONTRACTCUSTOMERGAINLOSS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ContractCustomerGainLoss po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 8 and returns 9, the where-clause ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update touching zero rows means no row has this ID; it is raised with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free index. Example: create starts at 2 and gets back 10, and store starts
	 * at 1 and gets back 9.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractCustomerGainLoss po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContractCustomerID());
		setID(stmt, index++, po.getGainReason());
		setID(stmt, index++, po.getGainCompetitor());
		setID(stmt, index++, po.getLostReason());
		setID(stmt, index++, po.getLostCompetitor());
		stmt.setString(index++, po.getRemark());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the time of writing; any timestamp held in the object is
		// ignored.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing reason or competitor becomes SQL NULL rather than an ID.
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractCustomerGainLoss po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID, which the object already holds, so reading starts at column 2.
			int index = 2;
			po.setContractCustomerID(rs.getLong(index++));
			// getLong returns 0 for NULL, so wasNull is what tells an absent reference apart from
			// ID 0.
			long id = rs.getLong(index++);
			po.setGainReason(rs.wasNull() ? null : new GainLostReason(id));
			id = rs.getLong(index++);
			po.setGainCompetitor(rs.wasNull() ? null : new Competitor(id));
			id = rs.getLong(index++);
			po.setLostReason(rs.wasNull() ? null : new GainLostReason(id));
			id = rs.getLong(index++);
			po.setLostCompetitor(rs.wasNull() ? null : new Competitor(id));
			po.setRemark(rs.getString(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Creates the record when it has no ID yet, else stores it.
	 */
	@Override
	public void createOrStoreContractCustomerGainLoss(ContractCustomerGainLoss contractCustomerGainLoss) throws ServerArchipelException {
		// An ID of zero or below marks a record that was never inserted.
		if (contractCustomerGainLoss.getID() <= 0) {
			create(contractCustomerGainLoss);
		} else {
			store(contractCustomerGainLoss);
		}
	}
}
