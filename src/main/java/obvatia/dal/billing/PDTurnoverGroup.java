/*
 * Maps turnover group rows to TurnoverGroup objects, together with their descriptions, which the
 * injected description helper keeps in a separate table. The helper is given its table in
 * postConstruct, after injection, and every create, store, load, removal and collection read also
 * goes through it. Creation and update share createOrStore, which shifts the parameter positions
 * by one depending on whether the ID comes first (insert) or last (update). Reads join the tax
 * group so that its code and description come with each group, and getDBColumnByProperty lets
 * selection criteria name columns by property.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.SalesJournalGroup;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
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
import java.sql.Types;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the turnover groups (TURNOVERGROUP, descriptions in
 * TURNOVERGROUP_DESC); a turnover group is read with the code and description of its tax group.
 */
@Repository
public class PDTurnoverGroup extends PersistenceDelegate<TurnoverGroup> implements IPDTurnoverGroup {

	/**
	 * The left outer join keeps groups that have no tax group; for those, TG.CODE and
	 * TG.DESCRIPTION come back null. Positions 9 and 10 hold the tax group's code and description.
	 */
	private static final String SELECT = "select T.TURNOVERGROUP_ID, T.CODE, T.LEGACYCODE, T.ACTIVE, T.TAXGROUP_ID, T.SALESJOURNALGROUP_ID,"
			+ " T.SYSTEMUSER_ID, T.TIMESTAMP, TG.CODE, TG.DESCRIPTION from TURNOVERGROUP T left outer join TAXGROUP TG on TG.TAXGROUP_ID = T.TAXGROUP_ID";

	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDTurnoverGroup(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Eight columns, matched by getParams(8), with the ID first.
		CREATE = "insert into TURNOVERGROUP (TURNOVERGROUP_ID, CODE, LEGACYCODE, ACTIVE, TAXGROUP_ID, SALESJOURNALGROUP_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		// Seven values come first and the ID is the eighth placeholder, the reverse of the
		// ID-first order in CREATE.
		STORE = "update TURNOVERGROUP set CODE = ?, LEGACYCODE = ?, ACTIVE = ?, TAXGROUP_ID = ?, SALESJOURNALGROUP_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where TURNOVERGROUP_ID = ?";
		LOAD = SELECT + " where T.TURNOVERGROUP_ID = ?";
		REMOVE = "delete from TURNOVERGROUP where TURNOVERGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from TURNOVERGROUP where TURNOVERGROUP_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		// Runs after construction, once the helper has been injected, and gives the helper the
		// description table it reads and writes.
		pdDescriptionObject.initialize("TURNOVERGROUP_DESC");
	}

