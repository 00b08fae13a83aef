/*
 * Persists treatment types in TREATMENTTYPE, with a code and two Y/N flags, plus descriptions in
 * TREATMENTTYPE_DESC through the injected helper that postConstruct ties to that table. create and
 * store write the descriptions themselves right after their row statement, using the sysUserID
 * they receive, rather than in separate hooks. loadInfo and getCollection read the rows first and
 * then ask the helper for each type's descriptions, and actionsBeforeRemovePO clears the
 * description rows for an ID.
 */
package obvatia.dal.product;

import obvatia.bl.ors.Sterilizer;
import obvatia.bl.product.TreatmentType;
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
 * The persistence delegate of the treatment types (TREATMENTTYPE, descriptions in
 * TREATMENTTYPE_DESC).
 */
@Repository
public class PDTreatmentType extends PersistenceDelegate<TreatmentType> implements IPDTreatmentType {

	/**
	 * Column indexes for read: 2 CODE, 3 ACTIVE, 4 EXTERNAL, 5 user, 6 timestamp.
	 */
	private static final String SELECT = "select TREATMENTTYPE_ID, CODE, ACTIVE, EXTERNAL, SYSTEMUSER_ID, TIMESTAMP from TREATMENTTYPE";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDTreatmentType(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Six placeholders: slot 1 takes the new ID, slots 2 to 6 come from bind.
		CREATE = "insert into TREATMENTTYPE (TREATMENTTYPE_ID, CODE, ACTIVE, EXTERNAL, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		STORE = "update TREATMENTTYPE set CODE = ?, ACTIVE = ?, EXTERNAL = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where TREATMENTTYPE_ID = ?";
		LOAD = SELECT + " where TREATMENTTYPE_ID = ?";
		REMOVE = "delete from TREATMENTTYPE where TREATMENTTYPE_ID = ?";
		// FOR UPDATE keeps the row locked until the transaction ends and returns who last changed
		// it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TREATMENTTYPE where TREATMENTTYPE_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after injection and before the bean is used, so the helper knows its table before
		// any description call.
		pdDescriptionObject.initialize("TREATMENTTYPE_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, TreatmentType po, long sysUserID) throws Exception {
		// The new ID is put on po first; both the insert and the description rows are keyed by it.
		po.setID(getTableNextID(Transaction.getConnection(), "TREATMENTTYPE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		// Reached only after executeUpdate returns, so descriptions use the newly assigned ID; if
		// the insert throws, none are written.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, TreatmentType po, long sysUserID) throws Exception {
		// bind fills 1 to 5 and returns 6, the slot of the WHERE ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// The NO_DATA_FOUND check runs first, so descriptions are never written for a treatment
		// type that no longer exists.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	/**
	 * Returns the next free index: from 2 it fills 2 to 6 and returns 7, from 1 it fills 1 to 5
	 * and returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, TreatmentType po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		// The two flags are stored as the strings Y and N, never as NULL.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.isExternal() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static TreatmentType read(ResultSet rs, TreatmentType po) throws SQLException {
		po.setCode(rs.getString(2));
		// Only an exact "Y" reads as true; "N", NULL or a lowercase "y" all give false.
		po.setActive("Y".equals(rs.getString(3)));
		po.setExternal("Y".equals(rs.getString(4)));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TreatmentType po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		// Reached only when the row was found, so no description lookup happens for a missing ID.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	@Override
	public ArrayList<TreatmentType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<TreatmentType> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String where = getSQLWhere(sc);
			// A null WHERE means every treatment type is listed and nothing is bound.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new TreatmentType(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are fetched after the cursor is closed, one helper call per row.
		for (TreatmentType po : result) {
			po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// code, active and external map to their columns; other names are returned unchanged.
		switch (property) {
		case "code":
			return "CODE";
		case "active":
			return "ACTIVE";
		case "external":
			return "EXTERNAL";
		default:
			return property;
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Description rows are matched by TREATMENTTYPE_ID, the same key the helper writes them
		// under.
		removeRecords("TREATMENTTYPE_DESC", "TREATMENTTYPE_ID", id);
	}

	@Override
	public ArrayList getCollectionForCombo(SelectionCriteria p_sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCombo");
	}

	@Override
	public boolean isTreatmentTypeConnectedToBU(long p_businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isTreatmentTypeConnectedToBU");
	}

	@Override
	public long getTreatmentTypeForCode(String p_code) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypeForCode");
	}

	@Override
	public List<TreatmentType> getAllActiveTreatmentTypes() throws SQLException {
		throw new UnsupportedOperationException("getAllActiveTreatmentTypes");
	}

	@Override
	public List<TreatmentType> getTreatmentTypesForUIFromPLPCLevel(String p_plpcLevel) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypesForUIFromPLPCLevel");
	}

	@Override
	public List<TreatmentType> getTreatmentTypesForUIFromProductLevel(String p_prodLevel) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypesForUIFromProductLevel");
	}

	@Override
	public List<TreatmentType> getTreatmentTypesForSterilizer(Sterilizer sterilizer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTreatmentTypesForSterilizer");
	}
}
