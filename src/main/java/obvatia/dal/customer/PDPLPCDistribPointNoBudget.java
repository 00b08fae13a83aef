/*
 * Maps rows of PLPCDISTRIBPOINTNOBUDGET, each linking a product-list-per-customer entry to a
 * distribution point, to PLPCDistribPointNoBudget objects and back. loadAll and load read on the
 * connection from Transaction; create and store only bind parameters on statements prepared from
 * the insert and update text handed to the parent class. getPLPCBudgetProducts lists or counts a
 * customer's active products with their budget data, and flags each as in budget when no row links
 * it to the given distribution point. updatePLPCBudgetProducts writes those flags back by
 * inserting or deleting rows. SQL errors are passed to ExceptionHandlerServer.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.PLPCDistribPointNoBudget;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOBudgetProductsPerConsPoint;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPLPCDistribPointNoBudget extends PDPOChild<PLPCDistribPointNoBudget> implements IPDPLPCDistribPointNoBudget {
	
	public PDPLPCDistribPointNoBudget(){
		// The three SQL strings go to the parent class; create and store bind their parameters in
		// the order this insert and update text expects.
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
	}

	/**
	 * Returns every row of one product list, in the column order of getSQLSelectAll; the two
	 * linked objects are built from their IDs alone.
	 */
	public ArrayList<PLPCDistribPointNoBudget> loadAll(long parentID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PLPCDistribPointNoBudget> al = null;
		try
		{
			PLPCDistribPointNoBudget plpcdistribpointnobudget = null;
			String loadAll = getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<PLPCDistribPointNoBudget>();
			while (rs.next()){
				plpcdistribpointnobudget = new PLPCDistribPointNoBudget();
				int index = 1;
				plpcdistribpointnobudget.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
				plpcdistribpointnobudget.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
				plpcdistribpointnobudget.setSystemUserID(rs.getLong(index++));
				plpcdistribpointnobudget.setTimestamp(rs.getTimestamp(index++));
				al.add(plpcdistribpointnobudget);
			}
		}
		catch(Exception e){
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try{
				DbUtils.close(rs);
				if (stmtLoadAll != null){stmtLoadAll.close();}
			}catch (Exception e2){
				ExceptionHandlerServer.handle(e2);
			}
		}
		return al;
	}

	/**
	 * Refreshes the passed object in place from the row matching both of its keys; a missing row
	 * raises an SQLException with the NO_DATA_FOUND code, which goes to the handler.
	 */
	public void load(PLPCDistribPointNoBudget plpcdistribpointnobudget) throws ServerArchipelException {		
		int index = 1;		
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plpcdistribpointnobudget.getProductListPerCustomer().getID());
			stmt.setLong(2, plpcdistribpointnobudget.getDistributionPoint().getID());
			index++;
			rs = stmt.executeQuery();
			if (!rs.next())
			{
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 1;
			plpcdistribpointnobudget.setProductListPerCustomer(new ProductListPerCustomer(rs.getLong(index++)));
			plpcdistribpointnobudget.setDistributionPoint(new DistributionPoint(rs.getLong(index++)));
			plpcdistribpointnobudget.setSystemUserID(rs.getLong(index++));
			plpcdistribpointnobudget.setTimestamp(rs.getTimestamp(index++));
		}
		catch(Exception e){
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			try{
				DbUtils.close(rs, stmt);
			}catch (Exception e2){
				ExceptionHandlerServer.handle(e2);
			}
		}
	}
	
	/**
	 * The table's key is the ID pair, so the returned id stays 0. Create binds product list,
	 * distribution point, user and time to parameters 1 to 4. Store binds user and time to 1 and
	 * 2, then the keys to 3 and 4, matching the update's set-then-where order.
	 */
	public long createOrStore(PreparedStatement stmt, long parentID, PLPCDistribPointNoBudget plpcdistribpointnobudget, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;
		if (createOperation){
			stmt.setLong(index++, parentID);
			stmt.setLong(index++, plpcdistribpointnobudget.getDistributionPoint().getID());
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at bind time; any timestamp already on the object is
		// ignored.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation){
			stmt.setLong(index++, plpcdistribpointnobudget.getProductListPerCustomer().getID());
			stmt.setLong(index++, plpcdistribpointnobudget.getDistributionPoint().getID());
		}
		int rows = stmt.executeUpdate();;
		// Only an update that matches no row raises NO_DATA_FOUND; an insert's row count is not
		// checked.
		if (!createOperation && rows == 0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}


	public long create(PreparedStatement stmt, long parentID, PLPCDistribPointNoBudget plpcdistribpointnobudget, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, plpcdistribpointnobudget, sysUserID, true);
	}

	public void store(PreparedStatement stmt, long parentID, PLPCDistribPointNoBudget plpcdistribpointnobudget, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, plpcdistribpointnobudget, sysUserID, false);
	}

	/**
	 * The parent is the product-list-per-customer entry, so its ID is the first key column.
	 */
	public long getParentID(PersistentObject po) {
		PLPCDistribPointNoBudget plpcdistribpointnobudget = (PLPCDistribPointNoBudget)po;
		return plpcdistribpointnobudget.getProductListPerCustomer().getID();
	}

	public String getErrorMessage(PersistentObject po) {
		PLPCDistribPointNoBudget plpcdistribpointnobudget = (PLPCDistribPointNoBudget)po;
		return plpcdistribpointnobudget.toString();
	}

	private static String getSQLSelectAll(){
		return " select PRODUCTLISTPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID, SYSTEMUSER_ID, TIMESTAMP " +
			" from PLPCDISTRIBPOINTNOBUDGET " +
			" where PRODUCTLISTPERCUSTOMER_ID = ?";
	}

	/**
	 * Selects one row by the composite key of product list and distribution point.
	 */
	private static String getSQLSelectOneRecord(){
		return " select PRODUCTLISTPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID, SYSTEMUSER_ID, TIMESTAMP " +
			" from PLPCDISTRIBPOINTNOBUDGET " +
			" where PRODUCTLISTPERCUSTOMER_ID = ? and DISTRIBUTIONPOINT_ID = ?";
	}

	private static String getSQLInsert(){
		return " insert into PLPCDISTRIBPOINTNOBUDGET " +
			" (PRODUCTLISTPERCUSTOMER_ID, DISTRIBUTIONPOINT_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
			" values ( " + getParams(4) + " )";
	}

	/**
	 * Only the user and timestamp change; the two key columns identify the row and are never
	 * updated.
	 */
	private static String getSQLUpdate(){
		return " update PLPCDISTRIBPOINTNOBUDGET " +
			" set SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			" where PRODUCTLISTPERCUSTOMER_ID = ? and DISTRIBUTIONPOINT_ID = ?";
	}

	private static String getSQLDelete(){
		return " delete from PLPCDISTRIBPOINTNOBUDGET" +
			" where PRODUCTLISTPERCUSTOMER_ID = ? and DISTRIBUTIONPOINT_ID = ?";
	}
	
	public ArrayList<DTOBudgetProductsPerConsPoint> getPLPCBudgetProducts(long customerID, 
			long distributionPointID, long departmentID, boolean countOnly) throws ServerArchipelException {
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The column list holds five parameters in this order: three language IDs, the
		// distribution point, then a fourth language ID. The read loop below depends on this
		// column order.
		String sqlColumns = "select plpc.productlistpercustomer_id, " +
					        "       p.code, " +
					        "       (select description " +
					        "          from product_desc pd " +
					        "         where pd.product_id = plpc.product_id " +
					        "           and pd.language_id = ?), " +
						    "       s.code, " +
					        "       (select description " +
					        "          from sizedefinition_desc sd " +
					        "         where sd.sizedefinition_id = plpc.sizedefinition_id " +
						    "           and sd.language_id = ?), " +
						    "       fm.code, " +
						    "       (select description " +
						    "          from finishingmethod_desc fd " +
						    "         where fd.finishingmethod_id = plpc.finishingmethod_id " +
						    "           and fd.language_id = ?), " +
						    "       plpc.budgetusage, " +
						    "       cbd.code, " +
						    "       cbd.description, " +
						    "       (select 1 " +
						    "          from plpcdistribpointnobudget nb " +
						    "         where nb.productlistpercustomer_id = plpc.productlistpercustomer_id " +
						    "           and nb.distributionpoint_id = ?), " +
						    "       plpc.dateactive, " +
						    "       plpc.dateinactive, " +
						    "       cbd.budgettype, " +
						    "       cbd.startdate, " +
						    "       cbd.enddate, " +
						    "       bu.code, " +
						    "       (select description " +
						    "          from budgetunit_desc bud " +
						    "         where bud.budgetunit_id = bu.budgetunit_id " +
						    "           and bud.language_id = ?) ";
		// The outer joins keep products that have no budget definition, with null budget and unit
		// columns. Product, size and finishing method are inner joins, so those rows must exist.
		// Only rows with budget usage 2 for the customer are kept, if not inactive by today and
		// their budget definition is not listed for the department. A null budget definition never
		// matches the not-exists subquery, so such products pass.
		String sqlStatement = "  from productlistpercustomer plpc " +
							  "   left outer join (customerbudgetdefinition cbd " +
							  "   left outer join budgetunit bu " +
							  "    on cbd.budgetunit_id = bu.budgetunit_id) on plpc.customerbudgetdefinition_id = cbd.customerbudgetdefinition_id, product p, sizedefinition s, finishingmethod fm " +
							  "  where plpc.product_id = p.product_id " +
							  "    and plpc.sizedefinition_id = s.sizedefinition_id " +
						      "    and plpc.finishingmethod_id = fm.finishingmethod_id " +
						      "    and plpc.budgetusage = ? " +
						      "    and plpc.customer_id = ? " +
							  "		and plpc.dateinactive > ? " +
							  "		and not exists (select 1 " +
							  "           from nobudgetdepartment nbd " +
							  "          where nbd.customerbudgetdefinition_id = " +
							  "                plpc.customerbudgetdefinition_id " +
							  "            and nbd.department_id = ?)";
		// The count form drops the column list and its five parameters, so its binding starts at
		// budget usage.
		if (countOnly){
			sqlStatement = "select count(1) " + sqlStatement;
		}
		else{
			sqlStatement = sqlColumns + sqlStatement;
		}
		// raw list: holds either the count or the DTOs
		ArrayList result = new ArrayList();
		try {
			stmt = conn.prepareStatement(sqlStatement);
			int index = 1;
			// Example: a full query binds 1 to 5 here and 6 to 9 below; a count binds only 1 to 4.
			if (!countOnly){
				stmt.setLong(index++, getSession().getCurrentLanguage().getID());
				stmt.setLong(index++, getSession().getCurrentLanguage().getID());
				stmt.setLong(index++, getSession().getCurrentLanguage().getID());
				stmt.setLong(index++, distributionPointID);
				stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			}
			stmt.setInt(index++, 2);
			stmt.setLong(index++, customerID);
			// java.sql.Date from the current time, so dateinactive must fall after today.
			stmt.setDate(index++, new Date(System.currentTimeMillis()));
			stmt.setLong(index++, departmentID);
				
			rs = stmt.executeQuery();
			DTOBudgetProductsPerConsPoint dto = null;
			while (rs.next()) {
				if (countOnly){
					// The count query yields a single row, so the method returns on it; the
					// finally block still closes the result set and statement.
					result.add(rs.getInt(1));
					return result;
				}
				else{
					index = 1;
					dto = new DTOBudgetProductsPerConsPoint(rs.getLong(index++));
					dto.setProductCode(rs.getString(index++));
					dto.setProductDesc(rs.getString(index++));
					dto.setSizeCode(rs.getString(index++));
					dto.setSizeDesc(rs.getString(index++));
					dto.setFinishingMethodCode(rs.getString(index++));
					dto.setFinishingMethodDesc(rs.getString(index++));
					dto.setBudgetUsage(rs.getInt(index++));
					dto.setCustomerBudgetDefinitionCode(rs.getString(index++));
					dto.setCustomerBudgetDefinitionDesc(rs.getString(index++));
					// no row in the no-budget table means the product is in budget
					rs.getInt(index++);
					if (rs.wasNull()){
						dto.setInBudget(true);
					}else{
						dto.setInBudget(false);
					}
					dto.setPlpcDateActive(rs.getDate(index++));
					dto.setPlpcDateInactive(rs.getDate(index++));
					dto.setCustomerBudgetType(rs.getInt(index++));
					dto.setCustomerBudgetStartDate(rs.getDate(index++));
					dto.setCustomerBudgetEndDate(rs.getDate(index++));
					dto.setCustomerBudgetUnitCode(rs.getString(index++));
					dto.setCustomerBudgetUnitDesc(rs.getString(index++));
					result.add(dto);
				}
			}
		} catch (SQLException sqle) {
			ExceptionHandlerServer.handle(sqle);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Each entry flagged out of budget gets a row for the distribution point and each entry in
	 * budget has its row removed; entries are written in list order.
	 */
	public void updatePLPCBudgetProducts(long distributionPointID,
			ArrayList<DTOBudgetProductsPerConsPoint> updatedBudgetProducts) throws ServerArchipelException {
		// A null or empty list returns before a connection or statement is taken.
		if (updatedBudgetProducts == null || updatedBudgetProducts.isEmpty()){
			return;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmtCreate = null;
		PreparedStatement stmtDelete = null;
		try{
			// CREATE is bound like the insert (product list, distribution point, user, time) and
			// REMOVE like the delete (product list, distribution point).
			stmtCreate = con.prepareStatement(CREATE);
			stmtDelete = con.prepareStatement(REMOVE);
			Iterator<DTOBudgetProductsPerConsPoint> it = updatedBudgetProducts.iterator();
			
			while (it.hasNext()){
				int index = 1;
				DTOBudgetProductsPerConsPoint bp = it.next();
				if (!bp.isInBudget()){
					stmtCreate.setLong(index++, bp.getID());
					stmtCreate.setLong(index++, distributionPointID);
					stmtCreate.setLong(index++, getSysUserID());
					stmtCreate.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
					try{
						stmtCreate.executeUpdate();
					}
					catch (SQLException dup) {
						// Any other error is rethrown to the outer catch, which ends the loop, so
						// later entries are not written.
						if (dup.getErrorCode() != ExceptionHandlerServer.DUP_VAL_ON_INDEX && dup.getErrorCode() != ExceptionHandlerServer.PRIMARY_KEY_VIOLATED) {
							throw dup;
						}
					}
				}
				else{
					// Deleting a link that does not exist affects no rows and is not reported.
					stmtDelete.setLong(1, bp.getID());
					stmtDelete.setLong(2, distributionPointID);
					stmtDelete.executeUpdate();
				}
			}
		}
		catch (SQLException sqle) {
			// Duplicate-key errors are swallowed, so marking an already excluded product as out of
			// budget is a no-op. They are caught per entry inside the loop, so the remaining
			// entries are still processed.
			if (sqle.getErrorCode() != ExceptionHandlerServer.DUP_VAL_ON_INDEX && sqle.getErrorCode() != ExceptionHandlerServer.PRIMARY_KEY_VIOLATED) {
				ExceptionHandlerServer.handle(sqle);
			}
		}
		finally{
			// Both statements are closed here whether the loop completed or stopped on an error.
			try{
				if (stmtCreate!= null) stmtCreate.close();
				if (stmtDelete!= null) stmtDelete.close();
			}
			catch(SQLException sqle){
				ExceptionHandlerServer.handle(sqle);
			}			
		}
	}
}
