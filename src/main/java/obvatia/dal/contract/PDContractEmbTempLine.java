/*
 * Persists the lines of a contract emblem template in CONTRACTEMBTEMPLINE, as children of the
 * template through PDPOChild. One createOrStore method binds both the insert and the update, and
 * one read method fills a line from a result row, so both follow the column order of COLUMNS.
 * Optional references such as product, fabric or colours are written as NULL when absent and read
 * back as null. Removing a line first deletes its rows in CONTRACTEMBROIDERYCOLOR and
 * CONTRACTEMBTEMPLINEPRICE. Queries go through query, and the loadAll variants also fill in each
 * referenced object through loadDetails.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.Placement;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.bl.product.Color;
import obvatia.bl.product.EmblemFont;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
 * The PersistenceDelegate for the lines of an emblem template of a contract (table
 * CONTRACTEMBTEMPLINE); the embroidery colours and prices of a line are removed with it.
 */
@Repository
public final class PDContractEmbTempLine extends PDPOChild<ContractEmbTempLine> implements IPDContractEmbTempLine {

	/**
	 * Prefixed with the alias L so the same list serves selects that join other tables; the insert
	 * and TABLE_FIELDS strip the prefix.
	 */
	private static final String COLUMNS = "L.CONTRACTEMBTEMPLINE_ID, L.CONTRACTEMBTEMP_ID, L.DESCRIPTION, L.EMBLEMTYPE, L.PRODUCT_ID, L.SIZEDEFINITION_ID,"
			+ " L.WEARERFUNCTIONSUBTYPE_ID, L.FABRIC_ID, L.EMBLEMFONT_ID, L.BORDERCOLOR_ID, L.BKGCOLOR_ID, L.TEXTCOLOR_ID, L.PLACEMENT_ID,"
			+ " L.PLACEMENTIMAGE_ID, L.ACTIVE, L.SYSTEMUSER_ID, L.TIMESTAMP";

	/**
	 * SELECT ends after the table alias, so callers can append joins or a where clause.
	 */
	private static final String SELECT = "select " + COLUMNS + " from CONTRACTEMBTEMPLINE L";

	/**
	 * Orders by template, then by emblem type, then by line ID, which gives a stable order within
	 * each template.
	 */
	private static final String ORDER = " order by L.CONTRACTEMBTEMP_ID, L.EMBLEMTYPE, L.CONTRACTEMBTEMPLINE_ID";

