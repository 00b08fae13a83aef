/*
 * Reads the candidates for a garment replacement or renewal from the database, driven by the
 * filter options of a ReplacementRenewal: the customer's matching employments, their wearer
 * inventories with in-circulation counts, and the unique and non-unique garments in those
 * inventories. Each public method takes the shared connection from Transaction, builds SQL by
 * concatenating filter IDs and binding the rest as parameters, and closes only the result set and
 * statement in finally. The private builders getSQLForEmployments and getWhereClauseForInventories
 * are reused, so the bind order of callers must follow the placeholders the builders emit.
 * Exceptions go to ExceptionHandlerServer and the method returns null, false or the list gathered
 * so far instead of rethrowing.
 */
package obvatia.dal.billing;

import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WearerInventoryModification;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.scan.IPDNonUniqueItem;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PDReplacementRenewal implements IPDReplacementRenewal	{
	/**
	 * Source of the status ID bound in the circulation counts and of the automatic flag IDs used
	 * to exclude flagged garments.
	 */
	private AppServerCache appServerCache;
	/**
	 * Fills each wearer inventory found by ID; the circulation counts are then set from this
	 * class's own queries.
	 */
	private IPDWearerInventory pdWearerInventory;
	/**
	 * Loads the details of each non-unique item that survives the ID filter.
	 */
	private IPDNonUniqueItem pdNonUniqueItem;
	
	// Returns the inventory of the employment for the destination product (and size, if set) of the replacement,
	// with the counts of customer owned and leased items in circulation, or null if there is none
	@Override
	public WearerInventory getDestinationInventory(long employmentID, ReplacementRenewal replace) throws ServerArchipelException	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			// Resolved per session locale and bound twice, once for each count subquery.
			long statusInCirculationID = appServerCache.getStatusID("UI", "20", ServerSessionMgr.getCurrentSession().getLocale());
			
			String sqlStatement;
			// Each correlated subquery counts the inventory's items with the status above:
			// COUNTCOG those marked customer owned, COUNTLEASE those not customer owned that have
			// lease weeks set. The product is inlined, so the placeholders are status, status,
			// employment in that order.
			sqlStatement = "select A.WEARERINVENTORY_ID," +
						"\n       (select count(UI.UNIQUEITEM_ID)"+
						"\n          from UNIQUEITEM UI, UNIQUEITEMNONPOOL UINP"+
						"\n         where UINP.WEARERINVENTORY_ID = A.WEARERINVENTORY_ID"+
						"\n           and UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID"+
						"\n           and UI.CUSTOMEROWNED = 'Y'"+
						"\n           and UI.STATUS_ID = ?) COUNTCOG,"+
						"\n       (select count(UI.UNIQUEITEM_ID)" +
						"\n          from UNIQUEITEM UI, UNIQUEITEMNONPOOL UINP"+
						"\n         where UINP.WEARERINVENTORY_ID = A.WEARERINVENTORY_ID"+
						"\n           and UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID"+
						"\n           and UI.CUSTOMEROWNED = 'N'"+
						"\n           and UI.LEASEWEEKS is not null"+
						"\n           and UI.STATUS_ID = ?) COUNTLEASE" +
						"\n  from WEARERINVENTORY A" +
						"\n where A.WEAREREMPLOYMENT_ID = ?" +
						"\n   and A.PRODUCT_ID ="+replace.getDestProduct().getID();
			// Limit also the size if a destination size is set
			if (replace.getDestSize()!=null) {
				// Inlined rather than bound, so the parameter indices 1 to 3 set below hold with
				// or without a size.
				sqlStatement += " and A.SIZEDEFINITION_ID = "+replace.getDestSize().getID(); 
			}
			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1,statusInCirculationID);
			stmt.setLong(2,statusInCirculationID);
			stmt.setLong(3,employmentID);
			rs = stmt.executeQuery();
			// Only the first row is used; with no size filter and several inventories of the
			// product, which one is returned depends on the database as there is no order by.
			if (!rs.next()) {
				return null;
			}
			long id = rs.getLong(1);
			WearerInventory wi = new WearerInventory(id);
			// The counts come from this query's subqueries, not from load.
			pdWearerInventory.load(wi);
			wi.setCircInvCOG(rs.getInt(2));
			wi.setCircInvLease(rs.getInt(3));
			return wi;
		}
		catch(Exception e)	{
			// The caller receives null here as well, the same as when no inventory matches.
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return null;	
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}
	
	// Returns all employments of the customer matching the filter options of the replacement, ordered by wearer number
	@Override
	public List<WearerEmployment> getAllEmployments(long customerID, ReplacementRenewal replace) throws ServerArchipelException	{
		List<WearerEmployment> dataArray = new ArrayList<WearerEmployment>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			// The eleven columns are read by position below, so inserting a column shifts every
			// later index.
			String sqlStatement =
					"select B.WEAREREMPLOYMENT_ID,"+
					"\n       AA.WEARERNUMBER,"+
					"\n       B.SEQUENCENUMBER,"+
					"\n       AA.DATEACTIVE,"+
					"\n       AA.DATEINACTIVE,"+
					"\n       AA.FULLNAME,"+
					"\n       B.DELIVERYPOINT_ID,"+
					"\n       AA.DUMMYFORPOOL,"+
					"\n       B.EMBROIDERYLETTERINGLINE1,"+
					"\n       B.EMBROIDERYLETTERINGLINE2,"+
					"\n       B.EMBROIDERYLETTERINGLINE3\n"+
					getSQLForEmployments(replace);
								
			// The order by is appended last because the builder's text ends with its where
			// conditions.
			stmt = con.prepareStatement(sqlStatement + " order by AA.WEARERNUMBER");
			stmt.setLong(1,customerID);
			
			// Parameter 2 exists only when getSQLForEmployments added the DATEACTIVE placeholder;
			// both test the same getter, so they stay in step.
			if (replace.getStartDate()!=null) {
				stmt.setDate(2, replace.getStartDate());
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WearerEmployment we = new WearerEmployment(rs.getLong(1));
				we.setWearer(new Wearer());
				we.getWearer().setWearerNumber(rs.getLong(2));
				we.setSequenceNumber(rs.getShort(3));
				we.getWearer().setDateActive(rs.getDate(4));
				we.getWearer().setDateInactive(rs.getDate(5));
				we.getWearer().setFullName(rs.getString(6));
				
				// getLong returns 0 for SQL NULL, so wasNull is what tells an employment without
				// delivery point from one with ID 0.
				long dpID = rs.getLong(7);
				if (rs.wasNull())	{ we.setDeliveryPoint(null); }
				else	{	we.setDeliveryPoint(new DeliveryPoint(dpID)); }	
				
				// Any value other than "Y", including null, yields false.
				we.getWearer().setDummyForPool("Y".equals(rs.getString(8)));
				we.setEmbroideryLetteringLine1(rs.getString(9));
				we.setEmbroideryLetteringLine2(rs.getString(10));
				we.setEmbroideryLetteringLine3(rs.getString(11));
				dataArray.add(we);
			}
			return dataArray;
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return dataArray;
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}


	
	// Returns the conditions on WEARERINVENTORY A for the product and filter options of the replacement
	
	private String getWhereClauseForInventories(ReplacementRenewal replace)	{
		// The product is always required, so getProduct must be set. Each condition begins with "
		// and ", so the text can follow any where clause on alias A.
		String sqlStatement = " and A.PRODUCT_ID = "+replace.getProduct().getID();
		if (replace.getSize()!=null) {
			sqlStatement += " and A.SIZEDEFINITION_ID = "+replace.getSize().getID();	
		}
		if (replace.getFinishingMethod()!=null) {
			sqlStatement += " and A.FINISHINGMETHOD_ID = "+replace.getFinishingMethod().getID();
		}
		// A count of 0 or less means no filter, e.g. getNrChanges 0 adds no CHANGESPERWEEK
		// condition.
		if (replace.getNrChanges()>0) {
			sqlStatement += " and A.CHANGESPERWEEK = "+replace.getNrChanges();
		}
		if (replace.getMaxInventory()>0) {
			sqlStatement += " and A.MAXINVENTORY = "+replace.getMaxInventory();
		}
		return sqlStatement;
	}

	// Returns the from and where part for the employments matching the filter options;
	// parameter 1 is the customer, parameter 2 the start date if one is set
	
	private String getSQLForEmployments(ReplacementRenewal replace)	{
		// The distribution point is joined so that the department filter can test C.DEPARTMENT_ID.
		// The text has no select list: getAllEmployments prefixes its columns,
		// circInvDiffersFromMaxInv uses it inside a subquery that it closes with a parenthesis.
		String sqlStatement = "  from WEARER AA, WEAREREMPLOYMENT B, DISTRIBUTIONPOINT C" +
					"\n where AA.CUSTOMER_ID = ?" +
					"\n   and AA.WEARER_ID = B.WEARER_ID" +
					"\n   and B.DISTRIBUTIONPOINT_ID = C.DISTRIBUTIONPOINT_ID";
		// All filters except the start date are inlined, so the only bound values are the customer
		// and the optional date.
		if (replace.getWearer()!=null) {
			sqlStatement += " and AA.WEARERNUMBER = "+replace.getWearer().getWearerNumber();
		}
		if (replace.getEmploymentNr()>0) {
			sqlStatement += " and B.SEQUENCENUMBER = "+replace.getEmploymentNr();
		}
		if (replace.getDepartment()!=null) {
			sqlStatement += " and C.DEPARTMENT_ID = "+replace.getDepartment().getID();	
		}
		if (replace.getFunction()!=null) {
			sqlStatement += " and B.WEARERFUNCTION_ID = "+replace.getFunction().getID();	
		}
		if (replace.getStartDate()!=null) {
			// Keeps wearers that became active on or before the start date.
			sqlStatement += " and AA.DATEACTIVE <= ? ";	
		}
		return sqlStatement;
	}

	// Returns all inventories of the employment matching the filter options of the replacement,
	// with the counts of customer owned and leased items in circulation
	@Override
	public List<WearerInventory> getAllInventories(long employmentID, ReplacementRenewal replace) throws ServerArchipelException	{
		List<WearerInventory> dataArray = new ArrayList<WearerInventory>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			long statusInCirculationID = appServerCache.getStatusID("UI", "20", ServerSessionMgr.getCurrentSession().getLocale());
			
			String sqlStatement;
			// Same counting subqueries as getDestinationInventory, but filtered on the source
			// product and the other filter options instead of the destination product and size.
			sqlStatement = "select A.WEARERINVENTORY_ID," +
						"\n       (select count(UI.UNIQUEITEM_ID)"+
						"\n          from UNIQUEITEM UI, UNIQUEITEMNONPOOL UINP"+
						"\n         where UINP.WEARERINVENTORY_ID = A.WEARERINVENTORY_ID"+
						"\n           and UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID"+
						"\n           and UI.CUSTOMEROWNED = 'Y'"+
						"\n           and UI.STATUS_ID = ?) COUNTCOG,"+
						"\n       (select count(UI.UNIQUEITEM_ID)" +
						"\n          from UNIQUEITEM UI, UNIQUEITEMNONPOOL UINP"+
						"\n         where UINP.WEARERINVENTORY_ID = A.WEARERINVENTORY_ID"+
						"\n           and UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID"+
						"\n           and UI.CUSTOMEROWNED = 'N'"+
						"\n           and UI.LEASEWEEKS is not null"+
						"\n           and UI.STATUS_ID = ?) COUNTLEASE" +
						"\n  from WEARERINVENTORY A" +
						"\r\n where A.WEAREREMPLOYMENT_ID = ?"+ 
						getWhereClauseForInventories(replace);
				
			// The filter clause adds no placeholders, so only status, status and employment are
			// bound.
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1,statusInCirculationID);
			stmt.setLong(2,statusInCirculationID);
			stmt.setLong(3,employmentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				long id = rs.getLong(1);
				WearerInventory wi = new WearerInventory(id);
				pdWearerInventory.load(wi);
				wi.setCircInvCOG(rs.getInt(2));
				wi.setCircInvLease(rs.getInt(3));
				dataArray.add(wi);
			}
			return dataArray;
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return dataArray;
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}

	// Detects whether for an active inventory matching the filter options the circ inventory differs from the max inventory
	@Override
	public boolean circInvDiffersFromMaxInv(ReplacementRenewal replace, long custID) throws ServerArchipelException	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			// The subquery selects the matching employments via the shared builder, and the
			// inventory conditions after its closing parenthesis apply to the outer A. A row
			// qualifies when circulation plus free-of-charge quantity differs from the maximum
			// plus maximum free of charge and the inventory's DATEINACTIVE is after sysdate.
			String sqlStatement = "select A.CIRCINVENTORY, A.MAXINVENTORY" +
				"\n  from WEARERINVENTORY A"+ 
				"\n where A.WEAREREMPLOYMENT_ID in (select B.WEAREREMPLOYMENT_ID"+ 
				getSQLForEmployments(replace)+")"+ 
				getWhereClauseForInventories(replace)+	
				"   and A.CIRCINVENTORY + A.FREEOFCHARGEQTY <>" +
				"\r\n       A.MAXINVENTORY + A.MAXFREEOFCHARGE" +
				"\r\n   and A.DATEINACTIVE > sysdate";
				
			stmt = con.prepareStatement(sqlStatement);
			// idx keeps the start date at position 2 only when it is present, following the order
			// the builder placed the placeholders.
			int idx = 1;
			stmt.setLong(idx++, custID); 
			if (replace.getStartDate()!=null) {
				stmt.setDate(idx++, replace.getStartDate());
			}
			rs = stmt.executeQuery();

			// Only the first qualifying row is checked, and it counts only if both values are
			// positive: circ 3 and max 5 give true, circ 0 and max 5 give false even if later rows
			// would qualify.
			return (rs.next() && rs.getLong(1)>0 && rs.getLong(2)>0);			
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return false; 
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}

	// Returns true if for the wearer employment and the filter options there is a work order in progress
	
	@Override
	public boolean existsWorkOrdersInProgress(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			// A work order counts when its status code differs from both bound codes and one of
			// its lines for the product, size and finishing method is still open, e.g. ordered 5,
			// filled 3, cancelled 1 gives 4 < 5, so open.
			String sqlStatement = "select W.WORKORDERNUMBER"+
				"\n  from WORKORDER W, STATUS S, WORKORDERLINE L"+  
				"\n where W.WEAREREMPLOYMENT_LINK_ID = ?"+
				"\n   and W.STATUS_ID = S.STATUS_ID" +
				"\n   and S.CODE != ?"+
				"\n   and S.CODE != ?"+
				"\n   and W.WORKORDER_ID = L.WORKORDER_ID"+
				"\n   and L.PRODUCT_LINK_ID = ?"+
				"\n   and L.SIZEDEFINITION_LINK_ID = ?"+
				"\n   and L.FINISHINGMETHOD_ID = ?"+
				"\n   and (L.QUANTITYFILLED + L.QUANTITYCANCELLED) < L.QUANTITYORDERED";
		
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, wearerEmploymentID); 
			stmt.setString(2, "30");
			stmt.setString(3, "40");
			stmt.setLong(4, productID); 
			stmt.setLong(5, sizeID); 
			stmt.setLong(6, finishingMethodID); 
			rs = stmt.executeQuery();

			// Existence is enough; the work order number itself is not read.
			return rs.next();			
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return false;
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}

	// Returns a modification for the wearer inventory specified and the dest product or null if there is none
	@Override
	public WearerInventoryModification getModification(long wearerInventoryID, long destProductID, short seqNr) throws ServerArchipelException	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try	{
			// Finds a modification on the inventory at the given sequence number whose
			// modification group is linked to the destination product at the same sequence number.
			String sqlStatement = "select A.MODIFICATION_ID"+
        "\n  from WEARERINVENTORYMODIFICATION A, MODIFICATIONSPERGROUP B"+ 
        "\n where A.WEARERINVENTORY_ID = ?"+
        "\n   and A.SEQUENCENUMBER = ?"+
        "\n   and A.MODIFICATION_ID = B.MODIFICATION_ID"+
        "\n   and exists (select *"+
        "\n          from PRODUCTMODIFICATIONGROUP C"+
        "\n         where C.MODIFICATIONGROUP_ID = B.MODIFICATIONGROUP_ID"+
        "\n           and C.SEQUENCENUMBER = A.SEQUENCENUMBER"+
        "\n           and C.PRODUCT_ID = ?)";
        
        stmt = con.prepareStatement(sqlStatement);
        stmt.setLong(1, wearerInventoryID);
        stmt.setShort(2, seqNr);
        stmt.setLong(3, destProductID);
        rs = stmt.executeQuery();
        if (!rs.next()) {
					return null;
        }
        // The returned object carries only the modification ID, the sequence number and db flag
        // 'I'; no other fields are loaded here.
        WearerInventoryModification wim = new WearerInventoryModification(rs.getLong(1));
        wim.setSequenceNumber(seqNr);
        wim.setDbFlag('I');
				return wim;
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e, ServerSessionMgr.getCurrentSession().getSysUserProfile().getName());
			return null; 
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
	}	

	// Returns the list of all unique garments of the specified inventory matching the filter options of the replacement
	@Override
	public List<UniqueItemNonPool> getAllUniqueGarments(WearerInventory wi, ReplacementRenewal replace, boolean hasSmartBarcodeModule, Status statusCancel) throws ServerArchipelException	{
		// When only non-unique IDs are selected, no unique garment can match, so the query is
		// skipped; with both ID lists null every garment is a candidate.
		if (replace.getNonUniqueIDs()!=null && replace.getUniqueIDs()==null) {
			return new ArrayList<UniqueItemNonPool>();
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		List<UniqueItemNonPool> al = new ArrayList<UniqueItemNonPool>();
		try	{
			
			String sqlStatement = "select A.UNIQUEITEM_ID,"+
				"\n\t\t\t\tB.DAYSINCIRCPREVISSUE,"+
				"\n\t\t\t\tB.LASTISSUEDATE,"+
				"\n\t\t\t\tA.PRIMARYID," +
				"\n\t\t\t\tC.FREEEXTRAGARMENT,"+
				"\n\t\t\t\tA.CUSTOMEROWNED\n";
			// Options 2 and 3 order by days in circulation, options 4 and 5 by number of washes
			if (replace.getReplaceOption()==2 || 
					replace.getReplaceOption()==3) {
				// The DAYS alias adds the days in circulation before the previous issue to the
				// days since the last issue; the order by clause for options 2 and 3 sorts on it.
				// The extra seventh column is not read in Java.
				sqlStatement += ", B.DAYSINCIRCPREVISSUE + getdatediff(sysdate, B.LASTISSUEDATE) days ";
			} else if (replace.getReplaceOption()==4 || 
					replace.getReplaceOption()==5) {
				sqlStatement += ", A.WASHESTOTAL ";
			}
			sqlStatement += " from  UNIQUEITEM A,"+ 
				"\n\t\t\t\tUNIQUEITEMFIXEDINFO B,"+
				"\n\t\t\t\tUNIQUEITEMNONPOOL C,"+
				"\n\t\t\t\tSTATUS\n";

			// Placeholder order: inventory, optional end-contract date, optional issued-before
			// date, cancel status, then the two flag IDs, which the binding below follows.
			sqlStatement = sqlStatement + getAllUniqueGarmentsWhereClause(replace, hasSmartBarcodeModule);			
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1,wi.getID());
			int index = 2;
			if (replace.isEndContractInPast())	{
				// Today's date, so only garments whose full rent ended before today remain.
				stmt.setDate(index++, new Date(System.currentTimeMillis()));
			}
			if (replace.getIssuedBefore()!=null) {
				stmt.setDate(index++, replace.getIssuedBefore());
			}
			stmt.setLong(index++,statusCancel.getID());
			// The two flag lookups return -1 when the flag is missing or fails, and that value is
			// bound as well.
			stmt.setLong(index++,getAutoFlagDecreaseMaxInventoryFromDB());
			stmt.setLong(index++,getAutoFlagSubstituteFromDB());
			rs = stmt.executeQuery();
			while (rs.next()) {
				UniqueItemNonPool uinp = new UniqueItemNonPool(rs.getLong(1));
				// The unique ID selection and the minimum weeks are applied in Java after the
				// query, so neither appears in the SQL.
				if (shouldIgnoreUniqueItem(replace, uinp, rs)) {
					continue;
				}
				uinp.setPrimaryID(rs.getString(4));
				uinp.setFreeExtraGarment("Y".equals(rs.getString(5)));
				uinp.setCustomerOwned("Y".equals(rs.getString(6)));
				al.add(uinp);
			}
		}
		catch(Exception e)	{
			// Logged without a user name; the garments collected before the error are still
			// returned.
			ExceptionHandlerServer.handle(e);
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
		return al;
	}

	private String getAllUniqueGarmentsWhereClause(ReplacementRenewal replace, boolean hasSmartBarcodeModule)	{			
		// Only garments whose status code is in the listed set qualify, with code 70 added only
		// when hasSmartBarcodeModule; the parenthesis is closed in both branches.
		String sqlStatement =	" where A.UNIQUEITEM_ID = B.UNIQUEITEM_ID"+
			"\n\t\tand A.UNIQUEITEM_ID = C.UNIQUEITEM_ID"+
			"\n\t\tand C.WEARERINVENTORY_ID = ?"+
			"\n\t\tand A.STATUS_ID = STATUS.STATUS_ID"+
			"\n   and (STATUS.CODE = '20' or STATUS.CODE = '30' or STATUS.CODE = '80' "+
			(hasSmartBarcodeModule?" or STATUS.CODE = '70' )":")");
		// A minimum washes of 0 or less adds no condition.
		if (replace.getNrWashes()>0) {
			sqlStatement += " \tand A.WASHESTOTAL >= "+replace.getNrWashes();
		}
		if (replace.isEndContractInPast())	{
			sqlStatement += " \tand B.ENDDATEFULLRENT < ?\n";
		}
		if (replace.getIssuedBefore()!=null) {
			sqlStatement += " \tand B.LASTISSUEDATE <= ?\n";
		}
		// A garment stays only if it has no replacement work order line (null or 0) or that line's
		// work order has the cancel status, and it carries neither of the two automatic flags.
		sqlStatement += " \tand (nvl(C.REPLACEMENTWORKORDERLINE_ID, 0) = 0" +
			"\n       or exists (select 1"+
			"\n            from WORKORDER W,"+
			"\n\t\t\t\t\t\t\t\t\tWORKORDERLINE WOL"+
			"\n           where WOL.WORKORDERLINE_ID = C.REPLACEMENTWORKORDERLINE_ID"+
			"\n             and W.WORKORDER_ID = WOL.WORKORDER_ID"+
			"\n             and W.STATUS_ID = ?))"+
			"\n \tand not exists (select *"+
			"\n\t\tfrom UNIQUEITEMFLAG UIF"+
			"\n\t where UIF.UNIQUEITEM_ID = A.UNIQUEITEM_ID"+
			"\n\t\t and (UIF.FLAG_ID = ? or UIF.FLAG_ID = ?))"+
			
			"\n order by "+getAllUniqueGarmentsOrderByClause(replace);
		return sqlStatement;
	}

	/**
	 * Option 2 sorts by DAYS descending, 3 by DAYS ascending, 4 by washes descending, 5 by washes
	 * ascending, anything else by LASTISSUEDATE; DAYS exists only for options 2 and 3, matching
	 * the select. The unique item ID breaks ties so the order is repeatable.
	 */
	private String getAllUniqueGarmentsOrderByClause(ReplacementRenewal replace)	{
		return (replace.getReplaceOption()==2?
			"DAYS desc, C.UNIQUEITEM_ID asc":getAllUniqueGarmentsOrderByClauseForNewestItems(replace));			
	}
	
	/**
	 * Reached only when the option is not 2.
	 */
	private String getAllUniqueGarmentsOrderByClauseForNewestItems(ReplacementRenewal replace)	{
		return (replace.getReplaceOption()==3?
			"DAYS asc, C.UNIQUEITEM_ID asc":getAllUniqueGarmentsOrderByClauseForMostWashedItems(replace));
		
	}

	/**
	 * Reached only when the option is neither 2 nor 3.
	 */
	private String getAllUniqueGarmentsOrderByClauseForMostWashedItems(ReplacementRenewal replace)	{
		return (replace.getReplaceOption()==4?
			"A.WASHESTOTAL desc, C.UNIQUEITEM_ID asc":getAllUniqueGarmentsOrderByClauseForLeastWashedItems(replace));
	}

	/**
	 * Reached for any option outside 2 to 4, including 0.
	 */
	private String getAllUniqueGarmentsOrderByClauseForLeastWashedItems(ReplacementRenewal replace)	{
		return (replace.getReplaceOption()==5?
			"A.WASHESTOTAL asc, C.UNIQUEITEM_ID asc":"B.LASTISSUEDATE");
	}

	// Returns true if the item is not among the selected unique IDs or has been in circulation fewer weeks than required

	private boolean shouldIgnoreUniqueItem(ReplacementRenewal replace, UniqueItemNonPool uinp, ResultSet rs) throws SQLException	{
		// A null ID list means no selection, so every garment passes this test.
		if (replace.getUniqueIDs()!=null && !replace.getUniqueIDs().contains(uinp.getID())) {
			return true;
		}
		if (replace.getNrWeeks()>0) {
			// Weeks are whole weeks by integer division of days in circulation before the previous
			// issue plus the days ABSDateUtils counts between today and the last issue date: 30
			// plus 12 gives 42, so 6 weeks, which is ignored when 7 weeks are required.
			int nrWeeks = (rs.getInt(2)+ABSDateUtils.getDaysBetween(new Date(System.currentTimeMillis()),rs.getDate(3)))/7;
			if (nrWeeks<replace.getNrWeeks()) {
				return true;
			}
		}			
		return false;
	}

	// Returns the non unique garments of the inventory matching the filter options, with all their information loaded
	@Override
	public List<NonUniqueItem> getAllNonUniqueGarments(long wearerInventoryID, ReplacementRenewal replace) throws ServerArchipelException	{
		// Mirrors getAllUniqueGarments: with only unique IDs selected, no non-unique garment can
		// match.
		if (replace.getUniqueIDs()!=null && replace.getNonUniqueIDs()==null) {
			return new ArrayList<NonUniqueItem>();
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		List<NonUniqueItem> al = new ArrayList<NonUniqueItem>();
		try	{
			String sqlStatement = "select A.NONUNIQUEITEM_ID"+
				"\n\t from NONUNIQUEITEM A"+
				"\n\twhere A.WEARERINVENTORY_ID = ?\n";
			if (replace.getIssuedBefore()!=null) {
				sqlStatement += " \tand A.ISSUEDATE <= ?\n";
			}
			// A FLAG_ID of NULL makes the inequality test unknown in SQL, so the nvl branch is
			// needed to keep unflagged items. Items with a replacement work order line are always
			// left out here, unlike unique garments.
			sqlStatement += " \tand nvl(A.REPLACEMENTWORKORDERLINE_ID, 0) = 0"+
				"\n\t\tand ((A.FLAG_ID <> ? and A.FLAG_ID <> ?) or (nvl(A.FLAG_ID, 0) = 0))"+
				"\n order by A.ISSUEDATE";
			stmt = con.prepareStatement(sqlStatement);
			// The issued-before date, when set, takes position 2 and moves both flag IDs one place
			// on.
			int index = 1;
			stmt.setLong(index++,wearerInventoryID);
			if (replace.getIssuedBefore()!=null) {
				stmt.setDate(index++, replace.getIssuedBefore());
			}
			stmt.setLong(index++,getAutoFlagDecreaseMaxInventoryFromDB());
			stmt.setLong(index++,getAutoFlagSubstituteFromDB());
			rs = stmt.executeQuery();
			while (rs.next()) {
				NonUniqueItem nui = new NonUniqueItem(rs.getLong(1));
				// The ID filter runs before loadInfo, so skipped items are not loaded.
				if (replace.getNonUniqueIDs()!=null && !replace.getNonUniqueIDs().contains(nui.getID())) {
					continue;	
				}
				pdNonUniqueItem.loadInfo(nui);
				al.add(nui);
			}
		}
		catch(Exception e)	{
			ExceptionHandlerServer.handle(e);
		}	finally	{ 
			DbUtils.close( rs, stmt); 
		}
		return al;
	}
	
	// Returns the ID of automatic flag 7, or -1 if it is not found

	private long getAutoFlagDecreaseMaxInventoryFromDB()	{
		try	{
			// The cache is asked twice; a missing flag is logged and, like an exception, leads to
			// -1.
			if (appServerCache.getAutoFlag(7)!=null)	{
				return appServerCache.getAutoFlag(7).getID();
			} else {
				ExceptionHandlerServer.addToLog("Automatic flag return to stock for decrease max inventory not found !");
			}	
		}	catch (Exception e)	{
			ExceptionHandlerServer.handleWithLogOnly(e, "Automatic flag for decrease max inventory, substitute not found !");
		}
		return -1;
	}
	
	// Returns the ID of automatic flag 12, or -1 if it is not found
	
	private long getAutoFlagSubstituteFromDB()	{
		try	{
			// Same lookup as for flag 7; both methods share one exception message.
			if (appServerCache.getAutoFlag(12)!=null)	{
				return appServerCache.getAutoFlag(12).getID();
			} else {
				ExceptionHandlerServer.addToLog("Automatic flag for substitute not found !");
			}	
		}	catch (Exception e)	{
			ExceptionHandlerServer.handleWithLogOnly(e, "Automatic flag for decrease max inventory, substitute not found !");
		}
		return -1;
	}
	
	


}
