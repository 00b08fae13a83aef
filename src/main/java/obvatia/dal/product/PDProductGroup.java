/*
 * Persists product groups in PRODUCTGROUP and their per-language descriptions in
 * PRODUCTGROUP_DESC, the latter through a DescriptionObjectPDHelper that postConstruct points at
 * that table. One shared COLUMNS list drives the insert, select and update texts, so bind writes
 * and read reads the same 17 columns in the same order, with absent links stored as NULL. create
 * and store write the row and then the descriptions, and loadInfo reads the row and then the
 * descriptions. getCollection and findAllProductGroupsForProcessBuffer run their own queries, each
 * joining one description in the session's language.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the product groups (PRODUCTGROUP) with their descriptions
 * (PRODUCTGROUP_DESC).
 */
@Repository
public class PDProductGroup extends PersistenceDelegate<ProductGroup> implements IPDProductGroup {

	/**
	 * The order here fixes the parameter and column positions used by bind and read; adding or
	 * moving a column means changing both, as well as the 18 in CREATE and the description index
	 * 19 in getCollection.
	 */
	private static final String COLUMNS = "CODE, ACTIVE, ACTIVITY_ID, TAXGROUP_ID, RENTTURNOVERGROUP_ID, WASHTURNOVERGROUP_ID, REPLACEMENTTURNOVERGROUP_ID,"
			+ " SALESTURNOVERGROUP_ID, LOSSTURNOVERGROUP_ID, ADVANCETURNOVERGROUP_ID, CORRECTIONSTURNOVERGROUP_ID, WASHCOGTURNOVERGROUP_ID,"
			+ " EXCLCORRSHORTAGES, EXCLCORROVERDELIVERIES, LEGACYPRODUCTGROUPCODE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Shared helper for the description table; it only learns its table name in postConstruct.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDProductGroup(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// The placeholder count is the ID plus the 17 columns of COLUMNS.
		CREATE = "insert into PRODUCTGROUP (PRODUCTGROUP_ID, " + COLUMNS + ") values (" + getParams(18) + ")";
		LOAD = "select PRODUCTGROUP_ID, " + COLUMNS + " from PRODUCTGROUP where PRODUCTGROUP_ID = ?";
		// Turning each comma into " = ?," yields "CODE = ?, ACTIVE = ?, ... TIMESTAMP" and the
		// appended " = ?" finishes the last column, so the ID in the where clause becomes
		// parameter 18.
		STORE = "update PRODUCTGROUP set " + COLUMNS.replace(",", " = ?,") + " = ? where PRODUCTGROUP_ID = ?";
		REMOVE = "delete from PRODUCTGROUP where PRODUCTGROUP_ID = ?";
		// Reads the audit fields while locking the row until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PRODUCTGROUP where PRODUCTGROUP_ID = ? for update";
	}

	/**
	 * Runs after constructor injection, so the helper knows its table before any create, store or
	 * load uses it.
	 */
	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("PRODUCTGROUP_DESC");
	}

	/**
	 * The ID is set on the group before binding, so the descriptions are written under the same
	 * key right after the row is inserted.
	 */
	@Override
	public long create(PreparedStatement stmt, ProductGroup group, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "PRODUCTGROUP");
		group.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, group, sysUserID);
		stmt.executeUpdate();
		pdDescriptionObject.storeDescriptions(id, sysUserID, group.getAllDescriptions());
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, ProductGroup group, long sysUserID) throws Exception {
		// bind returns the next free index, 18 here, which is the where clause's PRODUCTGROUP_ID.
		stmt.setLong(bind(stmt, 1, group, sysUserID), group.getID());
		// A group whose row no longer exists fails with NO_DATA_FOUND, and its descriptions are
		// then not written.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(group.getID(), sysUserID, group.getAllDescriptions());
	}

	/**
	 * Binds the 17 COLUMNS values from index onward and returns the index after the last one, e.g.
	 * starting at 1 it returns 18.
	 */
	private static int bind(PreparedStatement stmt, int index, ProductGroup group, long sysUserID) throws SQLException {
		stmt.setString(index++, group.getCode());
		stmt.setString(index++, group.isActive() ? "Y" : "N");
		// A missing activity or tax group becomes -1, which setID turns into NULL.
		setID(stmt, index++, group.getActivity() != null ? group.getActivity().getID() : -1);
		setID(stmt, index++, group.getTaxGroup() != null ? group.getTaxGroup().getID() : -1);
		// The array order must match the eight turnover group columns in COLUMNS and the eight
		// slots that read fills.
		for (TurnoverGroup turnoverGroup : new TurnoverGroup[] { group.getRentTurnoverGroup(), group.getWashTurnoverGroup(), group.getReplacementTurnoverGroup(),
				group.getSalesTurnoverGroup(), group.getLossTurnoverGroup(), group.getAdvanceTurnoverGroup(), group.getCorrectionsTurnoverGroup(),
				group.getWashCOGTurnoverGroup() }) {
			setID(stmt, index++, turnoverGroup != null ? turnoverGroup.getID() : -1);
		}
		stmt.setString(index++, group.isCorrectionShortages() ? "Y" : "N");
		stmt.setString(index++, group.isCorrectionOverDeliveries() ? "Y" : "N");
		stmt.setString(index++, group.getLegacyProductGroupCode());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Any ID of zero or less, including the -1 used for a missing link, is written as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProductGroup group) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, group.getID());
			rs = stmt.executeQuery();
			// No row means the ID does not exist; the statement belongs to the caller, so only the
			// result set is closed here.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, group);
		} finally {
			DbUtils.close(rs);
		}
		// The descriptions are loaded only after the result set is closed.
		group.setAllDescriptions(pdDescriptionObject.loadDescriptions(group.getID()));
	}

	private static ProductGroup read(ResultSet rs, ProductGroup group) throws SQLException {
		// Column 1 is the ID, which callers already hold, so reading starts at 2; this works for
		// both the LOAD row and getCollection's row, which share columns 1 to 18.
		int index = 2;
		group.setCode(rs.getString(index++));
		group.setActive("Y".equals(rs.getString(index++)));
		// wasNull after getLong tells a NULL link apart from the 0 that getLong returns for it.
		long id = rs.getLong(index++);
		group.setActivity(rs.wasNull() ? null : new Activity(id));
		id = rs.getLong(index++);
		group.setTaxGroup(rs.wasNull() ? null : new TaxGroup(id));
		// The eight slots follow the turnover group column order, so the setters below map slot 0
		// to rent through slot 7 to wash COG.
		TurnoverGroup[] turnoverGroups = new TurnoverGroup[8];
		for (int i = 0; i < turnoverGroups.length; i++) {
			id = rs.getLong(index++);
			turnoverGroups[i] = rs.wasNull() ? null : new TurnoverGroup(id);
		}
		group.setRentTurnoverGroup(turnoverGroups[0]);
		group.setWashTurnoverGroup(turnoverGroups[1]);
		group.setReplacementTurnoverGroup(turnoverGroups[2]);
		group.setSalesTurnoverGroup(turnoverGroups[3]);
		group.setLossTurnoverGroup(turnoverGroups[4]);
		group.setAdvanceTurnoverGroup(turnoverGroups[5]);
		group.setCorrectionsTurnoverGroup(turnoverGroups[6]);
		group.setWashCOGTurnoverGroup(turnoverGroups[7]);
		group.setCorrectionShortages("Y".equals(rs.getString(index++)));
		group.setCorrectionOverDeliveries("Y".equals(rs.getString(index++)));
		group.setLegacyProductGroupCode(rs.getString(index++));
		group.setSystemUserID(rs.getLong(index++));
		group.setTimestamp(rs.getTimestamp(index++));
		return group;
	}

	/**
	 * The groups with their description in the language of the session.
	 */
	@Override
	public ArrayList<ProductGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ProductGroup> groups = new ArrayList<>();
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Putting "PG." after each ", " qualifies every column, e.g. "CODE, ACTIVE" becomes
			// "PG.CODE, PG.ACTIVE"; the left outer join keeps groups that have no description in
			// the language.
			stmt = Transaction.getConnection().prepareStatement("select PG.PRODUCTGROUP_ID, PG." + COLUMNS.replace(", ", ", PG.") + ", D.DESCRIPTION"
					+ " from PRODUCTGROUP PG left outer join PRODUCTGROUP_DESC D on D.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID and D.LANGUAGE_ID = ?"
					+ (where != null ? " where " + where : "") + " order by PG.CODE");
			Session session = getSession();
			// Without a session or current language, -1 is bound in place of a language ID.
			stmt.setLong(1, session != null && session.getCurrentLanguage() != null ? session.getCurrentLanguage().getID() : -1);
			if (where != null) {
				// The language takes parameter 1, so the criteria's values are bound starting at
				// 2.
				doBindVariables(2, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// read fills columns 2 to 18 of this row, the same layout as LOAD.
				ProductGroup group = read(rs, new ProductGroup(rs.getLong(1)));
				// Column 19 is the description; none is attached without a session, or when the
				// join found no text.
				if (session != null && rs.getString(19) != null) {
					group.addDescription(new DescriptionObject('X', session.getCurrentLanguage(), rs.getString(19)));
				}
				groups.add(group);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return groups;
	}

	/**
	 * The PG prefix matches the alias in getCollection's query; only these six properties map to
	 * columns, and any other name throws IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "PG.PRODUCTGROUP_ID";
		case "code":
			return "PG.CODE";
		case "active":
			return "PG.ACTIVE";
		case "activity":
			return "PG.ACTIVITY_ID";
		case "taxGroup":
			return "PG.TAXGROUP_ID";
		case "legacyProductGroupCode":
			return "PG.LEGACYPRODUCTGROUPCODE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * Deletes the group's rows in PRODUCTGROUP_DESC by PRODUCTGROUP_ID.
	 */
	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		removeRecords("PRODUCTGROUP_DESC", "PRODUCTGROUP_ID", id);
	}

	/**
	 * The groups of the products that have had items in a production process buffer of the
	 * plant, with their description in the language of the session.
	 */
	@Override
	public List<DTOCode> findAllProductGroupsForProcessBuffer(long plantID) throws ServerArchipelException {
		List<DTOCode> groups = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The exists test lists each group once, however many of its products' unique items
			// were in buffers of the plant. The description sub-select comes before the where
			// clause, so the language is bound as parameter 1 and the plant as parameter 2.
			stmt = Transaction.getConnection().prepareStatement("select PG.PRODUCTGROUP_ID, PG.CODE, "
					+ getCFsDescriptionSubSelect("PG.PRODUCTGROUP_ID", "PRODUCTGROUP") + " from PRODUCTGROUP PG"
					+ " where exists (select 1 from UNIQUEITEMBUFFERINFO UIBI"
					+ " join PRODUCTIONPROCESSBUFFER PPB on PPB.PRODUCTIONPROCESSBUFFER_ID = UIBI.PRODUCTIONPROCESSBUFFER_ID"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UIBI.UNIQUEITEM_ID join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID"
					+ " where PPB.PLANT_ID = ? and P.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID) order by PG.CODE");
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, plantID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				groups.add(new DTOCode(rs.getLong(1), rs.getString(2), rs.getString(3)));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return groups;
	}

	@Override
	public String getDescription(long productGroupID, long defaultLanguageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescription");
	}

	@Override
	public ArrayList<ProductGroup> getCollectionForWeb(ArrayList<Long> customerIDs, WebLanguagesDTO languages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForWeb");
	}

	@Override
	public void setPlantID(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("setPlantID");
	}

	@Override
	public ArrayList getProductGroupsForExportToIndaut(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductGroupsForExportToIndaut");
	}

	@Override
	public ArrayList getCollectionForCustomer(long customerID, WebLanguagesDTO languages) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCustomer");
	}

	@Override
	public ProductGroup getProductGroupForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductGroupForProduct");
	}

	@Override
	public ProductGroup getProductGroupInfoForProduct(long productID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductGroupInfoForProduct");
	}

	@Override
	public ArrayList<ProductGroup> getCollectionForMultipleCustomers(ArrayList<Long> customerIDs, WebLanguagesDTO defaultLanguageID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForMultipleCustomers");
	}

	@Override
	public List<DescriptionObject> getAllDescriptions(long languageId) throws SQLException {
		throw new UnsupportedOperationException("getAllDescriptions");
	}

	@Override
	public String getDescriptionByProduct(long productID, long languageId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescriptionByProduct");
	}

	@Override
	public List<SpecialCharge> getSpecialChargesForProductGroup(long productGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSpecialChargesForProductGroup");
	}

	@Override
	public String getProductGroupCode(long productGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getProductGroupCode");
	}

	@Override
	public ProductGroup getMinimalProductGroupInfo(long productGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinimalProductGroupInfo");
	}
}
