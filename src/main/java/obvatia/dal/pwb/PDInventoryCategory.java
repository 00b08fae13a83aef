/*
 * Reads and writes InventoryCategory objects in the INVENTORYCATEGORY table through JDBC on the
 * connection held by Transaction. The constructor fills the inherited CREATE, LOAD, STORE and
 * REMOVE fields with SQL text; create, store and loadInfo only bind parameters on a statement they
 * are handed, so their bind and read order must follow those strings column for column.
 * getCollection builds and runs its own query from SelectionCriteria. Product rows are loaded in
 * loadDetails and written after every create or store through the generic helpers, keyed by the
 * category ID.
 */
package obvatia.dal.pwb;

import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.InventoryCategory;
import obvatia.bl.pwb.InventoryCategoryProduct;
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
public final class PDInventoryCategory extends PersistenceDelegate<InventoryCategory> implements IPDInventoryCategory {

	// ---------------------------------------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------------------------------------
	
	public PDInventoryCategory () {
		// The SQL text is built once per instance and kept in fields inherited from
		// PersistenceDelegate.
		CREATE = this.getSQLCreate ();
		LOAD = this.getSQLLoad ();
		STORE = this.getSQLUpdate ();
		REMOVE = this.getSQLRemove ();
	}

	@Override
	public long create (PreparedStatement stmt, InventoryCategory obj, long sysUserID) throws Exception {
		long id = 0;
		
		//-- A new ID is calculated for the new object.
		String sID = "INVENTORYCATEGORY";
		// The new ID comes from the table's next-ID helper and is written back into obj before
		// binding, so the caller's object and actionsAfterCreatePO both see it.
		id = this.getTableNextID (Transaction.getConnection (), sID);
		
		obj.setID (id);

		InventoryCategory ic;
		int idx = 1;
		ic = obj;
		// The binds follow the column order in getSQLCreate, which has seven placeholders from
		// getParams(7). The timestamp is the server clock at bind time, not a value taken from the
		// object.
		stmt.setLong (idx++, ic.getID ());
		stmt.setLong (idx++, ic.getCustomer ().getID ());
		stmt.setString (idx++, ic.getCategoryCode ());
		stmt.setString (idx++, ic.getDescription ());
		stmt.setLong (idx++, sysUserID);
		stmt.setTimestamp (idx++, new Timestamp (System.currentTimeMillis ()));
		stmt.setInt (idx++, ic.getUseForInvoicing ());
		stmt.execute ();
		return ic.getID();
	}

