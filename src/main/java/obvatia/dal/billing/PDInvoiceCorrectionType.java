/*
 * Maps invoice correction types to the INVOICECORRECTIONTYPE table as children of a plant through
 * PDPOChild, which gets the insert, update and delete SQL from the constructor and the plant ID
 * from getParentID, later bound as PLANT_ID. Every read goes through select, which builds types
 * from the columns by position: loadAll lists a plant's types ordered by SEQUENCE, load copies the
 * first match onto the given object, and the code map covers every plant. swapSequence exchanges
 * the order of two types and writes both rows.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceCorrectionType;
import obvatia.bl.plant.Plant;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice correction types of the plants (INVOICECORRECTIONTYPE).
 */
@Repository
public class PDInvoiceCorrectionType extends PDPOChild<InvoiceCorrectionType> implements IPDInvoiceCorrectionType {

	/**
	 * select reads the columns by position in this order and the insert binds its placeholders in
	 * it.
	 */
	private static final String COLUMNS = "INVOICECORRECTIONTYPE_ID, PLANT_ID, CODE, DESCRIPTION, SEQUENCE, SYSTEMUSER_ID, TIMESTAMP";

	public PDInvoiceCorrectionType() {
		// The insert has seven placeholders, the ID followed by the six that bind fills; the
		// update binds the same six first and the ID last.
		super("insert into INVOICECORRECTIONTYPE (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update INVOICECORRECTIONTYPE set PLANT_ID = ?, CODE = ?, DESCRIPTION = ?, SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where INVOICECORRECTIONTYPE_ID = ?",
				"delete from INVOICECORRECTIONTYPE where INVOICECORRECTIONTYPE_ID = ?");
		LOAD = "select " + COLUMNS + " from INVOICECORRECTIONTYPE where INVOICECORRECTIONTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICECORRECTIONTYPE where INVOICECORRECTIONTYPE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, InvoiceCorrectionType po, long sysUserID) throws Exception {
		// The new ID is set on po first so that it is bound at placeholder 1 and returned; bind
		// fills placeholders 2 to 7.
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICECORRECTIONTYPE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, InvoiceCorrectionType po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 6 and returns 7 for the ID; no updated row is reported as
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * parentID is written as PLANT_ID, and the timestamp is the current server time rather than
	 * the one held by po.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, InvoiceCorrectionType po, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Plant plant = ((InvoiceCorrectionType) po).getPlant();
		// A type without a plant gives -1, which is then bound as PLANT_ID.
		return plant != null ? plant.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Invoice correction type " + ((InvoiceCorrectionType) po).getCode();
	}

	@Override
	public List<InvoiceCorrectionType> loadAll(long parentID) throws ServerArchipelException {
		return select(" where PLANT_ID = ? order by SEQUENCE", parentID);
	}

	@Override
	public void load(InvoiceCorrectionType po) throws ServerArchipelException {
		// If no row matches, the handler gets NO_DATA_FOUND and, should it return, po is left
		// unchanged.
		List<InvoiceCorrectionType> list = select(" where INVOICECORRECTIONTYPE_ID = ?", po.getID());
		if (list.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		InvoiceCorrectionType loaded = list.get(0);
		// The plant copied here holds only its ID, as built by select.
		po.setPlant(loaded.getPlant());
		po.setCode(loaded.getCode());
		po.setDescription(loaded.getDescription());
		po.setSequence(loaded.getSequence());
		po.setSystemUserID(loaded.getSystemUserID());
		po.setTimestamp(loaded.getTimestamp());
	}

	private List<InvoiceCorrectionType> select(String where, Long param) throws ServerArchipelException {
		List<InvoiceCorrectionType> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// where is appended directly, so it needs its own leading space, and an empty string
			// selects every row of every plant.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVOICECORRECTIONTYPE" + where);
			// A null param binds nothing, so it must go with a where clause that has no
			// placeholder.
			if (param != null) {
				stmt.setLong(1, param);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				InvoiceCorrectionType type = new InvoiceCorrectionType(rs.getLong(index++));
				// Only the plant ID is read; the Plant holds no other loaded data.
				type.setPlant(new Plant(rs.getLong(index++)));
				type.setCode(rs.getString(index++));
				type.setDescription(rs.getString(index++));
				type.setSequence(rs.getInt(index++));
				type.setSystemUserID(rs.getLong(index++));
				type.setTimestamp(rs.getTimestamp(index++));
				list.add(type);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Exchanges the sequences of the first two types of the list and stores both.
	 */
	@Override
	public void swapSequence(ArrayList invoiceCorrTypes) throws ServerArchipelException {
		// With fewer than two entries nothing changes, and entries after the second are ignored.
		if (invoiceCorrTypes == null || invoiceCorrTypes.size() < 2) {
			return;
		}
		InvoiceCorrectionType first = (InvoiceCorrectionType) invoiceCorrTypes.get(0);
		InvoiceCorrectionType second = (InvoiceCorrectionType) invoiceCorrTypes.get(1);
		// The sequences are swapped in memory first, so 3 and 5 become 5 and 3, and then written.
		int sequence = first.getSequence();
		first.setSequence(second.getSequence());
		second.setSequence(sequence);
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update INVOICECORRECTIONTYPE set SEQUENCE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICECORRECTIONTYPE_ID = ?");
			// One statement is reused for both rows, with all four parameters bound again for each
			// row.
			for (InvoiceCorrectionType type : new InvoiceCorrectionType[] { first, second }) {
				stmt.setInt(1, type.getSequence());
				stmt.setLong(2, getSysUserID());
				stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(4, type.getID());
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public HashMap allInvoiceCorrectionTypesCodePerID() throws ServerArchipelException {
		// Keys are type IDs across all plants, since select runs without a condition.
		HashMap<Long, String> codes = new HashMap<>();
		for (InvoiceCorrectionType type : select("", null)) {
			codes.put(type.getID(), type.getCode());
		}
		return codes;
	}
}
