/*
 * Maps the lines of an emblem template to EMBLEMTEMPLATELINE and keeps the embroidery colours of
 * each line in step through pdEmbroideryColor. After a line row is created or stored, its colours
 * are written with storeAll, and before the line row is deleted they are removed. Product, size,
 * fabric, font, colours, placement and image are stored as nullable IDs and read back as objects
 * that hold only the ID; loadDetails then fills in some of them and reads the colours. load
 * returns a line with its details and loadInfo only its row. loadAll and loadAllActive add details
 * to each line, while getCollection does not.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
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
 * The PersistenceDelegate for the lines of an emblem template (table EMBLEMTEMPLATELINE); the
 * embroidery colours of a line are stored and removed with it.
 */
@Repository
public final class PDEmblemTemplateLine extends PDPOChild<EmblemTemplateLine> implements IPDEmblemTemplateLine {

	/**
	 * Seventeen columns with the ID first. CREATE inserts all of them in this order, and read
	 * takes them by position from column 2 on.
	 */
	private static final String COLUMNS = "EMBLEMTEMPLATELINE_ID, EMBLEMTEMPLATE_ID, DESCRIPTION, EMBLEMTYPE, PRODUCT_ID, SIZEDEFINITION_ID,"
			+ " WEARERFUNCTIONSUBTYPE_ID, FABRIC_ID, EMBLEMFONT_ID, BORDERCOLOR_ID, BKGCOLOR_ID, TEXTCOLOR_ID, PLACEMENT_ID, PLACEMENTIMAGE_ID, ACTIVE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from EMBLEMTEMPLATELINE";

	/**
	 * Handles every read, write and delete of the embroidery colours, so it must be set before any
	 * of them.
	 */
	private IPDEmbroideryColor pdEmbroideryColor;

	public PDEmblemTemplateLine() {
		// CREATE has 17 placeholders. STORE sets 16 columns and takes the ID last, so it also
		// takes 17 parameters.
		super(/* CREATE */ "insert into EMBLEMTEMPLATELINE (" + COLUMNS + ") values (" + getParams(17) + ")",
				/* STORE */ "update EMBLEMTEMPLATELINE set EMBLEMTEMPLATE_ID = ?, DESCRIPTION = ?, EMBLEMTYPE = ?, PRODUCT_ID = ?, SIZEDEFINITION_ID = ?,"
						+ " WEARERFUNCTIONSUBTYPE_ID = ?, FABRIC_ID = ?, EMBLEMFONT_ID = ?, BORDERCOLOR_ID = ?, BKGCOLOR_ID = ?, TEXTCOLOR_ID = ?,"
						+ " PLACEMENT_ID = ?, PLACEMENTIMAGE_ID = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMBLEMTEMPLATELINE_ID = ?",
				/* REMOVE */ "delete from EMBLEMTEMPLATELINE where EMBLEMTEMPLATELINE_ID = ?");
		LOAD = SELECT + " where EMBLEMTEMPLATELINE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMTEMPLATELINE where EMBLEMTEMPLATELINE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Unknown property names pass through unchanged and are used as column names.
		switch (property) {
		case "ID":
			return "EMBLEMTEMPLATELINE_ID";
		case "emblemTemplate":
		case "emblemTemplate.ID":
			return "EMBLEMTEMPLATE_ID";
		case "emblemType":
			return "EMBLEMTYPE";
		case "product.ID":
			return "PRODUCT_ID";
		case "sizeDefinition.ID":
			return "SIZEDEFINITION_ID";
		case "wearerFunctionSubtype.ID":
			return "WEARERFUNCTIONSUBTYPE_ID";
		case "active":
			return "ACTIVE";
		default:
			return property;
		}
	}

	/**
	 * Writes NULL for a missing reference and also for an ID of 0 or less, so an object that has
	 * no saved ID is stored as no reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	private long createOrStore(PreparedStatement stmt, long parentID, EmblemTemplateLine line, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on the line before the after-create hook runs, and
			// storeEmbroideryColors uses that ID as the parent of the colours.
			id = getTableNextID(Transaction.getConnection(), "EMBLEMTEMPLATELINE");
			stmt.setLong(index++, id);
			line.setID(id);
		}
		// The parent ID comes from the caller, not from line.getEmblemTemplate(), on update as
		// well as on insert.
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
		// Stored as Y or N. read treats every value except N as active, NULL included.
		stmt.setString(index++, line.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, line.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row is raised as NO_DATA_FOUND. Inserts are not checked, and
		// store drops the 0 returned here.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, EmblemTemplateLine po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, EmblemTemplateLine po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected void actionsAfterCreate(EmblemTemplateLine po) throws ServerArchipelException {
		// Each after-create and after-store hook rewrites all colours of the line once its row is
		// written and its ID is known.
		storeEmbroideryColors(po);
	}

	@Override
	protected void actionsAfterStore(EmblemTemplateLine po) throws ServerArchipelException {
		storeEmbroideryColors(po);
	}

	@Override
	protected void actionsAfterCreatePO(EmblemTemplateLine po) throws ServerArchipelException {
		storeEmbroideryColors(po);
	}

	@Override
	protected void actionsAfterStorePO(EmblemTemplateLine po) throws ServerArchipelException {
		storeEmbroideryColors(po);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Colours are deleted by line ID before the line row, so no colour row is left pointing at
		// a removed line.
		pdEmbroideryColor.removeAll(id);
	}

	private void storeEmbroideryColors(EmblemTemplateLine line) throws ServerArchipelException {
		// Each colour gets the line as its parent before storeAll. A null list skips this step and
		// is passed on to storeAll as it is.
		List<EmbroideryColor> colors = line.getEmbroideryColors();
		if (colors != null) {
			for (EmbroideryColor color : colors) {
				color.setEmblemTemplateLine(line);
			}
		}
		pdEmbroideryColor.storeAll(line.getID(), colors);
	}

	/**
	 * Removes the embroidery colours of the line, then the line.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, EmblemTemplateLine po) throws Exception {
		// Colours go first and the row second, through the base class, for the same reason as in
		// actionsBeforeRemovePO.
		pdEmbroideryColor.removeAll(po.getID());
		super.remove(stmt, parentID, po);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// The line must have a template; a line without one throws NullPointerException here.
		return ((EmblemTemplateLine) po).getEmblemTemplate().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * getLong returns 0 for NULL, so wasNull maps NULL to -1. read then turns any ID of 0 or less
	 * into a null reference, the reverse of what setID writes.
	 */
	private static long readID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	private EmblemTemplateLine read(ResultSet rs, EmblemTemplateLine line) throws SQLException {
		// Starts at column 2 because the caller has already put the ID from column 1 on the line.
		int index = 2;
		line.setEmblemTemplate(new EmblemTemplate(rs.getLong(index++)));
		line.setDescription(rs.getString(index++));
		line.setEmblemType(rs.getInt(index++));
		long id = readID(rs, index++);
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
		line.setActive(!"N".equals(rs.getString(index++)));
		line.setSystemUserID(rs.getLong(index++));
		line.setTimestamp(rs.getTimestamp(index++));
		return line;
	}