	@Override
	public void store (PreparedStatement stmt, InventoryCategory obj, long sysUserID) throws Exception {
		InventoryCategory ic = obj;
		int idx = 1;
		// The six SET columns are bound first and the ID last, because the ID fills the WHERE
		// placeholder at the end of getSQLUpdate.
		stmt.setLong (idx++, ic.getCustomer ().getID ());
		stmt.setString (idx++, ic.getCategoryCode ());
		stmt.setString (idx++, ic.getDescription ());
		stmt.setLong (idx++, sysUserID);
		stmt.setTimestamp (idx++, new Timestamp (System.currentTimeMillis ()));
		stmt.setInt (idx++, ic.getUseForInvoicing ());
		stmt.setLong (idx++, obj.getID());
		
		int rows = stmt.executeUpdate();
		// Zero updated rows means no row has this ID. That case is reported as an SQLException
		// carrying NO_DATA_FOUND as its vendor code, the same signal that loadInfo raises.
		if (rows == 0) {
			throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public ArrayList<InventoryCategory> getDetailedCollection (SelectionCriteria sc) throws ServerArchipelException {
		// Returns the same plain rows as getCollection; products and used options are not loaded
		// here.
		return this.getCollection (sc);
	}

	@Override
	public ArrayList<InventoryCategory> getCollection (SelectionCriteria sc) throws ServerArchipelException {
		//-- A connection is obtained from the Transaction object.
		Connection con = Transaction.getConnection ();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList<InventoryCategory> al = null;

		long id;
		InventoryCategory ic;
		try {
			String sqlStatement = getSQLSelectAll ();
			// Because getSQLSelectAll already ends in "where 0 = 0", each criteria clause can
			// simply be joined with AND.
			String sqlWhere = this.getSQLWhere (sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat (" AND " + sqlWhere);
			}
			stmt = con.prepareStatement (sqlStatement);
			if (sqlWhere != null) {
				// Binding is skipped when there is no WHERE clause, since the statement then has
				// no placeholders.
				this.doBindVariables (stmt, sc);
			}
			rs = stmt.executeQuery ();
			// getFetchSize is only a driver hint and may be 0; it just sets the starting capacity.
			al = new ArrayList<InventoryCategory> (rs.getFetchSize ());

			while (rs.next ()) {
				int idx = 1;
				// The columns are read in the order of getSQLSelectAll. The Customer is built from
				// its ID alone.
				id = rs.getLong (idx++);
				ic = new InventoryCategory (id);

				ic.setCustomer (new Customer (rs.getLong (idx++)));
				ic.setCategoryCode (rs.getString (idx++));
				ic.setDescription (rs.getString (idx++));
				ic.setSystemUserID (rs.getLong (idx++));
				ic.setTimestamp (rs.getTimestamp (idx++));
				ic.setUseForInvoicing (rs.getInt (idx++));

				al.add (ic);
			}
		} catch (Exception e) {
			// If the handler returns instead of throwing, a failure before the list is built makes
			// this method return null.
			ExceptionHandlerServer.handle (e);
		} finally {
			DbUtils.close (rs, stmt);
		}

		return al;
	}

	@Override
	public void loadInfo (PreparedStatement stmt, InventoryCategory obj) throws Exception {
		InventoryCategory ic = obj;
		int idx = 1;
		ResultSet rs = null;
		try {
			stmt.setLong (idx++, ic.getID ());

			rs = stmt.executeQuery ();
			// idx is 2 after binding the ID, so the reads start at column 2 (CUSTOMER_ID) and skip
			// the ID the object already has.
			if (rs.next ()) {
				ic.setCustomer (new Customer (rs.getLong (idx++)));
				ic.setCategoryCode (rs.getString (idx++));
				ic.setDescription (rs.getString (idx++));
				ic.setSystemUserID (rs.getLong (idx++));
				ic.setTimestamp (rs.getTimestamp (idx++));
				ic.setUseForInvoicing (rs.getInt (idx++));

			} else {
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close (rs);
		}
	}

	//---------------------------------------------------------------------
	// Specific Statements.
	//---------------------------------------------------------------------

	private String getSQLCreate () {
		return "INSERT INTO INVENTORYCATEGORY (" +
				"INVENTORYCATEGORY_ID, " +
				"CUSTOMER_ID, " +
				"CATEGORYCODE, " +
				"DESCRIPTION, " +
				"SYSTEMUSER_ID, " +
				"TIMESTAMP, " +
				"USEFORINVOICING"+
		") VALUES (" +
			this.getParams (7) +
		")";
	}

	private String getSQLLoad () {
		// This column order must match the reads in loadInfo.
		return "select INVENTORYCATEGORY_ID, CUSTOMER_ID,  CATEGORYCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP, USEFORINVOICING  from INVENTORYCATEGORY  "
				+ "where INVENTORYCATEGORY_ID = ? ";
	}

	private String getSQLUpdate () {
		return "update INVENTORYCATEGORY set CUSTOMER_ID = ?, CATEGORYCODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, USEFORINVOICING = ? " +
				"where INVENTORYCATEGORY_ID = ? ";
	}

	private String getSQLRemove () {
		return "delete from INVENTORYCATEGORY where INVENTORYCATEGORY_ID = ? ";
	}

	private String getSQLSelectAll () {
		return "select INVENTORYCATEGORY_ID, CUSTOMER_ID,  CATEGORYCODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP, USEFORINVOICING  "
				+ "from INVENTORYCATEGORY  "
				+ "where 0 = 0 ";
	}
	
	@Override
	public String getDBColumnByProperty (String property)  {
		// The match is case-sensitive: "CUSTOMER" is upper case, while the other properties are
		// camel case. Any other name throws IllegalArgumentException.
		if (property.equals ("CUSTOMER")) {
			return "CUSTOMER_ID";
		}
		if (property.equals ("categoryCode")) {
			return "CATEGORYCODE";
		}
		if (property.equals ("description")) {
			return "DESCRIPTION";
		}
		if (property.equals ("useForInvoicing")) {
			return "USEFORINVOICING";
		}
		throw new IllegalArgumentException ("Wrong property : " + property);
	}
	
	// ----------------------------
	// Details
	// ----------------------------

	@Override
	public void loadDetails (InventoryCategory obj) throws ServerArchipelException {
		InventoryCategory ic = obj;
		// Products are loaded by category ID before the used-option list, which needs the Customer
		// that loadInfo has already set.
		ic.setAllProducts (genericLoadAll (ic.getID (), InventoryCategoryProduct.class));
		
		//-- The list of options already used by the customer's other categories is compiled
		ic.usedForOptionSelected = this.getAllUsedForOptionSelected (ic.getID (), ic.getCustomer().getID());
	}

	@Override
	protected void actionsAfterStorePO (InventoryCategory obj) throws ServerArchipelException {
		InventoryCategory ic = obj;
		// All products are written again with the category ID after every update.
		genericStoreAll (ic.getID (), ic.getAllProducts ());
	}

	@Override
	protected void actionsAfterCreatePO (InventoryCategory obj) throws ServerArchipelException {
		InventoryCategory ic = obj;
		// The ID used here was assigned inside create.
		genericStoreAll (ic.getID (), ic.getAllProducts ());
	}
    
	/**
	 * <p>The list of USEFORINVOICING options selected by the other
	 * InventoryCategory records associated with the Customer is compiled.</p>
	 * @param inventoryCategoryID The ID of the category to be evaluated.
	 * Its own option is not included in the list of options used.
	 * @param customerID The Customer to which the InventoryCategory is associated.
	 * @return An array indexed by USEFORINVOICING value, holding
	 * <code>true</code> for each option already used; other entries stay null.
	 * @throws ServerArchipelException An unexpected error occurred.
	 */
	
	@Override
	public Boolean[] getAllUsedForOptionSelected (long inventoryCategoryID, long customerID) throws ServerArchipelException {
		Connection con = Transaction.getConnection ();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		// Indexes 0 to 4 are allowed. A stored value outside that range throws
		// ArrayIndexOutOfBoundsException at the assignment below, and the catch passes it to the
		// handler. Example: if the other categories use 1 and 3, the result is [null, true, null,
		// true, null].
		Boolean[] usedForOptionSelected = new Boolean[5];

		int useForInvoicing = 0;
		try {
			// DISTINCT returns each option once. The "<>" excludes the category being evaluated,
			// so its own option does not count as used.
			String sqlStatement = "select distinct USEFORINVOICING from INVENTORYCATEGORY where INVENTORYCATEGORY_ID <> ? and CUSTOMER_ID = ?";
			stmt = con.prepareStatement (sqlStatement);
			
			stmt.setLong (1, inventoryCategoryID);
			stmt.setLong (2, customerID);
			
			rs = stmt.executeQuery ();
			
			while (rs.next ()) {
				useForInvoicing = rs.getInt(1);
				usedForOptionSelected[useForInvoicing] = true;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle (e);
		} finally {
			DbUtils.close (rs, stmt);
		}

		return usedForOptionSelected;
	}
}
