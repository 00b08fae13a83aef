/*
 * Maps weighing categories to and from WEIGHINGCATEGORY, keeps their translated descriptions
 * through a helper bound to WEIGHINGCATEGORY_DESC, and finds the categories of a customer or of a
 * packing note through the link table WEIGHINGCATEGPERCUSTOMER. Every read goes through SELECT,
 * whose outer join adds the code and decimals of the registration unit, and through read. The list
 * queries share select, which binds positional values, then optional criteria, and then loads the
 * descriptions of each row found. create and store write the row through bind and then the
 * descriptions; optional IDs are held as NULL in the table and as -1 in the object.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.RegistrationUnit;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the weighing categories (WEIGHINGCATEGORY, descriptions in
 * WEIGHINGCATEGORY_DESC); a weighing category is read with the code and decimals of its
 * registration unit.
 */
@Repository
public class PDWeighingCategory extends PersistenceDelegate<WeighingCategory> implements IPDWeighingCategory {

	/**
	 * The left outer join keeps categories without a registration unit, whose RU.CODE and
	 * RU.DECIMALS are then NULL. Column order fixes read's indexes 1 to 12.
	 */
	private static final String SELECT = "select WC.WEIGHINGCATEGORY_ID, WC.CODE, WC.LEGACYWEIGHINGCATEGORYCODE, WC.PROCESSBUSINESSUNIT_ID, WC.REGISTRATIONUNIT_ID,"
			+ " RU.CODE, RU.DECIMALS, WC.WEIGHTINGUSE, WC.ACTIVE, WC.RESIDENTIALLAUNDRY, WC.SYSTEMUSER_ID, WC.TIMESTAMP"
			+ " from WEIGHINGCATEGORY WC left outer join REGISTRATIONUNIT RU on RU.REGISTRATIONUNIT_ID = WC.REGISTRATIONUNIT_ID";

	/**
	 * The condition that a link of the weighing category to a customer (WCPC) is active on the
	 * date bound twice.
	 */
	private static final String LINK_ACTIVE = " and WCPC.DATEACTIVE <= ? and (WCPC.DATEINACTIVE is null or WCPC.DATEINACTIVE >= ?)";

	/**
	 * Reads and writes the description rows; postConstruct gives it the table
	 * WEIGHINGCATEGORY_DESC, and Spring runs that after construction and before the bean is used.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDWeighingCategory(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Ten values: create binds the ID at 1, and bind fills its nine at 2 to 10. The
		// registration unit's code and decimals are only read through the join, never written
		// here.
		CREATE = "insert into WEIGHINGCATEGORY (WEIGHINGCATEGORY_ID, CODE, LEGACYWEIGHINGCATEGORYCODE, PROCESSBUSINESSUNIT_ID, REGISTRATIONUNIT_ID, WEIGHTINGUSE,"
				+ " ACTIVE, RESIDENTIALLAUNDRY, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(10) + ")";
		STORE = "update WEIGHINGCATEGORY set CODE = ?, LEGACYWEIGHINGCATEGORYCODE = ?, PROCESSBUSINESSUNIT_ID = ?, REGISTRATIONUNIT_ID = ?, WEIGHTINGUSE = ?,"
				+ " ACTIVE = ?, RESIDENTIALLAUNDRY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEIGHINGCATEGORY_ID = ?";
		LOAD = SELECT + " where WC.WEIGHINGCATEGORY_ID = ?";
		REMOVE = "delete from WEIGHINGCATEGORY where WEIGHINGCATEGORY_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEIGHINGCATEGORY where WEIGHINGCATEGORY_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("WEIGHINGCATEGORY_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, WeighingCategory po, long sysUserID) throws Exception {
		// The ID is set on po before binding, so the descriptions stored below use the ID of the
		// inserted row.
		po.setID(getTableNextID(Transaction.getConnection(), "WEIGHINGCATEGORY"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written after the insert, keyed by the new ID.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WeighingCategory po, long sysUserID) throws Exception {
		// bind fills 1 to 9 and returns 10, the index of the WEIGHINGCATEGORY_ID placeholder.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means no category has this ID; the descriptions are then not stored.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	private static int bind(PreparedStatement stmt, int index, WeighingCategory po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getLegacyWeighingCategoryCode());
		// A process business unit ID of 0 or below, including the -1 that read sets for NULL, is
		// written as NULL.
		setID(stmt, index++, po.getProcessBusinessUnitID());
		// Without a registration unit, -1 is passed, which setID writes as NULL.
		setID(stmt, index++, po.getRegistrationUnit() != null ? po.getRegistrationUnit().getID() : -1);
		stmt.setInt(index++, po.getWeightingUse());
		// Both flags are stored as Y or N.
		stmt.setString(index++, po.isActive() ? "Y" : "N");
		stmt.setString(index++, po.isResidentialLaundry() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes id when it is positive and NULL otherwise, so 0 and -1 both mean no reference.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static WeighingCategory read(ResultSet rs, WeighingCategory po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setLegacyWeighingCategoryCode(rs.getString(3));
		long id = rs.getLong(4);
		// getLong returns 0 for NULL, so wasNull is needed to set -1 for a missing process
		// business unit.
		po.setProcessBusinessUnitID(rs.wasNull() ? -1 : id);
		id = rs.getLong(5);
		// A NULL REGISTRATIONUNIT_ID means no unit; otherwise the unit is built from its ID, with
		// its code and decimals taken from the joined columns 6 and 7.
		if (rs.wasNull()) {
			po.setRegistrationUnit(null);
		} else {
			RegistrationUnit registrationUnit = new RegistrationUnit(id);
			registrationUnit.setCode(rs.getString(6));
			registrationUnit.setDecimals(rs.getInt(7));
			po.setRegistrationUnit(registrationUnit);
		}
		po.setWeightingUse(rs.getInt(8));
		// Only the exact value Y reads as true; N, any other text or NULL reads as false.
		po.setActive("Y".equals(rs.getString(9)));
		po.setResidentialLaundry("Y".equals(rs.getString(10)));
		po.setSystemUserID(rs.getLong(11));
		po.setTimestamp(rs.getTimestamp(12));
		return po;
	}

	/**
	 * Reads the descriptions of po and takes the one in the language of the session as its
	 * description.
	 */
	private void readDescriptions(WeighingCategory po) throws ServerArchipelException {
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		// The session's current language is used, or null when there is no session; when po has no
		// description for that language, its description becomes null.
		DescriptionObject description = po.getDescription(getSession() != null ? getSession().getCurrentLanguage() : null);
		po.setDescription(description != null ? description.getDescription() : null);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WeighingCategory po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		// Descriptions are read after try-with-resources has closed the result set.
		readDescriptions(po);
	}

