/*
 * Reads and writes size types in SIZETYPE for the generic persistence delegate. The constructor
 * fills the SQL fields; create, store and loadInfo bind or read one row on a statement they are
 * handed; getCollection runs its own filtered query ordered by CODE. Descriptions live apart in
 * SIZETYPE_DESC through the injected helper, which postConstruct points at that table. They are
 * written in the after-create and after-store hooks with getSysUserID() and read back only once
 * the size type row itself has been read.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeType;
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
 * The persistence delegate of the size types (SIZETYPE, descriptions in SIZETYPE_DESC).
 */
@Repository
public class PDSizeType extends PersistenceDelegate<SizeType> implements IPDSizeType {

	/**
	 * The column order fixes the indexes read uses: 1 ID, 2 CODE, 3 user, 4 timestamp. LOAD reuses
	 * the same list with a WHERE on the ID.
	 */
	private static final String SELECT = "select SIZETYPE_ID, CODE, SYSTEMUSER_ID, TIMESTAMP from SIZETYPE";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDSizeType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The count given to getParams must stay equal to the four listed columns, and create
		// binds them in that same order.
		CREATE = "insert into SIZETYPE (SIZETYPE_ID, CODE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")";
		STORE = "update SIZETYPE set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where SIZETYPE_ID = ?";
		LOAD = SELECT + " where SIZETYPE_ID = ?";
		REMOVE = "delete from SIZETYPE where SIZETYPE_ID = ?";
		// FOR UPDATE locks the selected row until the transaction ends while returning who last
		// changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SIZETYPE where SIZETYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs once after the helper is injected and before the bean serves calls, so the helper
		// is tied to its description table first.
		pdDescriptionObject.initialize("SIZETYPE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, SizeType po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so the caller gets it both as the return
		// value and on po.
		po.setID(getTableNextID(Transaction.getConnection(), "SIZETYPE"));
		stmt.setLong(1, po.getID());
		stmt.setString(2, po.getCode());
		stmt.setLong(3, sysUserID);
		// Stamped from the JVM clock when binding, not by the database.
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SizeType po, long sysUserID) throws Exception {
		stmt.setString(1, po.getCode());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, po.getID());
		// An update touching no row means the ID no longer exists; it is reported as an
		// SQLException whose vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Stores the descriptions of the size type once it is created.
	 */
	@Override
	public void actionsAfterCreatePO(SizeType sizeType) throws ServerArchipelException {
		pdDescriptionObject.storeDescriptions(sizeType.getID(), getSysUserID(), sizeType.getAllDescriptions());
	}

	/**
	 * Stores the descriptions of the size type once it is stored.
	 */
	@Override
	public void actionsAfterStorePO(SizeType sizeType) throws ServerArchipelException {
		// The hook receives only the size type, so the user comes from getSysUserID() rather than
		// a parameter.
		pdDescriptionObject.storeDescriptions(sizeType.getID(), getSysUserID(), sizeType.getAllDescriptions());
	}

	/**
	 * Column 1 is skipped because callers have already put the ID on po.
	 */
	private static SizeType read(ResultSet rs, SizeType po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setSystemUserID(rs.getLong(3));
		po.setTimestamp(rs.getTimestamp(4));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SizeType po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		// Placed after the try block, so a missing row throws before any description lookup runs.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	@Override
	public ArrayList<SizeType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SizeType> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// A null WHERE from getSQLWhere means no filter, so every size type is listed;
			// variables are bound only with a WHERE, since otherwise the SQL has no placeholders.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new SizeType(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded after the finally block has closed the main cursor, one helper
		// call per size type, so n rows cost n extra lookups.
		for (SizeType po : result) {
			po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only "code" is mapped; any other property passes through unchanged, e.g. "id" stays
		// "id".
		return "code".equals(property) ? "CODE" : property;
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("SIZETYPE_DESC", "SIZETYPE_ID", id);
	}

	@Override
	public ArrayList loadAllSizeDefinitions(long sizeTypeId, boolean checkStandardSize, long settingIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllSizeDefinitions");
	}

	@Override
	public String getSizeTypeCodeForProduct(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSizeTypeCodeForProduct");
	}
}
