/*
 * Reads and writes CUSTOMERPRODUCTTAXDEF rows, which link a customer, a numeric type and a product
 * to a tax group, as a Spring repository built on PersistenceDelegate. The constructor stores the
 * SQL strings in inherited fields. loadInfo, create and store receive an already prepared
 * statement and bind its parameters in the same column order as those strings. getCollection joins
 * each row with its tax group's code and description. getAllCustomerProductTaxTurnoverDefs lists a
 * customer's products and, for each one, gathers its tax groups by type through getCollection and
 * its turnover-group definitions. deleteCustomerProductTax removes rows by customer and product.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.CustomerProductTaxDef;
import obvatia.bl.customer.CustomerProductTaxTurnoverDef;
import obvatia.bl.customer.CustomerProductTogDef;
import obvatia.bl.product.Product;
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
import java.util.Iterator;

import org.springframework.stereotype.Repository;

/**
 * The update statement identifies a row by customer, type and product together, while the
 * single-row select, the delete and the lock statement filter by CUSTOMER_ID alone.
 */
@Repository
public final class PDCustomerProductTaxDef extends PersistenceDelegate<CustomerProductTaxDef> implements IPDCustomerProductTaxDef {

	/**
	* CustomerProductTaxDef Delegate constructor
	*
	*/
	public PDCustomerProductTaxDef() {
		// Each string below must keep its placeholder order in step with createOrStore and
		// loadInfo, which bind by position.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		// Selects SYSTEMUSER_ID and TIMESTAMP with FOR UPDATE, so all rows of the customer are
		// locked until the transaction ends.
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}


