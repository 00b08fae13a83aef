/*
 * Stores, loads and lists TreatmentScan rows of the TREATMENTSCAN table through the
 * PersistenceDelegate framework. The constructor fills the inherited SQL fields, and create and
 * store both pass through createOrStore, which binds values in the column order of the insert and
 * update statements. getCollection reads plain rows, while getCollectionForMaintainTreatmentScan
 * joins the scan, treatment type, product, size and optional parent links, then loads
 * characteristics for each row. After a create or store, the characteristics are written with
 * genericStoreAll; loadDetails reads them back along with the treatment type.
 * getDBColumnByProperty maps criteria property names onto the table aliases of the maintenance
 * query.
 */
package obvatia.dal.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TreatmentScan;
import obvatia.bl.scan.TreatmentScanCharacteristic;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDTreatmentScan extends
		PersistenceDelegate<TreatmentScan> implements IPDTreatmentScan {

	/**
	 * Loads each row's characteristics in getCollectionForMaintainTreatmentScan.
	 */
	private IPDTreatmentScanCharacteristic pdTreatmentScanCharacteristic;

	/**
	 * Fills the inherited CREATE, STORE, REMOVE and LOAD statements once, so the base class can
	 * prepare them and hand them to create, store and loadInfo.
	 */
	public PDTreatmentScan() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();

		LOAD = getSQLSelectOneRecord();

	}

	@Override
	public ArrayList<TreatmentScan> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<TreatmentScan> al = null;

		try {

			String sqlStatement = getSQLSelectAll();

			String sqlWhere = getSQLWhere(sc);

			// getSQLSelectAll ends in "where 0 = 0", so criteria can always be joined with AND
			// without checking for an existing WHERE clause.
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			stmt = con.prepareStatement(sqlStatement);

			// The base select has no placeholders, so the criteria values are bound starting at
			// index 1.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();

			TreatmentScan treatmentscan = null;

			int idx = 1;

			// The fetch size only sets the list's starting capacity; the list still grows to hold
			// every row.
			al = new ArrayList<TreatmentScan>(rs.getFetchSize());

			while (rs.next()) {
				// idx is reset for each row, and its order follows the column list of
				// getSQLSelectAll.
				idx = 1;

				treatmentscan = new TreatmentScan(rs.getLong(idx++));
				treatmentscan.setScan(new Scan(rs.getLong(idx++)));
				treatmentscan.setTreatmentType(new TreatmentType(rs
						.getLong(idx++)));
				treatmentscan.setTreatmentDate(rs.getDate(idx++));
				treatmentscan.setNotes(rs.getString(idx++));
				treatmentscan.setSystemUserID(rs.getLong(idx++));
				treatmentscan.setTimestamp(rs.getTimestamp(idx++));

				al.add(treatmentscan);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	/**
	 * Returns a raw list because it can end with an Integer marker after the TreatmentScan
	 * entries. maxNoOfRecords 0 means no limit, and it also selects notes and loads
	 * characteristics with the flag set to true. A negative value means no limit without notes. A
	 * positive value caps the row count.
	 */
	@Override
	public ArrayList getCollectionForMaintainTreatmentScan(SelectionCriteria sc,
			int maxNoOfRecords) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;

		try {

			// The result has 30 fixed columns: treatmentscan 1-6, scan 7-11, type code and
			// description 12-13, product 14-16, size 17-19, customer 20-22, route 23-24, wearer
			// 25-27 and distribution point 28-30. Notes is column 31, present only when
			// maxNoOfRecords is 0. The four parent links are left outer joins, so scans without
			// them are still returned. Rows are kept only where the scan's treatment type equals
			// the treatmentscan's.
			String sqlStatement = "select"
					// TS
					+ " ts.treatmentscan_id, ts.scan_id, ts.treatmenttype_id, ts.treatmentdate, ts.systemuser_id, ts.timestamp \n"
					// SC
					+ "       , s.primaryid, s.scantimestamp, s.scanstation, s.systemuser_id, s.batchnumber \n"
					// TT
					+ "       , tt.code \n"
					// TT desc.
					+ "       , (select ttd.description from treatmenttype_desc ttd where ttd.treatmenttype_id = tt.treatmenttype_id and ttd.language_id = ?) \n"
					// PL
					+ "       , s.product_link_id, pl.code \n"
					// PL desc.
					+ "       , (select pld.description from product_link_desc pld where pld.product_link_id = pl.product_link_id and pld.language_id = ?) \n"
					// SL
					+ "       , s.sizedefinition_link_id, sl.code \n"
					// SL desc.
					+ "       , (select sld.description from sizedefinition_link_desc sld where sld.sizedefinition_link_id = sl.sizedefinition_link_id and sld.language_id = ?) \n"
					// SCAN - optional parent references
					+ "       , s.customer_link_id, cl.customernumber, cl.name \n"
					+ "       , s.route_id, r.routenumber \n"
					+ "       , s.weareremployment_link_id, wel.wearernumber, wel.wearername \n"
					+ "       , s.distributionpoint_link_id, dpl.distributionpointnumber, dpl.description \n"
					+ (maxNoOfRecords == 0 ? ", ts.notes " : "")
					+ "from treatmentscan ts, treatmenttype tt, \n"
					// SCAN - optional parent references
					+ "     scan s \n"
					+ "          left outer join customer_link cl on s.customer_link_id = cl.customer_link_id \n"
					+ "          left outer join weareremployment_link wel on s.weareremployment_link_id = wel.weareremployment_link_id \n"
					+ "          left outer join distributionpoint_link dpl on s.distributionpoint_link_id = dpl.distributionpoint_link_id \n"
					+ "          left outer join route r on s.route_id = r.route_id \n"
					// SC
					+ "     , product_link pl, sizedefinition_link sl \n"
					+ "where ts.treatmenttype_id = tt.treatmenttype_id \n"
					+ "      and ts.scan_id = s.scan_id \n"
					+ "      and s.treatmenttype_id=tt.treatmenttype_id "
					// SC
					+ "     and s.product_link_id = pl.product_link_id \n"
					+ "      and s.sizedefinition_link_id = sl.sizedefinition_link_id ";

			// Criteria are appended after the fixed join conditions, so they can use any alias of
			// this query.
			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			// Types are sorted by their per-business-unit sequence number, falling back to 9999
			// when none exists, and then by code. For example, a type with sequence 3 comes before
			// a type with no sequence row.
			sqlStatement += " ORDER BY COALESCE( "
					+ "(SELECT ttbu.sequencenumber FROM treatmenttypeperbu ttbu \n"
					+ "                    WHERE ttbu.treatmenttype_id = tt.treatmenttype_id \n"
					+ "                    AND ttbu.businessunit_id = s.businessunit_id), 9999) \n"
					+ "        , tt.code " 
                                        ;

			stmt = con.prepareStatement(sqlStatement);

			// The three language placeholders sit in the description subqueries of the select
			// list, so they must be bound first.
			int idx = 1;

			stmt
					.setLong(idx++, getSession().getCurrentLanguage().getID());
			stmt.setLong(idx++, getSession().getCurrentLanguage().getID());
			stmt.setLong(idx++, getSession().getCurrentLanguage().getID());

			if (sqlWhere != null) {
				// After three increments idx is 4, so criteria values are bound from placeholder 4
				// onward.
				doBindVariables(idx, stmt, sc);
			}

			rs = stmt.executeQuery();

			TreatmentScan treatmentscan = null;
			long id;

			al = new ArrayList<TreatmentScan>(rs.getFetchSize());

			// rs.next() runs before the size check. When the limit is reached, the cursor
			// therefore moves one row further, but that row is not read. For example, with
			// maxNoOfRecords 2 the loop stops on the third next() call.
			while (rs.next() && (maxNoOfRecords <= 0 || (maxNoOfRecords > 0 && al.size() < maxNoOfRecords))) {
				idx = 1;

				// TS
				treatmentscan = new TreatmentScan(rs.getLong(idx++));
				treatmentscan.setScan(new Scan(rs.getLong(idx++)));
				treatmentscan.setTreatmentType(new TreatmentType(rs
						.getLong(idx++)));
				treatmentscan.setTreatmentDate(rs.getDate(idx++));
				treatmentscan.setSystemUserID(rs.getLong(idx++));
				treatmentscan.setTimestamp(rs.getTimestamp(idx++));

				// SC
				treatmentscan.getScan().setPrimaryID(rs.getString(idx++));
				treatmentscan.getScan().setScanTimestamp(rs.getTimestamp(idx++));
				treatmentscan.getScan().setScanStation(rs.getString(idx++));
				treatmentscan.getScan().setSystemUserID(rs.getLong(idx++));
				treatmentscan.getScan().setBatchnumber(rs.getString(idx++));

				// TT
				treatmentscan.getTreatmentType().setCode(rs.getString(idx++));

				// TT - descr
				treatmentscan.getTreatmentType().addDescription(
						new DescriptionObject('X', getSession()
								.getCurrentLanguage(), rs.getString(idx++)));

				// PL
				treatmentscan.getScan().setProductLink(
						new ProductLink(rs.getLong(idx++)));
				treatmentscan.getScan().getProductLink().setCode(
						rs.getString(idx++));

				// PL - descr
				treatmentscan.getScan().getProductLink().addDescription(
						new DescriptionObject('X', getSession()
								.getCurrentLanguage(), rs.getString(idx++)));

				// SL
				treatmentscan.getScan().setSizeDefinitionLink(
						new SizeDefinitionLink(rs.getLong(idx++)));
				treatmentscan.getScan().getSizeDefinitionLink().setCode(
						rs.getString(idx++));

				// SL - descr
				treatmentscan.getScan().getSizeDefinitionLink().addDescription(
						new DescriptionObject('X', getSession()
								.getCurrentLanguage(), rs.getString(idx++)));

				// SCAN optional parent references
				// CL
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					treatmentscan.getScan().setCustomerLink(new CustomerLink(id));
					treatmentscan.getScan().getCustomerLink().setCustomerNumber(rs.getLong(idx++));
					treatmentscan.getScan().getCustomerLink().setName(rs.getString(idx++));
				} else {
					treatmentscan.getScan().setCustomerLink(null);
					idx++;
					idx++;
				}
				// R
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					treatmentscan.getScan().setRoute(new Route(id));
					treatmentscan.getScan().getRoute().setRouteNumber(rs.getInt(idx++));
				} else {
					treatmentscan.getScan().setRoute(null);
					idx++;
				}
				// WEL
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					treatmentscan.getScan().setWearerEmploymentLink(new WearerEmploymentLink(id));
					treatmentscan.getScan().getWearerEmploymentLink().setWearerNumber(rs.getLong(idx++));
					treatmentscan.getScan().getWearerEmploymentLink().setWearerName(rs.getString(idx++));
				} else {
					treatmentscan.getScan().setWearerEmploymentLink(null);
					idx++;
					idx++;
				}
				// DPL
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					treatmentscan.getScan().setDistributionPointLink(new DistributionPointLink(id));
					treatmentscan.getScan().getDistributionPointLink().setDistributionPointNumber(rs.getLong(idx++));
					treatmentscan.getScan().getDistributionPointLink().setDescription(rs.getString(idx++));
				} else {
					treatmentscan.getScan().setDistributionPointLink(null);
					idx++;
					idx++;
				}

				// Must match the conditional notes column in the select; reading it without that
				// column would fail at column 31.
				if (maxNoOfRecords == 0) {
					treatmentscan.setNotes(rs.getString(idx++));
				}

				// Characteristics
				treatmentscan.setAllTreatmentScanCharacteristics(pdTreatmentScanCharacteristic
						.loadAll(treatmentscan.getID(), maxNoOfRecords == 0));

				al.add(treatmentscan);
			}

			// limit reached: the maximum is appended as a marker
			if (maxNoOfRecords > 0 && al.size() == maxNoOfRecords) {
				// The marker is added whenever the list holds exactly maxNoOfRecords rows, so a
				// cap of 50 gives 51 elements, the last being Integer 50. Callers must check the
				// last element's type before casting.
				al.add(al.size(), Integer.valueOf(maxNoOfRecords));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	/**
	 * Fills an existing object from the LOAD statement. Binding the id at index 1 and starting
	 * reads at column 2 skips the id column, which the object already has.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, TreatmentScan po)
			throws Exception {
		int idx = 1;
		ResultSet rs = null;

		try {

			TreatmentScan treatmentscan = po;

			stmt.setLong(1, treatmentscan.getID());

			rs = stmt.executeQuery();

			if (rs.next()) {
				idx = 2;

				treatmentscan.setScan(new Scan(rs.getLong(idx++)));
				treatmentscan.setTreatmentType(new TreatmentType(rs
						.getLong(idx++)));
				treatmentscan.setTreatmentDate(rs.getDate(idx++));
				treatmentscan.setNotes(rs.getString(idx++));
				treatmentscan.setSystemUserID(rs.getLong(idx++));
				treatmentscan.setTimestamp(rs.getTimestamp(idx++));
			} else {
				// A missing row is reported as an SQLException that carries
				// ExceptionHandlerServer.NO_DATA_FOUND.
				throw new SQLException("", "",
						ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}

		finally {
			// Only the result set is closed here; the statement is left open for the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(TreatmentScan po) throws ServerArchipelException 
        {
		TreatmentScan	treatmentScan = po;

		// Characteristics are loaded by this scan's id. The treatment type is then reloaded in
		// full, replacing the id-only state set by loadInfo.
		treatmentScan.setAllTreatmentScanCharacteristics(
                            genericLoadAll(treatmentScan.getID(), TreatmentScanCharacteristic.class) );                
		
		genericLoadInfo(treatmentScan.getTreatmentType());

	}

	/**
	 * The shared binder for the insert and update statements. For a create, a new id is taken from
	 * the TREATMENTSCAN sequence, set on the object and bound at 1, so the six data values take
	 * 2-7. For a store, the six values take 1-6 and the id goes to 7 for the WHERE clause. It
	 * returns the new id on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int idx = 1;

		TreatmentScan treatmentscan = (TreatmentScan) po;

		// 	for create...
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "TREATMENTSCAN");
			} catch (Exception ex) {
				// A failure to get the next id is wrapped in an SQLException with a localized
				// message, keeping the original cause.
				throw new SQLException(getResourceBundle().getString(
						"msgFail_to_get_nextID"), ex);
			}

			treatmentscan.setID(id);

			stmt.setLong(1, treatmentscan.getID());

			idx++;
		}

		stmt.setLong(idx++, treatmentscan.getScan().getID());
		stmt.setLong(idx++, treatmentscan.getTreatmentType().getID());
		stmt.setDate(idx++, treatmentscan.getTreatmentDate());
		stmt.setString(idx++, treatmentscan.getNotes());
		stmt.setLong(idx++, sysUserID);
		// The stored timestamp is the current server time, not the object's timestamp; this method
		// does not change the object's timestamp field.
		stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));

		// ..for store
		if (!createOperation) {
			stmt.setLong(idx++, po.getID());
		}

		int rows = stmt.executeUpdate();

		// treatmentscan not exist!!!
		if (!createOperation && rows == 0) {
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, TreatmentScan po, long sysUserID)
			throws Exception {
		// to override super
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, TreatmentScan po, long sysUserID)
			throws Exception {
		// to override super
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Its column order is the read order used by getCollection.
	 */
	private static String getSQLSelectAll() {
		return " select TREATMENTSCAN_ID, SCAN_ID, TREATMENTTYPE_ID, TREATMENTDATE, "
				+ "        NOTES, SYSTEMUSER_ID, TIMESTAMP "
				+ " from TREATMENTSCAN ts "
				+ " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return " select TREATMENTSCAN_ID, SCAN_ID, TREATMENTTYPE_ID, TREATMENTDATE,"
				+ " NOTES, "
				+ "       SYSTEMUSER_ID, TIMESTAMP "
				+ " from TREATMENTSCAN "
				+ " where TREATMENTSCAN_ID = ? ";
	}

	/**
	 * Lists seven columns in the same order that createOrStore binds them for a create.
	 */
	private static String getSQLInsert() {
		return " insert into TREATMENTSCAN ("
				+ "   TREATMENTSCAN_ID, SCAN_ID, TREATMENTTYPE_ID, TREATMENTDATE, NOTES, "
				+ "   SYSTEMUSER_ID, TIMESTAMP ) "
				+ " values ( " + getParams(7) + " )";
	}

	private static String getSQLUpdate() {
		return " update TREATMENTSCAN "
				+ " set SCAN_ID = ?, TREATMENTTYPE_ID = ?, TREATMENTDATE = ?, NOTES = ?, "
				+ "     SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where TREATMENTSCAN_ID = ? ";
	}

	private static String getSQLDelete() {
		return "delete from TREATMENTSCAN where TREATMENTSCAN_ID = ? ";
	}

	/**
	 * Reads the user and timestamp of one row and locks it with FOR UPDATE until the transaction
	 * ends.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP "
				+ " from TREATMENTSCAN "
				+ " where TREATMENTSCAN_ID = ? "
				+ " for update ";
	}

	@Override
	protected void actionsAfterCreatePO(TreatmentScan obj)
			throws ServerArchipelException {
		TreatmentScan treatmentScan = obj;

		// Runs after the row is inserted, so the id assigned in createOrStore is already set on
		// the object.
		genericStoreAll(treatmentScan.getID(), treatmentScan
				.getAllTreatmentScanCharacteristics());
	}

	@Override
	protected void actionsAfterStorePO(TreatmentScan obj)
			throws ServerArchipelException {
		TreatmentScan treatmentScan = obj;

		genericStoreAll(treatmentScan.getID(), treatmentScan
				.getAllTreatmentScanCharacteristics());
	}

	/**
	 * The tt, s, pl, sl, cl, r, wel and dpl aliases exist only in
	 * getCollectionForMaintainTreatmentScan's query, while getSQLSelectAll defines only ts. An
	 * unknown name throws IllegalArgumentException, and a null property fails on the first equals
	 * call.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		
		if (property.equals("SCAN_ID")) {
			return "ts.scan_id";
		} else if (property.equals("TREATMENTTYPE_ID")) {
			return "ts.treatmenttype_id";
		} else if (property.equals("TREATMENTDATE")) {
			return "ts.treatmentdate";
			
		// properties of other classes 
		
		} else if (property.equals("TREATMENTTYPE_CODE")) {
			return "tt.code";
		}

		else if (property.equals("SCAN_BUSINESSUNITID")) {
			return "s.businessunit_id";
		} else if (property.equals("SCAN_SCANTIMESTAMP")) {
			return "s.scantimestamp";
		} else if (property.equals("SCAN_BATCHNUMBER")) {
			return "s.batchnumber";
		} else if (property.equals("SCAN_CUSTOMERID")) {
			return "s.customer_link_id";
		} else if (property.equals("SCAN_PRIMARYID")) {
			return "s.primaryid";
		} else if (property.equals("SCAN_PRODUCTCODE")) {
			return "pl.code";
		} else if (property.equals("SCAN_SIZECODE")) {
			return "sl.code";
		} else if (property.equals("SCAN_CUSTOMERNUMBER")) {
			return "cl.customernumber";
		} else if (property.equals("SCAN_CUSTOMERNAME")) {
			return "cl.name";
		} else if (property.equals("SCAN_ROUTENUMBER")) {
			return "r.routenumber";
		} else if (property.equals("SCAN_SCANSTATION")) {
			return "s.scanstation";
		} else if (property.equals("SCAN_WEARERNUMBER")) {
			return "wel.wearernumber";
		} else if (property.equals("SCAN_WEARERNAME")) {
			return "wel.wearername";
		} else if (property.equals("SCAN_DISTRIBPOINTNUMBER")) {
			return "dpl.distributionpointnumber";
		} else if (property.equals("SCAN_DISTRIBPOINTDESCRIPTION")) {
			return "dpl.description";
		} else if (property.equals("SCAN_SYSUSERID")) {
			return "s.systemuser_id";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

}