	/**
	 * Binds and runs either CREATE or STORE. For create, the new ID takes position 1 and the
	 * fields take 2 to 8; for store, the fields take 1 to 7 and the ID takes 8. The descriptions
	 * are stored only after the row is written, under the group's ID, which for create is the ID
	 * just assigned.
	 */
	private long createOrStore(PreparedStatement stmt, TurnoverGroup po, long sysUserID, boolean createOperation) throws Exception {
		int index = 1;
		if (createOperation) {
			po.setID(getTableNextID(Transaction.getConnection(), "TURNOVERGROUP"));
			stmt.setLong(index++, po.getID());
		}
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getLegacyCode());
		// Active is stored as Y or N; read maps only Y back to true, so N or NULL reads as
		// inactive.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		// A missing tax group or sales journal group becomes -1, which setID writes as NULL.
		setID(stmt, index++, po.getTaxGroup() == null ? -1 : po.getTaxGroup().getID());
		setID(stmt, index++, po.getSalesJournalGroup() == null ? -1 : po.getSalesJournalGroup().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, po.getID());
		}
		// An update that touches no row means the ID is unknown; the row count of an insert is not
		// checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	/**
	 * Writes NULL for any ID of zero or less, such as -1 for a missing group or 0 for an unset
	 * one, and writes the ID itself otherwise.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, TurnoverGroup po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, TurnoverGroup po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Fills the object from SELECT positions 2 to 10; position 1, the ID, is set by the caller's
	 * constructor.
	 */
	private static TurnoverGroup read(ResultSet rs, TurnoverGroup po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setLegacyCode(rs.getString(3));
		po.setActive("Y".equals(rs.getString(4)));
		long taxGroupID = rs.getLong(5);
		// wasNull tells a NULL tax group apart from ID 0, because getLong returns 0 for both; the
		// tax group's code and description from the join are read only when a tax group exists.
		if (!rs.wasNull()) {
			po.setTaxGroup(new TaxGroup(taxGroupID));
			po.getTaxGroup().setCode(rs.getString(9));
			po.getTaxGroup().setDescription(rs.getString(10));
		}
		long salesJournalGroupID = rs.getLong(6);
		// A NULL sales journal group leaves the object with null, mirroring the NULL that is
		// written for a missing group.
		po.setSalesJournalGroup(rs.wasNull() ? null : new SalesJournalGroup(salesJournalGroupID));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, TurnoverGroup po) throws Exception {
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
		// Descriptions are loaded after the result set is closed, through a separate call to the
		// helper.
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The description rows keyed by this group's TURNOVERGROUP_ID are removed before the group
		// row itself.
		removeRecords("TURNOVERGROUP_DESC", "TURNOVERGROUP_ID", id);
	}

	/**
	 * The turnover groups that the criteria select, by code, with their descriptions.
	 */
	@Override
	public ArrayList<TurnoverGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<TurnoverGroup> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// getSQLWhere returns null when the criteria add no condition; in that case no where
			// clause is built and no variable is bound.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by T.CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new TurnoverGroup(rs.getLong(1))));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded per group after the statement is closed, with one helper call
		// for each group.
		for (TurnoverGroup turnoverGroup : result) {
			turnoverGroup.setAllDescriptions(pdDescriptionObject.loadDescriptions(turnoverGroup.getID()));
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "T.TURNOVERGROUP_ID";
		case "code":
			return "T.CODE";
		case "legacyCode":
			return "T.LEGACYCODE";
		case "active":
			return "T.ACTIVE";
		case "taxGroup":
			return "T.TAXGROUP_ID";
		case "salesJournalGroup":
			return "T.SALESJOURNALGROUP_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getCollection(SelectionCriteria selection, boolean productOnly) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection(productOnly)");
	}

	@Override
	public ArrayList getCollection(SelectionCriteria selection, boolean productOnly, boolean isOrderForm) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollection(productOnly, isOrderForm)");
	}

	@Override
	public boolean existsTurnoverGroupOnCustomerLevel() throws ServerArchipelException {
		throw new UnsupportedOperationException("existsTurnoverGroupOnCustomerLevel");
	}

	@Override
	public boolean existsTurnoverGroupOnCustomerLevel(long keyPressed) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsTurnoverGroupOnCustomerLevel");
	}

	@Override
	public ArrayList getTurnoverGroupsNotLinkedToVATCodes() throws ServerArchipelException {
		throw new UnsupportedOperationException("getTurnoverGroupsNotLinkedToVATCodes");
	}

	@Override
	public ArrayList getTurnoverGroupsNotTaxableByStates() throws ServerArchipelException {
		throw new UnsupportedOperationException("getTurnoverGroupsNotTaxableByStates");
	}

	@Override
	public TurnoverGroup getTurnoverGroupForInvoiceLineSubType(long plantId, long invoiceLineSubType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTurnoverGroupForInvoiceLineSubType");
	}

	@Override
	public String getTurnoverGroupCodeForInvoiceLineType(long invoiceLineTypeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTurnoverGroupCodeForInvoiceLineType");
	}

	@Override
	public String getRentTurnoverGroupCodeForProduct(long productId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRentTurnoverGroupCodeForProduct");
	}
}