	/**
	 * The weighing categories that sql (SELECT with its conditions) finds, with their descriptions;
	 * the values and then the conditions of sc (when not null) are bound in order.
	 */
	private ArrayList<WeighingCategory> select(String sql, SelectionCriteria sc, List<Object> values) throws ServerArchipelException {
		ArrayList<WeighingCategory> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				stmt.setObject(i + 1, values.get(i));
			}
			if (sc != null) {
				// The criteria bind after the last value: with two values, they start at parameter
				// 3.
				doBindVariables(values.size() + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 builds the object, and read fills columns 2 to 12.
				result.add(read(rs, new WeighingCategory(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded only after the statement and result set are closed, with one
		// loadDescriptions call per category found.
		for (WeighingCategory po : result) {
			readDescriptions(po);
		}
		return result;
	}

	@Override
	public ArrayList<WeighingCategory> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// No positional values; sc goes on only when it produced a where clause, and rows come
		// sorted by code.
		return select(SELECT + (where != null ? " where " + where : "") + " order by WC.CODE", where != null ? sc : null, new ArrayList<>());
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "WC.CODE";
		case "active":
			return "WC.ACTIVE";
		case "processBusinessUnitID":
			return "WC.PROCESSBUSINESSUNIT_ID";
		case "registrationUnit":
			return "WC.REGISTRATIONUNIT_ID";
		default:
			// Any other property name is returned unchanged and used as the column name.
			return property;
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the WEIGHINGCATEGORY_DESC rows that carry this ID, so the descriptions of a
		// removed category go with it.
		removeRecords("WEIGHINGCATEGORY_DESC", "WEIGHINGCATEGORY_ID", id);
	}

	/**
	 * The weighing categories linked to the customer (active today, unless inactive ones are
	 * included too), or with includeAssignedToOtherCustomers all of them; limited to those that
	 * the business unit, or a business unit of the plant, processes (when given), or that have no
	 * process business unit.
	 */
	@Override
	public List<WeighingCategory> getWeighingCategoriesForCustomer(long i_customerID, boolean i_includeInactive, boolean i_includeAssignedToOtherCustomers,
			long i_businessUnitID, long i_plantID) throws ServerArchipelException {
		// where 1 = 1 lets every optional condition below start with and, whichever of them are
		// added.
		StringBuilder sql = new StringBuilder(SELECT).append(" where 1 = 1");
		List<Object> values = new ArrayList<>();
		// Today's date in the JVM's default time zone, used for both bounds of LINK_ACTIVE.
		Date today = Date.valueOf(LocalDate.now());
		if (!i_includeInactive) {
			// Unless inactive categories are asked for, they are dropped; the same flag also
			// decides whether the link's dates are checked further down.
			sql.append(" and WC.ACTIVE = 'Y'");
		}
		if (!i_includeAssignedToOtherCustomers) {
			// The exists subquery keeps categories linked to this customer, with i_customerID as
			// the first value; when i_includeAssignedToOtherCustomers is true, neither this
			// subquery nor the customer ID is part of the query.
			sql.append(" and exists (select 1 from WEIGHINGCATEGPERCUSTOMER WCPC where WCPC.WEIGHINGCATEGORY_ID = WC.WEIGHINGCATEGORY_ID and WCPC.CUSTOMER_ID = ?");
			values.add(i_customerID);
			if (!i_includeInactive) {
				sql.append(LINK_ACTIVE);
				// today is added twice, once for DATEACTIVE <= ? and once for DATEINACTIVE >= ?.
				// Both bounds include today, and a NULL DATEINACTIVE counts as still active.
				values.add(today);
				values.add(today);
			}
			sql.append(")");
		}
		// A positive business unit keeps categories processed by it or with no process business
		// unit; 0 or below adds no condition.
		if (i_businessUnitID > 0) {
			sql.append(" and (WC.PROCESSBUSINESSUNIT_ID is null or WC.PROCESSBUSINESSUNIT_ID = ?)");
			values.add(i_businessUnitID);
		}
		// The plant condition is added separately, so when both a business unit and a plant are
		// given, a category must pass both. Example: customer 7, both include flags false,
		// business unit 5 and plant 0 give the values 7, today, today, 5, in placeholder order.
		if (i_plantID > 0) {
			sql.append(" and (WC.PROCESSBUSINESSUNIT_ID is null or WC.PROCESSBUSINESSUNIT_ID in (select BU.BUSINESSUNIT_ID from BUSINESSUNIT BU where BU.PLANT_ID = ?))");
			values.add(i_plantID);
		}
		// sc is null because every bound value is already in values.
		return select(sql.append(" order by WC.CODE").toString(), null, values);
	}

	/**
	 * The first (by code) active weighing category of the customer of the packing note that is
	 * linked to the customer on the delivery date of the note; null when there is none.
	 */
	@Override
	public WeighingCategory getDefaultWeighingCategoryForPackingNote(long p_packingNoteID) throws ServerArchipelException {
		List<Object> values = new ArrayList<>();
		values.add(p_packingNoteID);
		// The packing note's customer and delivery date decide which links count: a link counts
		// when it starts on or before the delivery date and has no end or ends on or after it. A
		// category with more than one such link appears once per link.
		List<WeighingCategory> categories = select(SELECT + " join WEIGHINGCATEGPERCUSTOMER WCPC on WCPC.WEIGHINGCATEGORY_ID = WC.WEIGHINGCATEGORY_ID"
				+ " join PACKINGNOTE PN on PN.CUSTOMER_ID = WCPC.CUSTOMER_ID where PN.PACKINGNOTE_ID = ? and WC.ACTIVE = 'Y'"
				+ " and WCPC.DATEACTIVE <= PN.DELIVERYDATE and (WCPC.DATEINACTIVE is null or WCPC.DATEINACTIVE >= PN.DELIVERYDATE) order by WC.CODE", null, values);
		// Rows are sorted by code, so the first is the lowest code; an empty list gives null.
		return categories.isEmpty() ? null : categories.get(0);
	}

	@Override
	public ArrayList<WeighingCategory> getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCombo");
	}

	@Override
	public ArrayList getAllLinkWeighingCategorys(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllLinkWeighingCategorys");
	}

	@Override
	public void loadAdditionalInfoForManualInvoice(WeighingCategory p_weighingCategory, long businessUnitID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAdditionalInfoForManualInvoice");
	}

	@Override
	public boolean isEANNumberUnique(long weighingCategoryID, long eanNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("isEANNumberUnique");
	}

	@Override
	public long getNoOfCustGDefTaxChangedForWeighingCategory(long weighingCategoryID, long dtChangeDefaultTaxServiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNoOfCustGDefTaxChangedForWeighingCategory");
	}

	@Override
	public ArrayList getWeighingCategoryForProteusExport(String expStartDate, String expEndDate, int companyNr, boolean exportAll) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingCategoryForProteusExport");
	}

	@Override
	public void updateExportDate(long weighingCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateExportDate");
	}

	@Override
	public void loadActivityDetails(PersistentObject p_weighingCategory) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadActivityDetails");
	}

	@Override
	public void loadWeighingCategoryMinimalInfo(PersistentObject p_weighingCategory) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadWeighingCategoryMinimalInfo");
	}

	@Override
	public List<WeighingCategory> getWeighingCategoriesForCurtains(long i_businessUnitID, long i_plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingCategoriesForCurtains");
	}

	@Override
	public WeighingCategory loadWeighingCategoryForWeighingCategoryDialog(long i_weighingCategoryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadWeighingCategoryForWeighingCategoryDialog");
	}
}