	public PDContractEmbTempLine() {
		// Seventeen placeholders, one per column of COLUMNS.
		super("insert into CONTRACTEMBTEMPLINE (" + COLUMNS.replace("L.", "") + ") values (" + getParams(17) + ")",
				"update CONTRACTEMBTEMPLINE set CONTRACTEMBTEMP_ID = ?, DESCRIPTION = ?, EMBLEMTYPE = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
						+ " WEARERFUNCTIONSUBTYPE_ID = ?, FABRIC_ID = ?, EMBLEMFONT_ID = ?, BORDERCOLOR_ID = ?, BKGCOLOR_ID = ?, TEXTCOLOR_ID = ?,"
						+ " PLACEMENT_ID = ?, PLACEMENTIMAGE_ID = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTRACTEMBTEMPLINE_ID = ?",
				"delete from CONTRACTEMBTEMPLINE where CONTRACTEMBTEMPLINE_ID = ?");
		LOAD = SELECT + " where L.CONTRACTEMBTEMPLINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTRACTEMBTEMPLINE where CONTRACTEMBTEMPLINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS.replace("L.", "");
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing reference, or one whose ID is zero or below, is written as NULL rather than as
		// its ID.
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Maps SQL NULL to -1, because getLong alone would return 0; read treats any ID of zero or
	 * below as no reference.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	private long createOrStore(PreparedStatement stmt, long parentID, ContractEmbTempLine line, long sysUserID, boolean createOperation) throws SQLException {
		// Stays 0 on store, so store returns 0.
		long id = 0;
		int index = 1;
		// On create, the new ID takes position 1 and is set on the line before binding, which
		// moves every other column one place right: the parent goes to 2 and the timestamp to 17.
		// On store, the parent is at 1, the timestamp at 16 and the where-clause ID at 17.
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CONTRACTEMBTEMPLINE");
			line.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, parentID);
		stmt.setString(index++, line.getDescription());
		stmt.setInt(index++, line.getEmblemType());
		setID(stmt, index++, line.getProduct());
		setID(stmt, index++, line.getSizeDefinition());
		setID(stmt, index++, line.getWearerFunctionSubtype());
		setID(stmt, index++, line.getFabric());
		setID(stmt, index++, line.getFont());
		setID(stmt, index++, line.getBorderColor());
		setID(stmt, index++, line.getBkgColor());
		setID(stmt, index++, line.getTextColor());
		setID(stmt, index++, line.getPlacement());
		setID(stmt, index++, line.getPlacementImage());
		// ACTIVE is always written as Y or N.
		stmt.setString(index++, line.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, line.getID());
		}
		// Only the update checks the row count. Zero rows there means the line no longer exists,
		// and this is raised as SQLException with NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, ContractEmbTempLine po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, ContractEmbTempLine po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	/**
	 * Removes the embroidery colours and the prices of the line, then the line.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, ContractEmbTempLine po) throws Exception {
		// The detail rows are deleted before the line, so no colour or price row is left pointing
		// at a removed line ID.
		removeDetails(po.getID());
		super.remove(stmt, parentID, po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeDetails(id);
	}

	/**
	 * removeRecords is asked to clear both child tables by their CONTRACTEMBTEMPLINE_ID.
	 */
	private void removeDetails(long lineID) throws ServerArchipelException {
		removeRecords("CONTRACTEMBROIDERYCOLOR", "CONTRACTEMBTEMPLINE_ID", lineID);
		removeRecords("CONTRACTEMBTEMPLINEPRICE", "CONTRACTEMBTEMPLINE_ID", lineID);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The line must have its template set; the template's ID is the parent ID.
		return ((ContractEmbTempLine) po).getContractEmbTemp().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static ContractEmbTempLine read(ResultSet rs, ContractEmbTempLine line) throws SQLException {
		// Starts at column 2, because the caller has already put column 1, the line ID, into line.
		int index = 2;
		line.setContractEmbTemp(new ContractEmbTemp(rs.getLong(index++)));
		line.setDescription(rs.getString(index++));
		line.setEmblemType(rs.getInt(index++));
		long id = readID(rs, index++);
		// Each reference follows the same pattern: a positive ID becomes an object that holds only
		// that ID, and NULL or any other value becomes null.
		line.setProduct(id > 0 ? new Product(id) : null);
		id = readID(rs, index++);
		line.setSizeDefinition(id > 0 ? new SizeDefinition(id) : null);
		id = readID(rs, index++);
		line.setWearerFunctionSubtype(id > 0 ? new WearerFunctionSubtype(id) : null);
		id = readID(rs, index++);
		line.setFabric(id > 0 ? new Fabric(id) : null);
		id = readID(rs, index++);
		line.setFont(id > 0 ? new EmblemFont(id) : null);
		id = readID(rs, index++);
		line.setBorderColor(id > 0 ? new Color(id) : null);
		id = readID(rs, index++);
		line.setBkgColor(id > 0 ? new Color(id) : null);
		id = readID(rs, index++);
		line.setTextColor(id > 0 ? new Color(id) : null);
		id = readID(rs, index++);
		line.setPlacement(id > 0 ? new Placement(id) : null);
		id = readID(rs, index++);
		line.setPlacementImage(id > 0 ? new Image(id) : null);
		// Any value other than N, including NULL, reads as active.
		line.setActive(!"N".equals(rs.getString(index++)));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
		return line;
	}

	/**
	 * Reads the codes and descriptions of the product, size, fabric, font, colours and placement of
	 * the line.
	 */
	@Override
	public void loadDetails(ContractEmbTempLine line) throws ServerArchipelException {
		// Each non-null reference is filled in place by genericLoadInfo, and null ones are
		// skipped. The wearer function subtype and the placement image are not in the array, so
		// they are never loaded here.
		for (PersistentObject po : new PersistentObject[] { line.getProduct(), line.getSizeDefinition(), line.getFabric(), line.getFont(),
				line.getBorderColor(), line.getBkgColor(), line.getTextColor(), line.getPlacement() }) {
			if (po != null) {
				genericLoadInfo(po);
			}
		}
	}

	@Override
	public void load(ContractEmbTempLine po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND, which the catch below passes on.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			// The flag from isLogNoDataFoundException is passed to ExceptionHandlerServer together
			// with the error.
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Binds the positional params in order from 1 with setObject; the variables of sc, if any,
	 * continue after them, so with one param the criteria start at 2. Each row is built from its
	 * ID in column 1 and then filled by read.
	 */
	private ArrayList<ContractEmbTempLine> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		ArrayList<ContractEmbTempLine> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null) {
				doBindVariables(params.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new ContractEmbTempLine(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer; if it returns, the lines read so far are
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Calls loadDetails once per line, so the work grows with the number of lines and of their
	 * references.
	 */
	private ArrayList<ContractEmbTempLine> withDetails(ArrayList<ContractEmbTempLine> lines) throws ServerArchipelException {
		for (ContractEmbTempLine line : lines) {
			loadDetails(line);
		}
		return lines;
	}

	@Override
	public ArrayList<ContractEmbTempLine> loadAll(long contractEmbTempID) throws ServerArchipelException {
		// Includes inactive lines.
		return loadAll(contractEmbTempID, false);
	}

	@Override
	public ArrayList<ContractEmbTempLine> loadAll(long contractEmbTempID, boolean onlyActive) throws ServerArchipelException {
		// With onlyActive set, only lines whose ACTIVE is Y are kept.
		return withDetails(query(SELECT + " where L.CONTRACTEMBTEMP_ID = ?" + (onlyActive ? " and L.ACTIVE = 'Y'" : "") + ORDER, null, contractEmbTempID));
	}

	/**
	 * The lines of all emblem templates of the contract, without the codes and descriptions of what
	 * they refer to.
	 */
	@Override
	public List<ContractEmbTempLine> loadAllMinimalInfo(long contractID) throws ServerArchipelException {
		// The join to CONTRACTEMBTEMP filters by contract. withDetails is not applied, so the
		// referenced objects hold only their IDs.
		return query(SELECT + " join CONTRACTEMBTEMP T on T.CONTRACTEMBTEMP_ID = L.CONTRACTEMBTEMP_ID where T.CONTRACT_ID = ?" + ORDER, null, contractID);
	}

	@Override
	public ArrayList<ContractEmbTempLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// A null where from getSQLWhere means no filter, and sc is then not bound at all.
		String where = getSQLWhere(sc);
		return query(SELECT + (where != null ? " where " + where : "") + ORDER, where != null ? sc : null);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "L.CONTRACTEMBTEMPLINE_ID";
		case "contractEmbTemp":
		case "contractEmbTemp.ID":
			return "L.CONTRACTEMBTEMP_ID";
		case "emblemType":
			return "L.EMBLEMTYPE";
		case "product.ID":
			return "L.PRODUCT_ID";
		case "active":
			return "L.ACTIVE";
		default:
			// Unknown names are returned unchanged, so a criteria property may already be a column
			// expression.
			return property;
		}
	}
}
