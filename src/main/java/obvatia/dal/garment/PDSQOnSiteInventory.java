/*
 * Maps SQOnSiteInventory objects to and from the SQONSITEINVENTORY table. The constructor fills
 * the inherited CREATE, STORE, LOAD and REMOVE SQL. create and store both run createOrStore, which
 * binds the same ten values in one column order so a single binder serves both statements.
 * loadInfo fills one object by its key, and getCollection builds a filtered select from a
 * SelectionCriteria and rebuilds one object per row. Each linked entity is rebuilt as a new object
 * carrying only its ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.SQOnSiteInventory;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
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
public final class PDSQOnSiteInventory extends PersistenceDelegate<SQOnSiteInventory> implements IPDSQOnSiteInventory
{

	public PDSQOnSiteInventory()
	{
		// The key comes first, followed by ten value columns; createOrStore binds them in exactly
		// this order, so adding or moving a column means changing both places.
		CREATE =
	       "insert into SQONSITEINVENTORY " + 
		   " (SQONSITEINVENTORY_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, " + 
		   "  DISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, " + 
		   "  AVERAGEINVENTORYQTY, SYSTEMUSER_ID, TIMESTAMP) values (" +
		   getParams(11) + ")";
		// Lists the same ten value columns in the same order as CREATE but leaves out the key,
		// which moves to the where clause as the eleventh parameter; that is why createOrStore
		// binds the ID last on update.
		STORE =	"update SQONSITEINVENTORY set " +                         
			   "STATUSQUOHEADER_ID = ?, CUSTOMER_LINK_ID = ?, DEPARTMENT_LINK_ID = ?, " +
			   "\tDISTRIBUTIONPOINT_LINK_ID = ?, PRODUCT_LINK_ID = ?, SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, " + 
			   "\tAVERAGEINVENTORYQTY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			   "where SQONSITEINVENTORY_ID = ? ";		
		// loadInfo and getCollection read these columns by position 1 to 11, so their order here
		// must match those reads.
		LOAD = "select SQONSITEINVENTORY_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, " + 
			   "  DISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, " + 
			   "  AVERAGEINVENTORYQTY, SYSTEMUSER_ID, TIMESTAMP from " + 
			   "SQONSITEINVENTORY where SQONSITEINVENTORY_ID = ? ";
		REMOVE = "delete from SQONSITEINVENTORY where SQONSITEINVENTORY_ID = ?";
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SQOnSiteInventory po) throws Exception 
	{
		SQOnSiteInventory sqOnSiteInventory = po;
		// Only the ID has to be set on po beforehand; every other field is overwritten from the
		// row.
		stmt.setLong(1, sqOnSiteInventory.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			// A missing row is reported as an SQLException carrying NO_DATA_FOUND, before any
			// field of po is changed.
			if(!rs.next()) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			// Linked entities are created from their IDs alone; none of their other data is loaded
			// here.
			sqOnSiteInventory.setStatusQuoHeader(new StatusQuoHeader(rs.getLong(2)));
			sqOnSiteInventory.setCustomer(new Customer(rs.getLong(3)));
			sqOnSiteInventory.setDepartment(new Department(rs.getLong(4)));
			sqOnSiteInventory.setDistributionPoint(new DistributionPoint(rs.getLong(5)));
			sqOnSiteInventory.setProduct(new Product(rs.getLong(6)));
			sqOnSiteInventory.setSizeDefinition(new SizeDefinition(rs.getLong(7)));
			sqOnSiteInventory.setFinishingMethod(new FinishingMethod(rs.getLong(8)));
			sqOnSiteInventory.setAverageQty(rs.getDouble(9));
			sqOnSiteInventory.setSystemUserID(rs.getLong(10));
			sqOnSiteInventory.setTimestamp(rs.getTimestamp(11));
		}
		finally { 
			// Only the result set is closed here; the statement is not closed by this method.
			DbUtils.close(rs);
		}	
	}

	/**
	 * Shared binder for insert and update; index advances one per parameter. Example: on create
	 * the key goes to 1 and the values to 2..11; on store the values go to 1..10 and the key to
	 * 11. Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(
		PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1, rows;
		SQOnSiteInventory sqOnSiteInventory = (SQOnSiteInventory)po;

		if (createOperation) {
			// The new key is taken via the transaction's connection and set on po before the
			// insert runs, so po carries its ID even though the insert comes later.
			id = getTableNextID(Transaction.getConnection(), "SQONSITEINVENTORY"); 
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, sqOnSiteInventory.getStatusQuoHeader().getID());
		stmt.setLong(index++, sqOnSiteInventory.getCustomer().getID());
		stmt.setLong(index++, sqOnSiteInventory.getDepartment().getID());
        stmt.setLong(index++, sqOnSiteInventory.getDistributionPoint().getID());
        stmt.setLong(index++, sqOnSiteInventory.getProduct().getID());
        stmt.setLong(index++, sqOnSiteInventory.getSizeDefinition().getID());
        stmt.setLong(index++, sqOnSiteInventory.getFinishingMethod().getID());
        stmt.setDouble(index++, sqOnSiteInventory.getAverageQty());        
		// User and time come from the caller's sysUserID and the server clock at call time, not
		// from po.
		stmt.setLong(index++, sysUserID);	
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if(!createOperation) stmt.setLong(index++, po.getID());
		rows = stmt.executeUpdate();
		// An update that matches no row is reported as NO_DATA_FOUND; the row count of an insert
		// is not checked.
		if (!createOperation && rows == 0) throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}


	@Override
	public long create(PreparedStatement stmt, SQOnSiteInventory po, long sysUserID) throws Exception 
	{
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, SQOnSiteInventory po, long sysUserID) throws Exception 
	{
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// statusQuoHeader is the only property that maps to a column; any other name throws.
		if (property.equals("statusQuoHeader")) {
			return "STATUSQUOHEADER_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
 	}	

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException 
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try 
		{ 
			String sqlStatement = "select SQONSITEINVENTORY_ID, STATUSQUOHEADER_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, " + 
								  "  DISTRIBUTIONPOINT_LINK_ID, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, " + 
					              "  AVERAGEINVENTORYQTY, SYSTEMUSER_ID, TIMESTAMP FROM " + 
					              "SQONSITEINVENTORY WHERE 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when the criteria produced a where fragment, and only after
			// the statement is prepared.
			if (sqlWhere != null) doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size is used only as the list's starting capacity; the list still grows
			// with every row read.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) 
			{
				long id = rs.getLong(1);
				SQOnSiteInventory sqOnSiteInventory = new SQOnSiteInventory(id);
				sqOnSiteInventory.setStatusQuoHeader(new StatusQuoHeader(rs.getLong(2)));
				sqOnSiteInventory.setCustomer(new Customer(rs.getLong(3)));
				sqOnSiteInventory.setDepartment(new Department(rs.getLong(4)));
				sqOnSiteInventory.setDistributionPoint(new DistributionPoint(rs.getLong(5)));
				sqOnSiteInventory.setProduct(new Product(rs.getLong(6)));
				sqOnSiteInventory.setSizeDefinition(new SizeDefinition(rs.getLong(7)));
				sqOnSiteInventory.setFinishingMethod(new FinishingMethod(rs.getLong(8)));
				sqOnSiteInventory.setAverageQty(rs.getDouble(9));
				sqOnSiteInventory.setSystemUserID(rs.getLong(10));
				sqOnSiteInventory.setTimestamp(rs.getTimestamp(11));
				al.add(sqOnSiteInventory);
			}
		}
		catch (Exception e) { ExceptionHandlerServer.handle(e);	}
		finally {  DbUtils.close(rs, stmt); }		
		return al;
	}	
}