	/**
	 * getCollection - retrieves a collection of persistent CustomerProductTaxDef objects. 
	 * @return - an ArrayList of CustomerProductTaxDef objects found, or null if the query failed.
	 * @param sc - SelectionCriteria object which represents the selection criteria.
	 */
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The connection comes from Transaction and is not closed here; the finally block closes
		// only the result set and the statement.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The base select already ends in the join condition on TAXGROUP_ID, so any extra
			// criteria must be appended with AND rather than WHERE.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if ( sqlWhere != null )
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			stmt = con.prepareStatement(sqlStatement);
			// Variables are bound only when a where clause was produced, so the bound values match
			// the placeholders that clause added.
			if ( sqlWhere != null )
				doBindVariables(stmt, sc);
			rs = stmt.executeQuery();
			// The fetch size only sets the starting capacity; the list still grows for every row
			// read.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				// Column 1 is CUSTOMER_ID and becomes the object's id; index goes from 1 to 2 so
				// reading starts at TYPE (2), then PRODUCT_ID (3), TAXGROUP_ID (4), SYSTEMUSER_ID
				// (5), TIMESTAMP (6), CODE (7) and DESCRIPTION (8).
				long id = rs.getLong(1);
				int index = 1;
				index++;
				CustomerProductTaxDef customerproducttaxdef = new CustomerProductTaxDef(id);
				customerproducttaxdef.setType(rs.getInt(index++));
				long productID = rs.getLong(index++);
				// getLong returns 0 for SQL NULL, so wasNull must be checked right after the read
				// to tell a missing product from id 0.
				if (rs.wasNull())
					customerproducttaxdef.setProduct(null);
				else
					customerproducttaxdef.setProduct(new Product(productID));
				long taxGroupID = rs.getLong(index++);
				if (rs.wasNull())
					customerproducttaxdef.setTaxGroup(null);
				else
					customerproducttaxdef.setTaxGroup(new TaxGroup(taxGroupID));
				customerproducttaxdef.setSystemUserID(rs.getLong(index++));
				customerproducttaxdef.setTimestamp(rs.getTimestamp(index++));
				// Code and description come from the joined TAXGROUP row and are set on the
				// TaxGroup created from column 4; the inner join returns only rows whose tax group
				// exists.
				customerproducttaxdef.getTaxGroup().setCode(rs.getString(index++));
				customerproducttaxdef.getTaxGroup().setDescription(rs.getString(index++));
				al.add(customerproducttaxdef);
			}	
		} catch (Exception e) {
			// If the failure happens before the list is created, al is still null when it is
			// returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;							  
	}
	
		
	/**
	 * loadInfo - executes a database query to pull the customerproducttaxdef from the database
	 * @param stmt - PreparedStatement ready to be executed
	 * @param po - Persistent object being loaded
	 * @exception Exception 
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, CustomerProductTaxDef po) throws Exception{
		ResultSet rs = null;
		try {
			int index = 1;
			CustomerProductTaxDef customerproducttaxdef = po;
			// The only placeholder is CUSTOMER_ID, taken from the object's id.
			stmt.setLong(index++, customerproducttaxdef.getID());	
			rs = stmt.executeQuery();
			// Only the first returned row is read; with no row, an SQLException carrying the
			// NO_DATA_FOUND code is thrown.
			if (rs.next()) {
				// Reading restarts at column 2 to skip CUSTOMER_ID; the columns match
				// getCollection up to TIMESTAMP, without tax group code or description.
				index = 2;
				customerproducttaxdef.setType(rs.getInt(index++));
				long productID = rs.getLong(index++);
				if (rs.wasNull())
					customerproducttaxdef.setProduct(null);
				else
					customerproducttaxdef.setProduct(new Product(productID));
				long taxGroupID = rs.getLong(index++);
				if (rs.wasNull())
					customerproducttaxdef.setTaxGroup(null);
				else
					customerproducttaxdef.setTaxGroup(new TaxGroup(taxGroupID));
				customerproducttaxdef.setSystemUserID(rs.getLong(index++));
				customerproducttaxdef.setTimestamp(rs.getTimestamp(index++));
			}
			else
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		} finally {
			// Only the result set is closed; the statement is passed in by the caller.
			DbUtils.close(rs);
		}
	}
	
	
	/**
	 * 
	 * loadDetails - execute db statement needed to get customerproducttaxdef detail objects.
	 * @param po  - CustomerProductTaxDef being loaded
	 */
	@Override
	public void loadDetails(CustomerProductTaxDef po) throws ServerArchipelException {
		// No detail objects are loaded; po is left as it is.
		CustomerProductTaxDef customerproducttaxdef = po;
	}
	
	
	/**
	 * create or store - executes a database query to either store or create an CustomerProductTaxDef object in the database. 
	 * @param stmt - PreparedStatement ready to be executed.
	 * @param po - Persistent object being stored
 	 * @exception Exception 
	 * @return - always 0, no id is generated. 
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
		// No key is generated, because customer, type and product from the object make up the row
		// key, so 0 is returned.
		long id = 0;
		int index = 1;
		CustomerProductTaxDef customerproducttaxdef = (CustomerProductTaxDef) po;
		// Insert order is customer (1), type (2), product (3), tax group (4), user (5), timestamp
		// (6); update order is tax group (1), user (2), timestamp (3), then the where keys
		// customer (4), type (5), product (6).
		if (createOperation) {
			stmt.setLong(index++, customerproducttaxdef.getCustomer().getID());
			stmt.setInt(index++, customerproducttaxdef.getType());
			stmt.setLong(index++, customerproducttaxdef.getProduct().getID());
		}
		stmt.setLong(index++, customerproducttaxdef.getTaxGroup().getID());
		stmt.setLong(index++, sysUserID);
		// The timestamp is the server clock at the time of the call, not the value held on the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, customerproducttaxdef.getCustomer().getID());
			stmt.setInt(index++, customerproducttaxdef.getType());
			stmt.setLong(index++, customerproducttaxdef.getProduct().getID());
		}
		// Only an update that changes zero rows is treated as missing data; the insert's row count
		// is not checked.
		int rows = stmt.executeUpdate();
		if (!createOperation && rows == 0) 
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}


	/**
	 * create - executes a database query to create an CustomerProductTaxDef object in the database. 
	 * @param stmt - PreparedStatement ready to be executed.
	 * @param po - CustomerProductTaxDef which is being stored
	 * @return - CustomerProductTaxDef id. 
	 * @exception Exception 
 	*/
	@Override
	public long create(PreparedStatement stmt, CustomerProductTaxDef po, long sysUserID) throws Exception{
		// Delegates with createOperation true, so the insert binding order is used and 0 is
		// returned.
		return createOrStore(stmt,po, sysUserID, true);
	}


	/**
	 * store - executes a database query to store an CustomerProductTaxDef object in the database. 
	 * @param stmt - PreparedStatement ready to be executed.
	 * @exception Exception 
 	*/
	@Override
	public void store(PreparedStatement stmt, CustomerProductTaxDef po, long sysUserID) throws Exception{
		// Delegates with createOperation false, so an update matching no row raises NO_DATA_FOUND.
		createOrStore(stmt,po, sysUserID, false);
	}
	
	
	//------------------------------------------------------
	//			SQL SUBSTATEMENTS
	//------------------------------------------------------
	/**
	 * getSQLSelectAll - returns the select all sql statement.
	 * @return	SQL string to retrieve all CustomerProductTaxDef object.
	 */
	private static String getSQLSelectAll() {
		// getCollection reads these eight columns by position, so their order must not change.
		return "select A.CUSTOMER_ID, A.TYPE, A.PRODUCT_ID, A.TAXGROUP_ID, A.SYSTEMUSER_ID, A.TIMESTAMP, B.CODE, B.DESCRIPTION from CUSTOMERPRODUCTTAXDEF A, TAXGROUP B where A.TAXGROUP_ID = B.TAXGROUP_ID ";
	}


	/**
	 * select a record - returns a statement to retrieve an CustomerProductTaxDef by its customer id.
	 * @return	SQL string to retrieve an CustomerProductTaxDef object.
	 */
	private static String getSQLSelectOneRecord() {
		// Filters by customer alone, so a customer with several types or products yields several
		// rows.
		return "select CUSTOMER_ID, TYPE, PRODUCT_ID, TAXGROUP_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERPRODUCTTAXDEF where CUSTOMER_ID = ?";
	}
	
	
	/**
	 * insert a record - returns a statement to insert an CustomerProductTaxDef.
	 * @return	SQL string to insert an CustomerProductTaxDef object.
	 */
	private static String getSQLInsert() {	
		// createOrStore binds the six columns in the order listed here.
		return "insert into CUSTOMERPRODUCTTAXDEF (CUSTOMER_ID, TYPE, PRODUCT_ID, TAXGROUP_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( " + getParams(6) + " )";
	}
	
	
	/**
	 * update a record - returns a statement to update an CustomerProductTaxDef.
	 * @return	SQL string to update an CustomerProductTaxDef object.
	 */
	private static String getSQLUpdate() {
		// The SET columns come first and the keys last, which is why createOrStore binds the key
		// fields after the timestamp when updating.
		return "update CUSTOMERPRODUCTTAXDEF set TAXGROUP_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? AND TYPE = ? AND PRODUCT_ID = ? ";
	}
	
	
	/**
	 * delete a record - returns a statement to delete an CustomerProductTaxDef.
	 * @return	SQL string to delete an CustomerProductTaxDef object.
	 */
	private static String getSQLDelete() {
		// Removes every row of the customer, for all types and products.
		return "delete from CUSTOMERPRODUCTTAXDEF where CUSTOMER_ID = ? ";
	}
	
	
	/**
	 * gets the refresh select statement
 	* @return retrieves the system user and timestamp for the record
 	*/
	private static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERPRODUCTTAXDEF where CUSTOMER_ID = ? for update ";
	}


	/**
	 * getDBColumnByProperty - translates the field of the object to a database table reference.  
	 * @param property - field in data layer object. 
	 * @return String which represents the table reference for the field which was passed in. 
	 */
	@Override
	public java.lang.String getDBColumnByProperty(String property) {
		// Only "customer" and "product" are mapped, to columns of alias A from the getCollection
		// select; any other name throws IllegalArgumentException, and a null name throws
		// NullPointerException.
		if (property.equals("customer"))
			return "A.CUSTOMER_ID";
		else
			if (property.equals("product"))
				return "A.PRODUCT_ID";
			else
				throw new IllegalArgumentException("Wrong property : " + property);
	}


	/**
	 * Builds one CustomerProductTaxTurnoverDef per product the customer can use: products listed
	 * directly, plus parents of listed model products. When productID is positive, the query is
	 * limited to that product and the product's turnover groups, their tax groups and its country
	 * tax group are added.
	 */
	@Override
	public ArrayList getAllCustomerProductTaxTurnoverDefs(long customerID, long productID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The customer's country is looked up only when it is needed, that is, for the
			// producttax join added in the productID > 0 case.
			long countryID = 0L;
			if (productID > 0)
				countryID = HelperService.getIDByCode("CUSTOMER", "CUSTOMER_ID", "COUNTRY_ID", Long.valueOf(customerID));
			// First branch: products listed for the customer with model = 'N'. Column 3 is the
			// description subselect in the session language, and columns 4 to 14 exist only when
			// productID > 0.
			String sqlStatement = "SELECT distinct p.product_id,p.code, " + getCFsDescriptionSubSelect("p.product_id", "product", getSession().getCurrentLanguage().getID() + "") +
					(productID > 0 ? ",p.rentturnovergroup_id, p.washturnovergroup_id,p.replacementturnovergroup_id, p.salesturnovergroup_id, tg1.taxgroup_id, tg2.taxgroup_id, tg3.taxgroup_id, tg4.taxgroup_id ,ptax.taxgroup_id, p.washcogturnovergroup_id, tg5.taxgroup_id " : "") +
					" FROM productlistpercustomer a, product p " +
					(productID > 0 ? "left outer join turnovergroup tg1 on p.rentturnovergroup_id = tg1.turnovergroup_id " +
										"left outer join turnovergroup tg2 on p.washturnovergroup_id = tg2.turnovergroup_id " +
										"left outer join turnovergroup tg3 on p.replacementturnovergroup_id = tg3.turnovergroup_id " +
										"left outer join turnovergroup tg4 on p.salesturnovergroup_id = tg4.turnovergroup_id " +
										"left outer join turnovergroup tg5 on p.washcogturnovergroup_id = tg5.turnovergroup_id " +
										"left outer join producttax ptax on p.product_id = ptax.product_id and ptax.country_id = ? " : "") +
				   "WHERE a.customer_id = ? and a.product_id = p.product_id  and p.model = 'N'";
			if (productID > 0)
				sqlStatement += " and p.product_id = ? ";
			// Second branch: parents of model = 'Y' products listed for the customer, left out
			// when the parent is itself listed. UNION removes duplicate rows across both branches.
			sqlStatement += " UNION  "+
				   "SELECT distinct p.parentproduct_Id, pp.code, "+
				   getCFsDescriptionSubSelect("p.parentproduct_Id", "product", getSession().getCurrentLanguage().getID() + "") +
				   (productID > 0 ? ",pp.rentturnovergroup_id, pp.washturnovergroup_id,pp.replacementturnovergroup_id, pp.salesturnovergroup_id,tg1.taxgroup_id, tg2.taxgroup_id, tg3.taxgroup_id, tg4.taxgroup_id ,ptax.taxgroup_id, pp.washcogturnovergroup_id, tg5.taxgroup_id " : "") +
				   " FROM product p, product pp " +
				   (productID > 0 ? "left outer join turnovergroup tg1 on pp.rentturnovergroup_id = tg1.turnovergroup_id " +
				   					"left outer join turnovergroup tg2 on pp.washturnovergroup_id = tg2.turnovergroup_id " +
				   					"left outer join turnovergroup tg3 on pp.replacementturnovergroup_id = tg3.turnovergroup_id " +
				   					"left outer join turnovergroup tg4 on pp.salesturnovergroup_id = tg4.turnovergroup_id " +
				   					"left outer join turnovergroup tg5 on pp.washcogturnovergroup_id = tg5.turnovergroup_id " +
				   					"left outer join producttax ptax on pp.product_id = ptax.product_id and ptax.country_id = ? " : "") +
					" WHERE pp.product_id = p.parentproduct_id "+
					"and  exists (select * from  productlistpercustomer a  where  "+
					  "  a.customer_id = ? and a.product_id = p.product_id and p.model='Y') "+
					" and not exists( select * from productlistpercustomer a  where "+
					"a.customer_id = ? and a.product_id = p.Parentproduct_id  ) ";

			if (productID > 0)
				sqlStatement += " and p.parentproduct_Id = ? ";
			stmt = con.prepareStatement(sqlStatement);

			// Bind order follows the placeholders in the text. With productID 0 only customerID is
			// bound, three times; with productID 7 the order is country, customer, 7, country,
			// customer, customer, 7.
			int index = 1;
			if (productID > 0)
				stmt.setLong(index++, countryID);
			stmt.setLong(index++, customerID);
			if (productID > 0)
				stmt.setLong(index++, productID);
			if (productID > 0)
				stmt.setLong(index++, countryID);
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, customerID);
			if (productID > 0)
				stmt.setLong(index++, productID);
			rs = stmt.executeQuery();
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				CustomerProductTaxTurnoverDef obj = new CustomerProductTaxTurnoverDef();
				obj.setCustomerID(customerID);
				// Columns 1 to 3 are product id, code and description, read the same way for both
				// branches.
				obj.setProduct(new Product(rs.getLong(1)));
				obj.getProduct().setCode(rs.getString(2));
				// The description is attached with kind 'X' and the session's current language.
				obj.getProduct().addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(3)));
				//get customerproducttaxdefs for customer-product
				SelectionCriteria sc = new SelectionCriteria();
				sc.addCondition("customer", 1, Long.valueOf(customerID), 9);
				sc.addCondition("product", 1, Long.valueOf(obj.getProduct().getID()), 9);
				// A null result leaves all five tax groups unset.
				ArrayList taxes = getCollection(sc);
				if (taxes != null) {
					 Iterator it = taxes.iterator();
					 while (it.hasNext()) {
						 CustomerProductTaxDef cptd = (CustomerProductTaxDef) it.next();
						 if (cptd.getType() == 1)
							 obj.setRentTax(cptd.getTaxGroup());
						 if (cptd.getType() == 2)
							 obj.setWashTax(cptd.getTaxGroup());
						 if (cptd.getType() == 3)
							 obj.setReplacementTax(cptd.getTaxGroup());
						 if (cptd.getType() == 4)
							 obj.setSalesTax(cptd.getTaxGroup());
						 if (cptd.getType() == 5)
							 obj.setWashCOGTax(cptd.getTaxGroup());
					 }
				}
				
			 	// sc2 is reused: before each genericGetAll the type condition is removed and
			 	// replaced, so every call filters on exactly one of types 1 to 5.
			 	SelectionCriteria sc2 = new SelectionCriteria();
				sc2.addCondition("customer", 1, Long.valueOf(customerID), 9);
				sc2.addCondition("product", 1, Long.valueOf(obj.getProduct().getID()), 9);
				sc2.addCondition("type", 1, Integer.valueOf(1), 9);
				obj.setRentTurnoverGroups(genericGetAll(sc2, CustomerProductTogDef.class));
				 sc2.removeCondition(sc2.getConditionForField("type"));
				sc2.addCondition("type", 1, Integer.valueOf(2), 9);
				 obj.setWashTurnoverGroups(genericGetAll(sc2, CustomerProductTogDef.class));
				sc2.removeCondition(sc2.getConditionForField("type"));
				sc2.addCondition("type", 1, Integer.valueOf(3), 9);
				obj.setReplacementTurnoverGroups(genericGetAll(sc2, CustomerProductTogDef.class));
				sc2.removeCondition(sc2.getConditionForField("type"));
				sc2.addCondition("type", 1, Integer.valueOf(4), 9);
				obj.setSalesTurnoverGroups(genericGetAll(sc2, CustomerProductTogDef.class));
				sc2.removeCondition(sc2.getConditionForField("type"));
				sc2.addCondition("type", 1, Integer.valueOf(5), 9);
				obj.setWashCOGTurnoverGroups(genericGetAll(sc2, CustomerProductTogDef.class));
				 
				// The extra columns are read only when they were selected. Turnover groups are in
				// columns 4 to 7 with their tax groups in 8 to 11; column 12 is the product's
				// country tax group; column 13 is the washCOG turnover group with its tax group in
				// 14.
				if (productID > 0) {
					long rentTurnoverGroupID = rs.getLong(4);
					// A tax group is set only when a turnover group exists, since it is attached
					// to that TurnoverGroup object.
					if (!rs.wasNull()) {
						obj.getProduct().setRentTurnoverGroup(new TurnoverGroup(rentTurnoverGroupID));
						long rentTaxGroupID = rs.getLong(8);
						if (!rs.wasNull()) 
							obj.getProduct().getRentTurnoverGroup().setTaxGroup(new TaxGroup(rentTaxGroupID));
					}
					long washTurnoverGroupID = rs.getLong(5);
					if (!rs.wasNull()) {
						obj.getProduct().setWashTurnoverGroup(new TurnoverGroup(washTurnoverGroupID));
						long washTaxGroupID = rs.getLong(9);
						if (!rs.wasNull()) 
							obj.getProduct().getWashTurnoverGroup().setTaxGroup(new TaxGroup(washTaxGroupID));
					}
					long replacementTurnoverGroupID = rs.getLong(6);
					if (!rs.wasNull()) {
						obj.getProduct().setReplacementTurnoverGroup(new TurnoverGroup(replacementTurnoverGroupID));
						long replacementTaxGroupID = rs.getLong(10);
						if (!rs.wasNull()) 
							obj.getProduct().getReplacementTurnoverGroup().setTaxGroup(new TaxGroup(replacementTaxGroupID));
					}
					long salesTurnoverGroupID = rs.getLong(7);
					if (!rs.wasNull()) {
						obj.getProduct().setSalesTurnoverGroup(new TurnoverGroup(salesTurnoverGroupID));
						long salesTaxGroupID = rs.getLong(11);
						if (!rs.wasNull()) 
							obj.getProduct().getSalesTurnoverGroup().setTaxGroup(new TaxGroup(salesTaxGroupID));
					}
					long washCOGTurnoverGroupID = rs.getLong(13);
					if (!rs.wasNull()) {
						obj.getProduct().setWashCOGTurnoverGroup(new TurnoverGroup(washCOGTurnoverGroupID));
						long washCOGTaxGroupID = rs.getLong(14);
						if (!rs.wasNull()) 
							obj.getProduct().getWashCOGTurnoverGroup().setTaxGroup(new TaxGroup(washCOGTaxGroupID));
					}
					// This tax group comes from the producttax row for the customer's country, so
					// it is unset when that country has no row.
					long productTaxGroupID = rs.getLong(12);
					if (!rs.wasNull()) {
						obj.getProduct().setTaxGroup(new TaxGroup(productTaxGroupID));
					}
				}
				al.add(obj);
			}	
		} catch (Exception e) {
			// Because al is created only after the query runs, a failure before that leaves the
			// returned value null.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;							  
	}


	@Override
	public void deleteCustomerProductTax(long customerID, long productID) throws ServerArchipelException {
	     String sqlStatement = null;
	     Connection con = Transaction.getConnection();
	     PreparedStatement stmt = null;
	     try {
	     	// Deletes rows of every type for this customer and product; when none match, nothing
	     	// happens and no error is raised.
	     	sqlStatement    =  "delete from customerproducttaxdef where customer_id = ? and product_id = ? ";
	     	stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			stmt.setLong(2, productID);
			stmt.executeUpdate();
		 }
		 catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);	
		 } finally {
		  	// Only the statement is closed; the connection stays with Transaction.
		  	DbUtils.close(stmt);
		 }
	}
	
	
}
