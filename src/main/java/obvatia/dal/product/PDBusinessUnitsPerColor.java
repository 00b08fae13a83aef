/*
 * Maps the business units of a color to BUSINESSUNITSPERCOLOR rows keyed by the pair (color ID,
 * business unit ID). The child base class drives create, store and remove with the statements
 * passed from the constructor. Each of them binds the color ID, preferring a positive parent ID,
 * and the business unit ID from businessUnitID. loadAll reads the rows back with the code and
 * description of each business unit joined in.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.BusinessUnitsPerColor;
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

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate of the business units that the colors are available in (table
 * BUSINESSUNITSPERCOLOR), the children of the colors. A business unit is read with its code and
 * description.
 */
@Repository
public final class PDBusinessUnitsPerColor extends PDPOChild<BusinessUnitsPerColor> implements IPDBusinessUnitsPerColor {

	public PDBusinessUnitsPerColor() {
		super("insert into BUSINESSUNITSPERCOLOR (COLOR_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update BUSINESSUNITSPERCOLOR set SYSTEMUSER_ID = ?, TIMESTAMP = ? where COLOR_ID = ? and BUSINESSUNIT_ID = ?",
				"delete from BUSINESSUNITSPERCOLOR where COLOR_ID = ? and BUSINESSUNIT_ID = ?");
		// Deletes every business unit row of one color.
		REMOVE_ALL = "delete from BUSINESSUNITSPERCOLOR where COLOR_ID = ?";
	}

	private static long businessUnitID(BusinessUnitsPerColor bupc) {
		// Returns the attached business unit's ID, or the object's own ID when none is attached;
		// loadAll sets both to the same value, so either path yields the second key.
		return bupc.getBusinessUnit() != null ? bupc.getBusinessUnit().getID() : bupc.getID();
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, BusinessUnitsPerColor po, long sysUserID) throws Exception {
		// A positive parent ID replaces the object's color ID; otherwise the color already on the
		// object is kept.
		po.setColorID(parentID > 0 ? parentID : po.getColorID());
		stmt.setLong(1, po.getColorID());
		stmt.setLong(2, businessUnitID(po));
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// The business unit ID is the key of the new row; it is returned but not set as the
		// object's ID here.
		return businessUnitID(po);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, BusinessUnitsPerColor po, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID > 0 ? parentID : po.getColorID());
		stmt.setLong(4, businessUnitID(po));
		// Zero updated rows means the pair is gone, and it is raised as a no-data-found SQL error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, BusinessUnitsPerColor po) throws Exception {
		stmt.setLong(1, parentID > 0 ? parentID : po.getColorID());
		stmt.setLong(2, businessUnitID(po));
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((BusinessUnitsPerColor) po).getColorID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		BusinessUnit businessUnit = ((BusinessUnitsPerColor) po).getBusinessUnit();
		// Falls back to "BUSINESSUNIT" and the ID when the business unit or its code is absent.
		return businessUnit != null && businessUnit.getCode() != null ? businessUnit.getCode() : "BUSINESSUNIT " + po.getID();
	}

	/**
	 * The business units of the color; the ID of each is the one of its business unit.
	 */
	@Override
	public ArrayList<BusinessUnitsPerColor> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<BusinessUnitsPerColor> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select BUPC.BUSINESSUNIT_ID, BU.CODE, BU.DESCRIPTION, BUPC.SYSTEMUSER_ID, BUPC.TIMESTAMP"
					+ " from BUSINESSUNITSPERCOLOR BUPC join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = BUPC.BUSINESSUNIT_ID where BUPC.COLOR_ID = ? order by BU.CODE");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 becomes both the child ID and the business unit ID, matching
				// businessUnitID.
				BusinessUnitsPerColor bupc = new BusinessUnitsPerColor(rs.getLong(1));
				bupc.setColorID(parentID);
				BusinessUnit businessUnit = new BusinessUnit(bupc.getID());
				businessUnit.setCode(rs.getString(2));
				businessUnit.setDescription(rs.getString(3));
				bupc.setBusinessUnit(businessUnit);
				bupc.setSystemUserID(rs.getLong(4));
				bupc.setTimestamp(rs.getTimestamp(5));
				list.add(bupc);
			}
		} catch (SQLException e) {
			// When the handler returns, the list read so far is returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
