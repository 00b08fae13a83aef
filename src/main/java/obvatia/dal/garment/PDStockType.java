/*
 * Maps stock types between StockType objects and the STOCKTYPE table, with their per-language
 * descriptions kept in STOCKTYPE_DESC through an injected DescriptionObjectPDHelper. The helper is
 * bound to STOCKTYPE_DESC in postConstruct, which Spring runs after injection and so before any
 * read or write here uses it. read and the create and store methods handle the main row first and
 * then the description rows for the same ID. Removal first deletes those description rows.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the stock types (table STOCKTYPE), with their descriptions per language
 * in STOCKTYPE_DESC.
 */
@Repository
public final class PDStockType extends PersistenceDelegate<StockType> implements IPDStockType {

	/**
	 * Column order shared by LOAD and getCollection; read depends on these positions, with the ID
	 * at 1.
	 */
	private static final String COLUMNS = "ST.STOCKTYPE_ID, ST.CODE, ST.FACTORYDESCRIPTION, ST.SYSTEMUSER_ID, ST.TIMESTAMP";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDStockType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into STOCKTYPE (STOCKTYPE_ID, CODE, FACTORYDESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select " + COLUMNS + " from STOCKTYPE ST where ST.STOCKTYPE_ID = ?";
		STORE = "update STOCKTYPE set CODE = ?, FACTORYDESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOCKTYPE_ID = ?";
		REMOVE = "delete from STOCKTYPE where STOCKTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from STOCKTYPE where STOCKTYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("STOCKTYPE_DESC");
	}

	/**
	 * Needs the object's ID already set, since descriptions are loaded by getID. The single
	 * description is picked only when a session, its current language and a description in that
	 * language all exist; otherwise the object's description is left unchanged.
	 */
	private void read(ResultSet rs, StockType stockType) throws SQLException, ServerArchipelException {
		stockType.setCode(rs.getString(2));
		stockType.setFactoryDescription(rs.getString(3));
		stockType.setSystemUserID(rs.getLong(4));
		stockType.setTimestamp(rs.getTimestamp(5));
		stockType.setAllDescriptions(pdDescriptionObject.loadDescriptions(stockType.getID()));
		if (getSession() != null && getSession().getCurrentLanguage() != null && stockType.getDescription(getSession().getCurrentLanguage()) != null) {
			stockType.setDescription(stockType.getDescription(getSession().getCurrentLanguage()).getDescription());
		}
	}

	@Override
	public ArrayList<StockType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<StockType> result = new ArrayList<>();
		try {
			// Stock types are listed by code; unlike LOAD this query is built here per call.
			String sql = "select " + COLUMNS + " from STOCKTYPE ST";
			String where = getSQLWhere(sc);
			if (where != null) {
				sql += " where " + where;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by ST.CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				StockType stockType = new StockType(rs.getLong(1));
				read(rs, stockType);
				result.add(stockType);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, StockType po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public long create(PreparedStatement stmt, StockType po, long sysUserID) throws Exception {
		// The ID is taken and set on the object first, so the descriptions stored after the insert
		// use the same ID.
		long id = getTableNextID(Transaction.getConnection(), "STOCKTYPE");
		po.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the current time and SYSTEMUSER_ID the caller's user, never the
		// object's own values.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		pdDescriptionObject.storeDescriptions(id, sysUserID, po.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, StockType po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getFactoryDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, po.getID());
		// Throws before the descriptions are written, so a missing stock type leaves
		// STOCKTYPE_DESC untouched.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes all STOCKTYPE_DESC rows whose STOCKTYPE_ID equals id.
		removeRecords("STOCKTYPE_DESC", "STOCKTYPE_ID", id);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matches are case-sensitive; any other property is returned unchanged and used as the
		// column text.
		if ("code".equals(property)) {
			return "ST.CODE";
		} else if ("factoryDescription".equals(property)) {
			return "ST.FACTORYDESCRIPTION";
		} else if ("ID".equals(property) || "id".equals(property)) {
			return "ST.STOCKTYPE_ID";
		}
		return property;
	}
}
