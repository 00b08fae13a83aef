/*
 * Maps size-definition alternatives to ALTERNATIVESIZEDEFINITION rows keyed by the pair (size
 * definition ID, alternative size definition ID), with no ID column of their own. The constructor
 * hands the insert, update and delete statements to the child base class, which calls create,
 * store and remove with a prepared statement and the parent ID. Each of these uses the parent ID
 * when it is positive and otherwise the size definition ID already on the object. The second key
 * comes from alternativeID, so writing and loading agree that an alternative's ID is the ID of the
 * size definition it points to.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.AlternativeSizeDefinition;
import obvatia.bl.product.SizeDefinition;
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
 * Persistence delegate of the alternative sizes of the size definitions (table
 * ALTERNATIVESIZEDEFINITION: the size and its alternative), the children of the size definitions.
 * The ID of an alternative is the one of its size definition.
 */
@Repository
public final class PDAlternativeSizeDefinition extends PDPOChild<AlternativeSizeDefinition> implements IPDAlternativeSizeDefinition {

	public PDAlternativeSizeDefinition() {
		super("insert into ALTERNATIVESIZEDEFINITION (SIZEDEFINITION_ID, ALTERNATIVESIZEDEFINITION_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update ALTERNATIVESIZEDEFINITION set SYSTEMUSER_ID = ?, TIMESTAMP = ? where SIZEDEFINITION_ID = ? and ALTERNATIVESIZEDEFINITION_ID = ?",
				"delete from ALTERNATIVESIZEDEFINITION where SIZEDEFINITION_ID = ? and ALTERNATIVESIZEDEFINITION_ID = ?");
		// Deletes every alternative of one size definition, bound with the size definition ID
		// alone.
		REMOVE_ALL = "delete from ALTERNATIVESIZEDEFINITION where SIZEDEFINITION_ID = ?";
	}

	/**
	 * Gives the second key: the ID of the attached alternative size definition, or the object's
	 * own ID when none is attached, which is the value loadAll leaves on each child it builds.
	 */
	private static long alternativeID(AlternativeSizeDefinition asd) {
		return asd.getAlternativesizedefinition() != null ? asd.getAlternativesizedefinition().getID() : asd.getID();
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, AlternativeSizeDefinition po, long sysUserID) throws Exception {
		// A positive parent ID wins and is written back to the object. For example, parent 12 with
		// an alternative of ID 34 inserts the row (12, 34), and the object ends up with size
		// definition 12 and ID 34.
		long sizeID = parentID > 0 ? parentID : po.getSizeDefinitionID();
		po.setSizeDefinitionID(sizeID);
		po.setID(alternativeID(po));
		stmt.setLong(1, sizeID);
		stmt.setLong(2, po.getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, AlternativeSizeDefinition po, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID > 0 ? parentID : po.getSizeDefinitionID());
		stmt.setLong(4, alternativeID(po));
		// Zero updated rows means the pair no longer exists, and it is reported as a no-data-found
		// SQL error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, AlternativeSizeDefinition po) throws Exception {
		stmt.setLong(1, parentID > 0 ? parentID : po.getSizeDefinitionID());
		stmt.setLong(2, alternativeID(po));
		// The row count is not checked here, unlike in store.
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((AlternativeSizeDefinition) po).getSizeDefinitionID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		SizeDefinition alternative = ((AlternativeSizeDefinition) po).getAlternativesizedefinition();
		// Errors name the child by the alternative's code, or by the table name and ID when that
		// code was not loaded.
		return alternative != null && alternative.getCode() != null ? alternative.getCode() : "ALTERNATIVESIZEDEFINITION " + po.getID();
	}

	/**
	 * The alternatives of the size definition, with their codes.
	 */
	@Override
	public ArrayList<AlternativeSizeDefinition> loadAll(long sizeDefinitionID) throws ServerArchipelException {
		ArrayList<AlternativeSizeDefinition> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select ASD.ALTERNATIVESIZEDEFINITION_ID, SD.CODE, ASD.SYSTEMUSER_ID, ASD.TIMESTAMP"
					+ " from ALTERNATIVESIZEDEFINITION ASD join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = ASD.ALTERNATIVESIZEDEFINITION_ID"
					+ " where ASD.SIZEDEFINITION_ID = ? order by SD.CODE");
			stmt.setLong(1, sizeDefinitionID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The child and its alternative share the ID read from column 1; the alternative
				// carries only its code, which is enough for display and for getErrorMessage.
				AlternativeSizeDefinition asd = new AlternativeSizeDefinition(rs.getLong(1));
				asd.setSizeDefinitionID(sizeDefinitionID);
				SizeDefinition alternative = new SizeDefinition(asd.getID());
				alternative.setCode(rs.getString(2));
				asd.setAlternativesizedefinition(alternative);
				asd.setSystemUserID(rs.getLong(3));
				asd.setTimestamp(rs.getTimestamp(4));
				list.add(asd);
			}
		} catch (SQLException e) {
			// If the handler returns instead of throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList getAllFinishedSizeDefinitions(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAlternativeSizeDefinition.getAllFinishedSizeDefinitions");
	}

	@Override
	public ArrayList getAllFinishedSizeDefinitions(long productID, boolean nonactiveonly) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAlternativeSizeDefinition.getAllFinishedSizeDefinitions");
	}

	@Override
	public ArrayList getAllAlternativeSizesForProductSize(long productID, long sizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAlternativeSizeDefinition.getAllAlternativeSizesForProductSize");
	}

	@Override
	public boolean isAlternativeForSize(long productID, long productSizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAlternativeSizeDefinition.isAlternativeForSize");
	}

	@Override
	public void removeAllPerSize(long productSizeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDAlternativeSizeDefinition.removeAllPerSize");
	}
}
