/*
 * Writes and reads the emblem records of unique items in table UNIQUEITEMEMBLEM. The constructor
 * sets the base class's CREATE, STORE, LOAD, REMOVE and LOCK_AND_GET_UPD_INFO statements, and
 * create, store and loadInfo bind the statements they are handed. bind fills the columns shared by
 * insert and update in one order, and read maps a SELECT row back onto an object, so both must
 * follow the column lists here. getCollection lists emblems for selection criteria, reusing read
 * for each row.
 */
package obvatia.dal.scan;

import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.scan.UniqueItemEmblem;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the emblems on unique items (table UNIQUEITEMEMBLEM).
 */
@Repository
public class PDUniqueItemEmblem extends PersistenceDelegate<UniqueItemEmblem> implements IPDUniqueItemEmblem {

	/**
	 * read depends on these positions: 1 the record ID, 2 the item, 3 the template line, 4 the
	 * name, 5 the user and 6 the timestamp.
	 */
	private static final String SELECT = "select UNIQUEITEMEMBLEM_ID, UNIQUEITEM_ID, EMBLEMTEMPLATELINE_ID, EMBLEMNAME, SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMEMBLEM";

	public PDUniqueItemEmblem() {
		// The insert's first placeholder is the record ID and bind fills the other five from index
		// 2; in the update the five set columns come first and the ID is the sixth placeholder.
		CREATE = "insert into UNIQUEITEMEMBLEM (UNIQUEITEMEMBLEM_ID, UNIQUEITEM_ID, EMBLEMTEMPLATELINE_ID, EMBLEMNAME, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		STORE = "update UNIQUEITEMEMBLEM set UNIQUEITEM_ID = ?, EMBLEMTEMPLATELINE_ID = ?, EMBLEMNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where UNIQUEITEMEMBLEM_ID = ?";
		REMOVE = "delete from UNIQUEITEMEMBLEM where UNIQUEITEMEMBLEM_ID = ?";
		LOAD = SELECT + " where UNIQUEITEMEMBLEM_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUEITEMEMBLEM where UNIQUEITEMEMBLEM_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueItemEmblem po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller finds it there as well as
		// in the return value.
		po.setID(getTableNextID(Transaction.getConnection(), "UNIQUEITEMEMBLEM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, UniqueItemEmblem po, long sysUserID) throws Exception {
		// bind returns the next free index, 6 here, which is the ID placeholder in the where
		// clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			// An update that hits no row means no record has this ID; the NO_DATA_FOUND code marks
			// that case for the exception handler.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, UniqueItemEmblem po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getUniqueItemID());
		// The template line is optional, so a missing one is written as a NUMERIC NULL.
		if (po.getEmblemTemplateLine() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getEmblemTemplateLine().getID());
		}
		stmt.setString(index++, po.getEmblemName());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server time at binding, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueItemEmblem po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	/**
	 * Column 1 is skipped because each caller builds the object with its ID already.
	 */
	private static UniqueItemEmblem read(ResultSet rs, UniqueItemEmblem po) throws SQLException {
		po.setUniqueItemID(rs.getLong(2));
		long lineID = rs.getLong(3);
		// getLong returns 0 for NULL, so wasNull is what tells a missing template line apart from
		// an ID of 0.
		po.setEmblemTemplateLine(rs.wasNull() ? null : new EmblemTemplateLine(lineID));
		po.setEmblemName(rs.getString(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public ArrayList<UniqueItemEmblem> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<UniqueItemEmblem> result = new ArrayList<>();
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// With no criteria the where clause is left out and every row is read; the ordering
			// keeps each item's emblems together.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by UNIQUEITEM_ID, UNIQUEITEMEMBLEM_ID");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new UniqueItemEmblem(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Any exception goes to the handler; if it returns, the rows read up to then are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps object property names to columns for the criteria; an unknown name passes through
		// unchanged as a column name.
		switch (property) {
		case "uniqueItemID":
			return "UNIQUEITEM_ID";
		case "emblemTemplateLine":
			return "EMBLEMTEMPLATELINE_ID";
		case "emblemName":
			return "EMBLEMNAME";
		default:
			return property;
		}
	}

	@Override
	public ArrayList<UniqueItemEmblem> getCollectionForUI(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForUI");
	}

	@Override
	public void removeEmblemTemplateLineLink(List<Long> idsToRemove) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeEmblemTemplateLineLink");
	}

	@Override
	public void insertUniqueItemEmblems(List<Long> uniqueItemIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertUniqueItemEmblems");
	}
}
