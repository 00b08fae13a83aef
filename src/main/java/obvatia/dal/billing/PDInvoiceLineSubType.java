/*
 * Persists invoice line subtypes in INVOICELINESUBTYPE together with their per-language
 * descriptions. The injected DescriptionObjectPDHelper reads and writes those descriptions once
 * postConstruct has given it INVOICELINESUBTYPE_DESC. create and store share createOrStore, which
 * binds either the insert or the update column order and then saves the descriptions under the
 * subtype ID. loadInfo reads the row and then loads the descriptions. actionsBeforeRemovePO
 * deletes a subtype's description rows. getCollection lists subtypes for criteria translated by
 * getDBColumnByProperty into columns under the S alias that COLUMNS uses.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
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
import java.util.List;
import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the subtypes of the invoice line types (INVOICELINESUBTYPE,
 * descriptions in INVOICELINESUBTYPE_DESC).
 */
@Repository
public final class PDInvoiceLineSubType extends PersistenceDelegate<InvoiceLineSubType> implements IPDInvoiceLineSubType {

	/**
	 * Every column carries the alias S, so any query using COLUMNS must name the table S. read
	 * depends on this order by position.
	 */
	private static final String COLUMNS = "S.INVOICELINESUBTYPE_ID, S.INVOICELINETYPE_ID, S.SUBTYPE, S.SYSTEMUSER_ID, S.TIMESTAMP";

	/**
	 * Used by create, store and loadInfo. postConstruct passes it the description table name after
	 * injection and before the bean serves calls.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDInvoiceLineSubType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		CREATE = "insert into INVOICELINESUBTYPE (INVOICELINESUBTYPE_ID, INVOICELINETYPE_ID, SUBTYPE, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")";
		STORE = "update INVOICELINESUBTYPE set INVOICELINETYPE_ID = ?, SUBTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICELINESUBTYPE_ID = ?";
		LOAD = "select " + COLUMNS + " from INVOICELINESUBTYPE S where S.INVOICELINESUBTYPE_ID = ?";
		REMOVE = "delete from INVOICELINESUBTYPE where INVOICELINESUBTYPE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICELINESUBTYPE where INVOICELINESUBTYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("INVOICELINESUBTYPE_DESC");
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps property names to S-qualified columns for getSQLWhere. An unknown name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "S.INVOICELINESUBTYPE_ID";
		case "invoiceLineType":
		case "invoiceLineType.ID":
			return "S.INVOICELINETYPE_ID";
		case "subtype":
			return "S.SUBTYPE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	private long createOrStore(PreparedStatement stmt, InvoiceLineSubType subtype, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		// The insert starts with the key and the update ends with it, so one sequence serves both.
		// The insert uses positions 1 to 5, and the update uses 1 to 4 plus the key at 5.
		int index = 1;
		if (createOperation) {
			// A create always takes a fresh ID from getTableNextID and overwrites any ID already
			// on the subtype, so the descriptions are saved under the new ID.
			subtype.setID(getTableNextID(Transaction.getConnection(), "INVOICELINESUBTYPE"));
			stmt.setLong(index++, subtype.getID());
		}
		stmt.setLong(index++, subtype.getInvoiceLineType().getID());
		stmt.setLong(index++, subtype.getSubtype());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, subtype.getID());
		}
		// Only the update path checks the row count. Zero rows there means the ID is not in the
		// table, and the descriptions are not stored.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// On both paths the descriptions are saved after the row, under the ID just assigned or
		// already held.
		pdDescriptionObject.storeDescriptions(subtype.getID(), sysUserID, subtype.getAllDescriptions());
		return subtype.getID();
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceLineSubType po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceLineSubType po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Leaves column 1 (the ID) to the caller, which either already holds it (loadInfo) or builds
	 * the subtype from it (getCollection). The line type is filled with only its ID.
	 */
	private static InvoiceLineSubType read(ResultSet rs, InvoiceLineSubType subtype) throws SQLException {
		subtype.setInvoiceLineType(new InvoiceLineType(rs.getLong(2)));
		subtype.setSubtype(rs.getLong(3));
		subtype.setSystemUserID(rs.getLong(4));
		subtype.setTimestamp(rs.getTimestamp(5));
		return subtype;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceLineSubType po) throws Exception {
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
		// Descriptions load after the result set is closed, and only when the row was found,
		// because the NO_DATA_FOUND exception skips this line.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	/**
	 * Removes the descriptions of the subtype with it.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Deletes every description row of the subtype by its ID, in all languages.
			stmt = Transaction.getConnection().prepareStatement("delete from INVOICELINESUBTYPE_DESC where INVOICELINESUBTYPE_ID = ?");
			stmt.setLong(1, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public ArrayList<InvoiceLineSubType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<InvoiceLineSubType> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// Without criteria the query has no where clause and no variables to bind. Results are
			// sorted by line type and then by subtype number.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from INVOICELINESUBTYPE S"
					+ (where != null ? " where " + where : "") + " order by S.INVOICELINETYPE_ID, S.SUBTYPE");
			if (where != null) {
				// This query has no placeholders of its own, so the criteria's variables are the
				// only ones bound.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new subtype built from column 1. Descriptions are not loaded
				// here, unlike in loadInfo.
				list.add(read(rs, new InvoiceLineSubType(rs.getLong(1))));
			}
		} catch (SQLException e) {
			// If handle returns, the list holds the rows read before the failure.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDescription(int _invoiceLineType, long _processingBUId, long _contracType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescription");
	}

	@Override
	public ArrayList<InvoiceLineSubType> getDescriptionForInvoiceLineSubtypeBasedOnTypes(int _type1, int _type2, int _type3, long _processingBUId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescriptionForInvoiceLineSubtypeBasedOnTypes");
	}

	@Override
	public List<InvoiceLineSubType> getSubtypesForOveruse(long _contractId, long _customerId, long _wearerId, long _productId, long _invoiceHeaderId)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getSubtypesForOveruse");
	}

	@Override
	public String getDescription(int _invoiceLineType, int _invoiceLineSubType, long _processingBUId, long _contractType)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescription");
	}

	@Override
	public List<InvoiceLineSubType> getSubtypesForRuin(long _invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSubtypesForRuin");
	}
}
