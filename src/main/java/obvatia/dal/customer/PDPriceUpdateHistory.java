/*
 * Stores price update history rows in the priceupdatehistory table and lists them, with their
 * related records, for searches. The constructor fills the inherited SQL texts. create and store
 * both run createOrStore, which binds values in the column order of those texts.
 * dynamicGetCollection takes its known filters out of the SelectionCriteria and builds a where
 * clause that joins each history row to its process job part and job. It binds the parameters in
 * the same order as that clause and maps each row by position into a PriceUpdateHistory. A price
 * or percentage of -999 stands for NULL both when writing and when reading.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLogProcessJobPart;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.PriceUpdateHistory;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.scan.RepairType;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPriceUpdateHistory extends
		PersistenceDelegate<PriceUpdateHistory> implements
		IPDPriceUpdateHistory {
	protected IPDSysUserProfile pdSystemUser;

	/**
	 * Sets the SQL texts inherited from PersistenceDelegate; the column order in CREATE and STORE
	 * must match the binding order in createOrStore, or values land in the wrong columns.
	 */
	public PDPriceUpdateHistory() throws ServerArchipelException {
		// The 23 columns are listed with the generated id first and systemuser_id and timestamp
		// last, which is exactly the order createOrStore binds when createOperation is true.
		CREATE = "insert into priceupdatehistory (priceupdatehistory_id, ABSLOGPROCESSJOBPART_ID, chain_id, customer_link_id, product_link_id,\r\n "
				+ "sizedefinition_link_id, FINISHINGMETHOD_ID, weighingcategory_id, specialcharge_id, repairtype_id, oldprice,\r\n "
				+ "newprice, percentage, adjustmenttype, runtype, startdatepriceupdate, oldpriceindexcode,\r\n "
				+ "newpriceindexcode, oldlockdate, newlockdate, undopriceupdatefordate,\r\n "
				+ "systemuser_id, timestamp) "
				+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		// Lists the same columns as CREATE without the id, which instead becomes the last
		// parameter in the where clause; that is why createOrStore skips the id at the start and
		// binds it at the end for an update.
		STORE = "update priceupdatehistory set ABSLOGPROCESSJOBPART_ID = ?, chain_id = ?, customer_link_id = ?, \r\n"
				+ "product_link_id = ?, sizedefinition_link_id = ?, FINISHINGMETHOD_ID = ?, weighingcategory_id = ?, specialcharge_id = ?, repairtype_id = ?, \r\n"
				+ "oldprice = ?, newprice = ?, percentage = ?, adjustmenttype = ?, runtype = ?, startdatepriceupdate = ?, \r\n"
				+ "oldpriceindexcode = ?, newpriceindexcode = ?, oldlockdate = ?, newlockdate = ?, undopriceupdatefordate = ?,\r\n"
				+ "systemuser_id = ?, timestamp = ? where priceupdatehistory_id = ?";

		// Selects every stored column of one row by id; the id itself is the only parameter.
		LOAD = "select ABSLOGPROCESSJOBPART_ID, chain_id, customer_link_id, product_link_id, "
				+ "\tsizedefinition_link_id, FINISHINGMETHOD_ID, weighingcategory_id, specialcharge_id, repairtype_id, oldprice, "
				+ "\tnewprice, percentage, adjustmenttype, runtype, startdatepriceupdate, oldpriceindexcode, "
				+ "\tnewpriceindexcode, oldlockdate, newlockdate, undopriceupdatefordate, "
				+ "\tsystemuser_id, timestamp from priceupdatehistory where priceupdatehistory_id = ? ";

		REMOVE = "delete from priceupdatehistory where priceupdatehistory_id = ?";

		// The for update clause locks the row while it reads the user and time of the last write,
		// which are the two values createOrStore refreshes on every insert or update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from priceupdatehistory where priceupdatehistory_id = ?  for update";

		// An empty array: this delegate declares no additional columns for the dynamic listing
		// beyond fixedColumns below.
		additionalColumnsByRowNum = new Object[][] {};

	}

	@Override
	public ArrayList<PriceUpdateHistory> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		return null;
	}

	/**
	 * Returns a list of PriceUpdateHistory objects matching the criteria, or a one-element list
	 * holding a row count when the criteria ask for a count; exceptions inside the try go to
	 * ExceptionHandlerServer.handle and the result set and statement are closed in finally.
	 */
	@Override
	public List dynamicGetCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		// Only rs and stmt are closed in finally; the connection is left to the current
		// Transaction.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		Date fromProcessingDate = null;
		Date toProcessingDate = null;
		// Sentinels that mean "no filter": -1 for ids and adjustmentType, null for dates and the
		// index code, 0.00 for the percentage bounds.
		long plantId = -1;
		long chainId = -1;
		long customerID = -1;
		Date fromStartDatePU = null;
		Date toStartDatePU = null;
		String princeIndexCode = null;
		double fromUpdatePerc = 0.00;
		double toUpdatePerc = 0.00;
		int adjustmentType = -1;
		SelectionCriteria.ConditionObject co;
		String sqlTables = "";
		String sqlWhere = "";
		String sqlStatement = null;
		// Each known field is read and then removed from sc, so the later getSQLWhere(sc) only
		// sees the remaining generic conditions and does not add them a second time; a condition
		// whose value is null is still removed but leaves its filter off. Date values arrive as
		// Long milliseconds and are turned into java.sql.Date.
		co = sc.getConditionForField("fromProcessingDate");
		if (co != null) {
			if (co.value != null)
				fromProcessingDate = ABSDateUtils
						.fromLongToDate((Long) co.value);
			sc.removeCondition(co);
		} else
			fromProcessingDate = null;

		co = sc.getConditionForField("toProcessingDate");
		if (co != null) {
			if (co.value != null)
				toProcessingDate = ABSDateUtils.fromLongToDate((Long) co.value);
			sc.removeCondition(co);
		} else
			toProcessingDate = null;

		// The plant filter is applied to the process job (alpj.plant_id), not to the history row
		// itself.
		co = sc.getConditionForField("plant");
		if (co != null) {
			if (co.value != null)
				plantId = (Long) co.value;
			sc.removeCondition(co);
		} else
			plantId = -1;

		co = sc.getConditionForField("chain");
		if (co != null) {
			if (co.value != null)
				chainId = (Long) co.value;
			sc.removeCondition(co);
		} else
			chainId = -1;

		co = sc.getConditionForField("customer");
		if (co != null) {
			if (co.value != null)
				customerID = (Long) co.value;
			sc.removeCondition(co);
		} else
			customerID = -1;

		co = sc.getConditionForField("fromStartDatePU");
		if (co != null) {
			if (co.value != null)
				fromStartDatePU = ABSDateUtils
						.fromLongToDate((Long) co.value);
			sc.removeCondition(co);
		} else
			fromStartDatePU = null;

		co = sc.getConditionForField("toStartDatePU");
		if (co != null) {
			if (co.value != null)
				toStartDatePU = ABSDateUtils.fromLongToDate((Long) co.value);
			sc.removeCondition(co);
		} else
			toStartDatePU = null;

		// One code is matched against both the old and the new price index code, so the clause
		// below needs two placeholders.
		co = sc.getConditionForField("princeIndexCode");
		if (co != null) {
			if (co.value != null)
				princeIndexCode = (String) co.value;
			sc.removeCondition(co);
		} else
			princeIndexCode = null;

		// The percentage bounds arrive as Strings and are parsed here, outside the try block, so a
		// non-numeric value throws NumberFormatException straight to the caller; a bound of 0 or
		// below leaves that side of the range open.
		co = sc.getConditionForField("fromUpdatePerc");
		if (co != null) {
			if (co.value != null) {
				double value = Double.parseDouble((String) co.value);
				fromUpdatePerc = value;
			}
			sc.removeCondition(co);
		} else
			fromUpdatePerc = 0.00;

		co = sc.getConditionForField("toUpdatePerc");
		if (co != null) {
			if (co.value != null) {
				double value = Double.parseDouble((String) co.value);
				toUpdatePerc = value;
			}
			sc.removeCondition(co);
		} else
			toUpdatePerc = 0.00;

		// Only values 1 to 3 turn into a filter (see the check further down); any other value
		// lists all adjustment types.
		co = sc.getConditionForField("adjustmentType");
		if (co != null) {
			if (co.value != null)
				adjustmentType = (Integer) co.value;
			sc.removeCondition(co);
		} else
			adjustmentType = -1;
		// Chain and customer are outer joined, so history rows without them still appear; the
		// comma-joined process job part and job tables are inner joined through the where clause,
		// so a row without a job part is never listed.
		sqlTables = " FROM PRICEUPDATEHISTORY PUH "
				+ "                  left outer join CHAIN CH on CH.CHAIN_ID = PUH.CHAIN_ID "
				+ "                 left outer join CUSTOMER_LINK CU on CU.CUSTOMER_LINK_ID= PUH.CUSTOMER_LINK_ID"
				+ ", abslogprocessjobpart alpjp, abslogprocessjob alpj ";

		// These two join conditions are always present, which is why each optional filter can be
		// appended with a leading AND.
		sqlWhere = " WHERE puh.abslogprocessjobpart_id = alpjp.abslogprocessjobpart_id"
				+ " and alpj.ABSLOGPROCESSJOB_ID = alpjp.ABSLOGPROCESSJOB_ID";
		// The lower bound compares the raw timestamp, while the upper bound truncates it to the
		// day; for example, a row written late in the afternoon of the end day still passes
		// trunc(TIMESTAMP) <= end day, but with a whole-day lower bound only rows at or after its
		// midnight match.
		if (fromProcessingDate != null)
			sqlWhere = sqlWhere. concat(" AND PUH.TIMESTAMP >= ? ");
		if (toProcessingDate != null)
			sqlWhere = sqlWhere.concat(" AND trunc(PUH.TIMESTAMP) <= ? ");
		if (plantId > 0)
			sqlWhere = sqlWhere.concat(" AND alpj.plant_id = ? ");
		if (chainId > 0)
			sqlWhere = sqlWhere.concat(" AND PUH.chain_id = ? ");
		if (customerID > 0)
			sqlWhere = sqlWhere.concat(" AND PUH.CUSTOMER_LINK_ID = ? ");
		if (fromStartDatePU != null)
			sqlWhere = sqlWhere.concat(" AND PUH.STARTDATEPRICEUPDATE >= ? ");
		if (toStartDatePU != null)
			sqlWhere = sqlWhere.concat(" AND trunc(PUH.STARTDATEPRICEUPDATE) <= ? ");
		// An empty code is treated like no code, so it never filters for blank index codes.
		if (princeIndexCode != null && !princeIndexCode.isEmpty())
			sqlWhere = sqlWhere.concat(" AND (PUH.NEWPRICEINDEXCODE = ? "
					+ "OR PUH.OLDPRICEINDEXCODE = ?)");
		if (fromUpdatePerc > 0.00)
			sqlWhere = sqlWhere.concat(" AND PUH.PERCENTAGE >= ? ");
		if (toUpdatePerc > 0.00)
			sqlWhere = sqlWhere.concat(" AND PUH.PERCENTAGE <= ? ");
		if (adjustmentType > 0 && adjustmentType < 4)
			sqlWhere = sqlWhere.concat(" AND PUH.ADJUSTMENTTYPE = ? ");

		sqlStatement = sqlTables + sqlWhere;
		// visible columns
		getVisibleColumns(sc, 36);
		getVisibleAdditionalColumns(sc);
		// Column order matters: the row mapping below reads purely by position. Each reference id
		// is followed by its code and its name or description, the workstation id by code and
		// description, and the plant id by code only. Descriptions come from
		// getCFsDescriptionSubSelect in the session's current language.
		String fixedColumns = " PUH.PRICEUPDATEHISTORY_ID, "
				+ " PUH.ABSLOGPROCESSJOBPART_ID, PUH.CHAIN_ID, CH.CODE, CH.NAME, PUH.CUSTOMER_LINK_ID, CU.CUSTOMERNUMBER, CU.NAME CNAME,"
						+ " PUH.PRODUCT_LINK_ID, (select PROD.CODE from PRODUCT_LINK PROD where PROD.PRODUCT_LINK_ID = PUH.PRODUCT_LINK_ID) PRCODE, "
						+ getCFsDescriptionSubSelect("PUH.PRODUCT_LINK_ID", "PRODUCT_LINK", String.valueOf(getSession()
								.getCurrentLanguage().getID())) + ", "
						+ "PUH.SIZEDEFINITION_LINK_ID, (select SZ.CODE from SIZEDEFINITION_LINK SZ where SZ.SIZEDEFINITION_LINK_ID = PUH.SIZEDEFINITION_LINK_ID) SCODE,"
						+ getCFsDescriptionSubSelect("PUH.SIZEDEFINITION_LINK_ID", "SIZEDEFINITION_LINK", String
								.valueOf(getSession().getCurrentLanguage().getID())) + ", "
						+ "PUH.FINISHINGMETHOD_ID, (select FM.CODE from FINISHINGMETHOD FM where FM.FINISHINGMETHOD_ID = PUH.FINISHINGMETHOD_ID) FMCODE,"
						+ getCFsDescriptionSubSelect("PUH.FINISHINGMETHOD_ID", "FINISHINGMETHOD", String.valueOf(getSession()
								.getCurrentLanguage().getID())) + ", "
						+ "PUH.weighingcategory_id, (select CATEG.CODE from WEIGHINGCATEGORY CATEG where CATEG.WEIGHINGCATEGORY_ID = PUH.WEIGHINGCATEGORY_ID) WCODE, "
						+ getCFsDescriptionSubSelect("PUH.WEIGHINGCATEGORY_ID", "WEIGHINGCATEGORY", String.valueOf(getSession()
								.getCurrentLanguage().getID())) + ", "
						+ "PUH.specialcharge_id, (select SC.CODE from SPECIALCHARGE SC where SC.SPECIALCHARGE_ID = PUH.SPECIALCHARGE_ID) SCCODE, "
						+ getCFsDescriptionSubSelect("PUH.SPECIALCHARGE_ID", "SPECIALCHARGE", String.valueOf(getSession()
								.getCurrentLanguage().getID())) + ", "
						+ "PUH.repairtype_id, (select RT.CODE from REPAIRTYPE RT where RT.REPAIRTYPE_ID = PUH.REPAIRTYPE_ID) RTCODE, "
						+ getCFsDescriptionSubSelect("PUH.REPAIRTYPE_ID", "REPAIRTYPE", String
						.valueOf(getSession().getCurrentLanguage().getID()))
						+ ", PUH.oldprice, PUH.newprice, "
						+ " PUH.percentage, "
						+ " PUH.adjustmenttype, "
						+ " PUH.runtype, "
						+ " PUH.startdatepriceupdate, "
						+ " PUH.oldpriceindexcode, "
						+ "\t PUH.newpriceindexcode, "
						+ " PUH.oldlockdate, "
						+ " PUH.newlockdate, "
						+ " PUH.undopriceupdatefordate, "
						+ "\t PUH.systemuser_id, (select S.FULLNAME from SYSTEMUSER S where S.SYSTEMUSER_ID = PUH.SYSTEMUSER_ID), "
						+ "PUH.timestamp, alpj.WORKSTATION_ID, (select WS.CODE from WORKSTATION WS where WS.WORKSTATION_ID = alpj.WORKSTATION_ID) WSCODE,"
						+ " (select WS.DESCRIPTION from WORKSTATION WS where WS.WORKSTATION_ID = alpj.WORKSTATION_ID) WSDESC, alpj.starttimestamp, alpj.endtimestamp, "
						+ "alpj.PLANT_ID, (select PLANT.CODE from PLANT where PLANT.PLANT_ID = alpj.PLANT_ID) PCODE, alpjp.processname ";
				// Remaining generic conditions are appended after the fixed filters, so their
				// parameters must be bound after them too.
				String whereClause = this.getSQLWhere(sc);
				if(whereClause != null){
					sqlStatement = sqlStatement +" and " + whereClause;
				}
				// persistenceDelegateHelper combines the criteria, the from and where text and
				// fixedColumns into the statement that is actually run.
				String sqlToExecute = persistenceDelegateHelper.prepareDynamicSql(
				sc, sqlStatement, fixedColumns,
				" PUH.PRICEUPDATEHISTORY_ID", this);
		int index = 1;
		try {	
			stmt = con.prepareStatement(sqlToExecute);
			doBindRowLoadVariables(stmt, sc);
			// Parameters are bound in the same order their fragments were appended to sqlWhere, so
			// a new filter must be added to both sequences at the same position.
			if (fromProcessingDate != null)
				stmt.setDate(index++, fromProcessingDate);
			if (toProcessingDate != null)
				stmt.setDate(index++, toProcessingDate);
			if (plantId > -1)
				stmt.setLong(index++, plantId);
			if (chainId > -1)
				stmt.setLong(index++, chainId);
			if (customerID > -1)
				stmt.setLong(index++, customerID);
			if (fromStartDatePU != null)
				stmt.setDate(index++, fromStartDatePU);
			if (toStartDatePU != null)
				stmt.setDate(index++, toStartDatePU);
			// The same code is bound twice, once for the new and once for the old index code
			// placeholder.
			if (princeIndexCode != null && !princeIndexCode.isEmpty())
				{stmt.setString(index++, princeIndexCode);
				stmt.setString(index++, princeIndexCode);}
			if (fromUpdatePerc > 0.00)
				stmt.setDouble(index++, fromUpdatePerc);
			if (toUpdatePerc > 0.00)
				stmt.setDouble(index++, toUpdatePerc);
			if (adjustmentType > 0 && adjustmentType < 4)
				stmt.setInt(index++, adjustmentType);
			// Generic conditions continue from the current index, after every fixed filter value.
			if(whereClause != null){
				doBindVariables(index,stmt,sc);
			}
			rs = stmt.executeQuery();
			// The fetch size is only used as the list's starting capacity.
			al = new ArrayList(rs.getFetchSize());
			// For a count query the first column of the first row is returned as a Long; the
			// finally block still closes the result set and statement.
			if (isCountSelect(sc) && rs.next()) {
				al.add(rs.getLong(1));
				return al;
			}	
			// index restarts at 1 for every row, and each column is read in fixedColumns order.
			while (rs.next()) {
				index = 1;
				long id = rs.getLong(index++);
				PriceUpdateHistory priceUpdateHistory = new PriceUpdateHistory(id, false);
				// getLong returns 0 for SQL NULL, so wasNull is needed to tell a missing reference
				// from a real id 0.
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setAbsLogProcessJobPart(null);
				} else {
					priceUpdateHistory.setAbsLogProcessJobPart(new AbsLogProcessJobPart(id));
				}
				// When a reference id is NULL its code and name columns are skipped, so the next
				// id is read from the right position; for example, with no chain the index jumps
				// past two columns and reads the customer id next.
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setChain(null);
					index++;
					index++;
				} else {
					priceUpdateHistory
					.setChain(new Chain(id));
					priceUpdateHistory.getChain().setCode(rs.getString(index++));
					priceUpdateHistory.getChain().setName(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setCustomer(null);
					index++;
					index++;
				} else {
					priceUpdateHistory
					.setCustomer(new Customer(id));
					// The customer number comes from CU.CUSTOMERNUMBER and is read as a long,
					// unlike the string codes of the other references.
					priceUpdateHistory.getCustomer().setNumber(
							rs.getLong(index++));
					priceUpdateHistory.getCustomer().setName(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setProduct(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setProduct(new Product(id));
					priceUpdateHistory.getProduct().setCode(rs.getString(index++));
					priceUpdateHistory
					.getProduct().setDescription(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setSizeDefinition(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setSizeDefinition(new SizeDefinition(id));
					priceUpdateHistory.getSizeDefinition().setCode(rs.getString(index++));
					priceUpdateHistory
					.getSizeDefinition().setDescription(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setFinishingMethod(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setFinishingMethod(new FinishingMethod(id));
					priceUpdateHistory.getFinishingMethod().setCode(rs.getString(index++));
					priceUpdateHistory
					.getFinishingMethod().setDescription(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setWeighingCategory(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setWeighingCategory(new WeighingCategory(id));
					priceUpdateHistory.getWeighingCategory().setCode(rs.getString(index++));
					priceUpdateHistory
					.getWeighingCategory().setDescription(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setSpecialCharge(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setSpecialCharge(new SpecialCharge(id));
					priceUpdateHistory.getSpecialCharge().setCode(rs.getString(index++));
					priceUpdateHistory
					.getSpecialCharge().setDescription(rs.getString(index++));
				}
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setRepairType(null);
					index++;
					index++;
				} else {
					priceUpdateHistory.setRepairType(new RepairType(id));
					priceUpdateHistory.getRepairType().setCode(rs.getString(index++));
					priceUpdateHistory
					.getRepairType().setDescription(rs.getString(index++));
				}
				// A NULL price or percentage becomes -999.00, the same marker createOrStore turns
				// back into NULL when writing.
				double price = rs.getDouble(index++);
				if(rs.wasNull()){
					priceUpdateHistory.setOldPrice(-999.00);
				}else{
					priceUpdateHistory.setOldPrice(price);
				}
				price = rs.getDouble(index++);
				if(rs.wasNull()){
					priceUpdateHistory.setNewPrice(-999.00);
				}else{
					priceUpdateHistory.setNewPrice(price);
				}
				price = rs.getDouble(index++);
				if(rs.wasNull()){
					priceUpdateHistory.setPercentage(-999.00);
				}else{
					priceUpdateHistory.setPercentage(price);
				}
				// getInt gives 0 when adjustmenttype or runtype is NULL.
				priceUpdateHistory.setAdjustmentType(rs.getInt(index++));
				priceUpdateHistory.setRunType(rs.getInt(index++));
				priceUpdateHistory.setStartDatePriceUpdate(rs.getDate(index++));
				priceUpdateHistory.setOldPriceIndexCode(rs.getString(index++));
				priceUpdateHistory.setNewPriceIndexCode(rs.getString(index++));
				priceUpdateHistory.setOldLockDate(rs.getDate(index++));
				priceUpdateHistory.setNewLockDate(rs.getDate(index++));
				priceUpdateHistory.setUndoPriceUpdateForDate(rs.getDate(index++));
				// A user object is always created; when systemuser_id is NULL it gets id 0 and the
				// full name read next is null.
				priceUpdateHistory.setSystemuser(new SysUserProfile(rs.getLong(index++)));
				priceUpdateHistory.getSystemuser().setFullName(rs.getString(index++));
				priceUpdateHistory.setTimestamp(rs.getTimestamp(index++));
				// The workstation, times and plant come from the process job, not from the history
				// row.
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setWorkstation(null);
					index++;// skips the code
					index++;// skips the description
				} else {					
					priceUpdateHistory.setWorkstation(new Workstation(id));
					priceUpdateHistory.getWorkstation().setCode(rs.getString(index++));
					priceUpdateHistory.getWorkstation().setDescription(rs.getString(index++));
				}
				priceUpdateHistory.setStartTime(rs.getTimestamp(index++));
				priceUpdateHistory.setEndTime(rs.getTimestamp(index++));
				// Duration is derived from the job's start and end times rather than read from the
				// database.
				String duration = ABSDateUtils.getDuration(priceUpdateHistory
						.getStartTime(), priceUpdateHistory.getEndTime());
				priceUpdateHistory.setDuration(duration);
				// The plant has only a code column after its id, so a NULL plant skips one column,
				// not two.
				if ((id = rs.getLong(index++)) == 0 && rs.wasNull()) {
					priceUpdateHistory.setPlant(null);
					index++;
				} else {
					priceUpdateHistory.setPlant(new Plant(id));
					priceUpdateHistory.getPlant().setCode(rs.getString(index++));
				}
				// processname is the last fixed column.
				priceUpdateHistory.setProcessName(rs.getString(index++));
				al.add(priceUpdateHistory);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		// If handle returns after an exception raised before the list was created, al is still
		// null here.
		return al;
	}

	@Override
	public String getDBColumnNameByIndex(int index) {
		return "";
	}

	/**
	 * Returns the new id generated in createOrStore.
	 */
	@Override
	public long create(PreparedStatement stmt, PriceUpdateHistory obj,long sysUserID) throws Exception {
		return createOrStore(stmt, obj, sysUserID, true);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PriceUpdateHistory obj)
			throws Exception {
	}

	/**
	 * The id returned by createOrStore is 0 for an update and is not used here.
	 */
	@Override
	public void store(PreparedStatement stmt, PriceUpdateHistory obj,long sysUserID) throws Exception {
		createOrStore(stmt, obj, sysUserID, false);
	}
	
	/**
	 * Binds one value per column in the order of CREATE or STORE and runs the statement. For a
	 * create, the next id is taken from getTableNextID, bound first and written into po before the
	 * insert runs; for a store, the existing id is bound last for the where clause. Returns the
	 * new id, or 0 for a store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po,
			long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		PriceUpdateHistory priceUpdateHistory = (PriceUpdateHistory) po;
		int idx = 1;

		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "PRICEUPDATEHISTORY");

			stmt.setLong(idx++, id);

			po.setID(id);
		}
		
		// The process job part is required: a history without one throws NullPointerException here
		// before anything is written.
		stmt.setLong(idx++, priceUpdateHistory.getAbsLogProcessJobPart().getID());
		
		// Optional references are written as numeric NULL when absent.
		if (priceUpdateHistory.getChain() != null)
			stmt.setLong(idx++, priceUpdateHistory.getChain().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getCustomer() != null)
			stmt.setLong(idx++, priceUpdateHistory.getCustomer().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getProduct() != null)
			stmt.setLong(idx++, priceUpdateHistory.getProduct().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getSizeDefinition() != null)
			stmt.setLong(idx++, priceUpdateHistory.getSizeDefinition().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getFinishingMethod() != null)
			stmt.setLong(idx++, priceUpdateHistory.getFinishingMethod().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getWeighingCategory() != null)
			stmt.setLong(idx++, priceUpdateHistory.getWeighingCategory().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getSpecialCharge() != null)
			stmt.setLong(idx++, priceUpdateHistory.getSpecialCharge().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		if (priceUpdateHistory.getRepairType() != null)
			stmt.setLong(idx++, priceUpdateHistory.getRepairType().getID());
		else
			stmt.setNull(idx++, Types.NUMERIC);
		
		// -999 marks a price or percentage that is not set
		if (priceUpdateHistory.getOldPrice() == -999.00)
			stmt.setNull(idx++, Types.NUMERIC);
		else
			stmt.setDouble(idx++, priceUpdateHistory.getOldPrice());
		
		if (priceUpdateHistory.getNewPrice() == -999.00)
			stmt.setNull(idx++, Types.NUMERIC);
		else
			stmt.setDouble(idx++, priceUpdateHistory.getNewPrice());
		
		if (priceUpdateHistory.getPercentage() == -999.00)
			stmt.setNull(idx++, Types.NUMERIC);
		else
			stmt.setDouble(idx++, priceUpdateHistory.getPercentage());
		
		// Adjustment and run type are written as plain ints, so an unset value is stored as
		// whatever the object holds, never as NULL.
		stmt.setInt(idx++, priceUpdateHistory.getAdjustmentType());
		stmt.setInt(idx++, priceUpdateHistory.getRunType());
		
		if (priceUpdateHistory.getStartDatePriceUpdate() != null)
			stmt.setDate(idx++, priceUpdateHistory.getStartDatePriceUpdate());
		else
			stmt.setNull(idx++, Types.DATE);
		
		if (priceUpdateHistory.getOldPriceIndexCode() != null)
			stmt.setString(idx++, priceUpdateHistory.getOldPriceIndexCode());
		else
			stmt.setNull(idx++, Types.DATE);
		
		if (priceUpdateHistory.getNewPriceIndexCode() != null)
			stmt.setString(idx++, priceUpdateHistory.getNewPriceIndexCode());
		else
			stmt.setNull(idx++, Types.DATE);
		
		if (priceUpdateHistory.getOldLockDate() != null)
			stmt.setDate(idx++, priceUpdateHistory.getOldLockDate());
		else
			stmt.setNull(idx++, Types.DATE);
		
		if (priceUpdateHistory.getNewLockDate() != null)
			stmt.setDate(idx++, priceUpdateHistory.getNewLockDate());
		else
			stmt.setNull(idx++, Types.DATE);
		
		if (priceUpdateHistory.getUndoPriceUpdateForDate() != null)
			stmt.setDate(idx++, priceUpdateHistory.getUndoPriceUpdateForDate());
		else
			stmt.setNull(idx++, Types.DATE);

		// The user and current time are written on every create and every store, overwriting the
		// previous values read by LOCK_AND_GET_UPD_INFO.
		stmt.setLong(idx++, sysUserID);
		stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation)
			stmt.setLong(idx++, po.getID());

		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND; an insert is not checked.
		if (!createOperation && rows == 0)
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);

		return id;
	}

	/**
	 * Only PRODUCTCODE is mapped, to the same product code subselect used for PRCODE in the
	 * listing; any other property throws IllegalArgumentException, and a null property throws
	 * NullPointerException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("PRODUCTCODE"))
			return "(select PROD.CODE from PRODUCT_LINK PROD where PROD.PRODUCT_LINK_ID = PUH.PRODUCT_LINK_ID)";
		
		throw new IllegalArgumentException("Wrong property : " + property);
	}

}
