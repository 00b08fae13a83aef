/*
 * Maps OR pack content lines between UniqueORPackContents objects and the UNIQUEORPACKCONTENTS
 * table. The constructor puts the insert, update, delete, load and lock SQL into the inherited
 * statement fields. create, store and loadInfo then fill statements whose placeholders follow
 * those texts, in the column order of COLUMNS. create and store share bind, which writes the four
 * data columns plus the given user and the current time, and setID, which turns a missing
 * reference into SQL NULL. loadInfo reverses this, turning NULL back into a null reference, and
 * one further query counts the unique items recorded under a pack contents line.
 */
package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.product.PackContents;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ors.DTOAssemblePackContents;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the content lines of the assembled OR packs (UNIQUEORPACKCONTENTS).
 */
@Repository
public class PDUniqueORPackContents extends PersistenceDelegate<UniqueORPackContents> implements IPDUniqueORPackContents {

	/**
	 * Shared column list in bind order: the insert, the update and the load all use these six
	 * columns in this sequence, so reordering it means reordering bind and loadInfo as well.
	 */
	private static final String COLUMNS = "UNIQUEITEM_ID, PACKCONTENTS_ID, QUANTITY, LOTNUMBER, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueORPackContents() {
		// Seven placeholders: the new row's ID first, then the six columns of COLUMNS.
		CREATE = "insert into UNIQUEORPACKCONTENTS (UNIQUEORPACKCONTENTS_ID, " + COLUMNS + ") values (" + getParams(7) + ")";
		// Each comma becomes " = ?," and a final " = ?" is appended, giving "UNIQUEITEM_ID = ?,
		// PACKCONTENTS_ID = ?, ..., TIMESTAMP = ? where UNIQUEORPACKCONTENTS_ID = ?", with six set
		// placeholders at 1 to 6 and the key at 7.
		STORE = "update UNIQUEORPACKCONTENTS set " + COLUMNS.replace(",", " = ?,") + " = ? where UNIQUEORPACKCONTENTS_ID = ?";
		REMOVE = "delete from UNIQUEORPACKCONTENTS where UNIQUEORPACKCONTENTS_ID = ?";
		LOAD = "select UNIQUEORPACKCONTENTS_ID, " + COLUMNS + " from UNIQUEORPACKCONTENTS where UNIQUEORPACKCONTENTS_ID = ?";
		// Locks the row until the transaction ends and returns who last wrote it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEORPACKCONTENTS where UNIQUEORPACKCONTENTS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueORPackContents po, long sysUserID) throws Exception {
		// The new ID is stored in the object before binding, so the caller's object carries it
		// after the insert as well as getting it as the return value.
		long id = getTableNextID(Transaction.getConnection(), "UNIQUEORPACKCONTENTS");
		po.setID(id);
		stmt.setLong(1, id);
		// The data columns go at 2 to 7 after the ID at 1; the index bind returns (8) is not
		// needed here.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UniqueORPackContents po, long sysUserID) throws Exception {
		// bind fills 1 to 6 and returns 7, which is the position of the key in STORE's where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID is not in the table. This is reported as an SQLException
		// whose vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six COLUMNS starting at index and returns the next free index, so callers can put
	 * the key after them. The pack's ID goes into UNIQUEITEM_ID. A missing pack or pack contents
	 * becomes -1 and then NULL through setID. SYSTEMUSER_ID and TIMESTAMP get the given user and
	 * the current time on every create and store, not values taken from the object.
	 */
	private static int bind(PreparedStatement stmt, int index, UniqueORPackContents po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getUniqueORPack() != null ? po.getUniqueORPack().getID() : -1);
		setID(stmt, index++, po.getPackContents() != null ? po.getPackContents().getID() : -1);
		stmt.setInt(index++, po.getQuantity());
		stmt.setString(index++, po.getLotNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Binds the ID of a record referred to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueORPackContents po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// An unknown ID fails with NO_DATA_FOUND before any field of po is changed.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID, which po already holds, so reading starts at 2. getLong returns
			// 0 for NULL, so wasNull is what tells a missing reference apart from a real one.
			long id = rs.getLong(2);
			po.setUniqueORPack(rs.wasNull() ? null : new UniqueORPack(id));
			id = rs.getLong(3);
			po.setPackContents(rs.wasNull() ? null : new PackContents(id));
			po.setQuantity(rs.getInt(4));
			po.setLotNumber(rs.getString(5));
			po.setSystemUserID(rs.getLong(6));
			po.setTimestamp(rs.getTimestamp(7));
		}
	}

	@Override
	public void assembleORPackContents(UniqueORPackContents uPC, UniqueItemScanInfo uISI) throws ServerArchipelException {
		throw new UnsupportedOperationException("assembleORPackContents");
	}

	@Override
	public int lotNumberDefined(long uniqueItemID, long uniqueORPackID, long itemId, String lotNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("lotNumberDefined");
	}

	@Override
	public int lotNumberDefinedForPackContent(long uniqueItemID, long itemId, String lotNo) throws ServerArchipelException {
		throw new UnsupportedOperationException("lotNumberDefinedForPackContent");
	}

	@Override
	public void stopAssembleORPackContents(long uniqueORPackID) throws ServerArchipelException {
		throw new UnsupportedOperationException("stopAssembleORPackContents");
	}

	/**
	 * How often the unique item was recorded as content of assembled packs for the pack contents
	 * line.
	 */
	@Override
	public int countUniqueORPackUniqueContentsCreatedForUniqueItemInPack(short packContentRev, long uniqueItemRevID) throws ServerArchipelException {
		// Counts UNIQUEORPACKUNIQUECONTENTS rows through their content line, filtered by that
		// line's PACKCONTENTS_ID and by the unique item. count(*) without group by returns one
		// row, so the 0 fallback covers only an empty result set.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from UNIQUEORPACKUNIQUECONTENTS UC"
				+ " join UNIQUEORPACKCONTENTS C on C.UNIQUEORPACKCONTENTS_ID = UC.UNIQUEORPACKCONTENTS_ID where C.PACKCONTENTS_ID = ? and UC.UNIQUEITEM_ID = ?")) {
			// The short is widened to long to bind PACKCONTENTS_ID.
			stmt.setLong(1, packContentRev);
			stmt.setLong(2, uniqueItemRevID);
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		}
		// Reached only when ExceptionHandlerServer.handle returns instead of throwing.
		return 0;
	}

	@Override
	public ArrayList<DTOAssemblePackContents> getAllPackConetntsForAssemblePack(long uniqueORPackRev, long itemRev, Date packReceiveDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPackConetntsForAssemblePack");
	}

	@Override
	public long addUniqueORPackContents(PersistentObject uniqueORPackContents) throws ServerArchipelException {
		throw new UnsupportedOperationException("addUniqueORPackContents");
	}
}