	/**
	 * Reads the codes and descriptions of what the line is made of (fabric, font, colours,
	 * placement) and its embroidery colours, as they are printed on orders.
	 */
	@Override
	public void loadDetails(EmblemTemplateLine line) throws ServerArchipelException {
		// Only fabric, font, the three colours and placement are loaded. Product, size definition,
		// wearer function subtype and placement image stay as objects that hold only their ID.
		if (line.getFabric() != null) {
			genericLoadInfo(line.getFabric());
		}
		if (line.getFont() != null) {
			genericLoadInfo(line.getFont());
		}
		if (line.getBorderColor() != null) {
			genericLoadInfo(line.getBorderColor());
		}
		if (line.getBkgColor() != null) {
			genericLoadInfo(line.getBkgColor());
		}
		if (line.getTextColor() != null) {
			genericLoadInfo(line.getTextColor());
		}
		if (line.getPlacement() != null) {
			genericLoadInfo(line.getPlacement());
		}
		// The colour list is replaced by what is stored, so any colour changes on the object that
		// were not yet saved are lost.
		line.setEmbroideryColors(pdEmbroideryColor.loadAll(line.getID()));
	}

	private void loadRow(EmblemTemplateLine po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException());
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void load(EmblemTemplateLine po) throws ServerArchipelException {
		// The row must be read first, because loadDetails needs the references and ID that read
		// sets.
		loadRow(po);
		loadDetails(po);
	}

	/**
	 * The row of the line only, without what it refers to.
	 */
	@Override
	public void loadInfo(EmblemTemplateLine po) throws ServerArchipelException {
		loadRow(po);
	}

	private ArrayList<EmblemTemplateLine> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmblemTemplateLine> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional params are bound from 1, and criteria variables are bound only when
			// getSQLWhere gives a clause. The callers here pass either params or criteria, never
			// both.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID is read from column 1 here, since read begins at column 2.
				list.add(read(rs, new EmblemTemplateLine(rs.getLong(1))));
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, the lines read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	private ArrayList<EmblemTemplateLine> queryWithDetails(String sql, Object... params) throws ServerArchipelException {
		// loadDetails runs once per line, so each line costs up to seven further reads: six
		// reference loads and the colour query.
		ArrayList<EmblemTemplateLine> lines = query(sql, null, params);
		for (EmblemTemplateLine line : lines) {
			loadDetails(line);
		}
		return lines;
	}

	@Override
	public ArrayList<EmblemTemplateLine> loadAll(long emblemTemplateID) throws ServerArchipelException {
		// Lines come ordered by emblem type, then by ID.
		return queryWithDetails(SELECT + " where EMBLEMTEMPLATE_ID = ? order by EMBLEMTYPE, EMBLEMTEMPLATELINE_ID", emblemTemplateID);
	}

	@Override
	public ArrayList<EmblemTemplateLine> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by EMBLEMTEMPLATE_ID, EMBLEMTYPE, EMBLEMTEMPLATELINE_ID", sc);
	}

	@Override
	public List loadAllActive(long emblemTemplateId) throws ServerArchipelException {
		// Selects only rows whose ACTIVE is exactly Y. A NULL ACTIVE reads as active in read, but
		// such a row is not selected by this query.
		return queryWithDetails(SELECT + " where EMBLEMTEMPLATE_ID = ? and ACTIVE = ? order by EMBLEMTYPE, EMBLEMTEMPLATELINE_ID", emblemTemplateId, "Y");
	}

	/**
	 * True when an emblem of a work order line was ordered with the line.
	 */
	@Override
	public boolean isEmblemTempLineUsedByWorkOrderLine(long emblemTemplateLineId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The ROWNUM limit stops after the first matching row, so the check reads at most one
			// row. If the handler returns after a failure, the result is false.
			stmt = Transaction.getConnection().prepareStatement("select 1 from WORKORDERLINEEMBLEM where EMBLEMTEMPLATELINE_ID = ? and ROWNUM < 2");
			stmt.setLong(1, emblemTemplateLineId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean clearEmblemHistory(long emblemTemplateId) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDEmblemTemplateLine.clearEmblemHistory");
	}

	@Override
	public List<EmblemTemplateLine> loadAllForWorkOrderLineEmblem(long emblemID, long functionID, boolean newOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDEmblemTemplateLine.loadAllForWorkOrderLineEmblem");
	}
}
