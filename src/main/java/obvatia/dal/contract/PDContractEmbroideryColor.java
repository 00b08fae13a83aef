/*
 * Persists the embroidery colours of contract emblem template lines in CONTRACTEMBROIDERYCOLOR
 * through PersistenceDelegate. create and store share bind for the non-ID columns, and loadInfo
 * and getCollection share read for the columns after the ID, so COLUMNS, the insert and the update
 * must keep one order. A colour may be absent: it is stored as NULL and read back as null.
 * loadDetails fills in the colour's code and description when it is called.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.contract.ContractEmbroideryColor;
import obvatia.bl.product.Color;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the embroidery colours of the emblem template lines of the contracts
 * (table CONTRACTEMBROIDERYCOLOR).
 */
@Repository
public final class PDContractEmbroideryColor extends PersistenceDelegate<ContractEmbroideryColor> implements IPDContractEmbroideryColor {

	private static final String COLUMNS = "CONTRACTEMBROIDERYCOLOR_ID, CONTRACTEMBTEMPLINE_ID, SEQUENCENUMBER, COLOR_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDContractEmbroideryColor() {
		// One placeholder per column of COLUMNS, six in all.
		CREATE = "insert into CONTRACTEMBROIDERYCOLOR (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from CONTRACTEMBROIDERYCOLOR where CONTRACTEMBROIDERYCOLOR_ID = ?";
		STORE = "update CONTRACTEMBROIDERYCOLOR set CONTRACTEMBTEMPLINE_ID = ?, SEQUENCENUMBER = ?, COLOR_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where CONTRACTEMBROIDERYCOLOR_ID = ?";
		REMOVE = "delete from CONTRACTEMBROIDERYCOLOR where CONTRACTEMBROIDERYCOLOR_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBROIDERYCOLOR where CONTRACTEMBROIDERYCOLOR_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public long create(PreparedStatement stmt, ContractEmbroideryColor po, long sysUserID) throws Exception {
		// The ID comes from getTableNextID and is set on po before the insert.
		long id = getTableNextID(Transaction.getConnection(), "CONTRACTEMBROIDERYCOLOR");
		po.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 6 after the ID.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ContractEmbroideryColor po, long sysUserID) throws Exception {
		// Starting at 1, bind fills the five columns and returns 6, the position of the
		// where-clause ID.
		int index = bind(stmt, 1, po, sysUserID);
		stmt.setLong(index, po.getID());
		// Zero updated rows means the colour no longer exists, and this is raised as SQLException
		// with NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The template line must be set. The timestamp written is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, ContractEmbroideryColor po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getContractEmbTempLine().getID());
		stmt.setInt(index++, po.getSequenceNumber());
		if (po.getColor() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getColor().getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Starts at column 2, because the caller supplies the ID from column 1.
	 */
	private static ContractEmbroideryColor read(ResultSet rs, ContractEmbroideryColor po) throws SQLException {
		po.setContractEmbTempLine(new ContractEmbTempLine(rs.getLong(2)));
		po.setSequenceNumber(rs.getInt(3));
		long colorID = rs.getLong(4);
		// wasNull refers to the getLong just above it, so the colour read must stay directly
		// before this check.
		po.setColor(rs.wasNull() ? null : new Color(colorID));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ContractEmbroideryColor po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes the result set. The statement is not closed here; it belongs
		// to the caller.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Reads the code and description of the colour.
	 */
	@Override
	public void loadDetails(ContractEmbroideryColor po) throws ServerArchipelException {
		if (po.getColor() != null) {
			genericLoadInfo(po.getColor());
		}
	}

	@Override
	public ArrayList<ContractEmbroideryColor> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ContractEmbroideryColor> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Rows are ordered by line, then by sequence number, so each line's colours come in
			// sequence.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CONTRACTEMBROIDERYCOLOR" + (where != null ? " where " + where : "")
					+ " order by CONTRACTEMBTEMPLINE_ID, SEQUENCENUMBER");
			// Criteria are bound only when getSQLWhere produced a clause.
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractEmbroideryColor(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "CONTRACTEMBROIDERYCOLOR_ID";
		case "contractEmbTempLine":
		case "contractEmbTempLine.ID":
			return "CONTRACTEMBTEMPLINE_ID";
		case "color.ID":
			return "COLOR_ID";
		default:
			// Unknown names are passed through unchanged.
			return property;
		}
	}
}
