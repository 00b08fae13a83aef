/*
 * Reads and writes one customer's sorting flags in the CUSTOMERSORTINGDEFINITION table, keyed by
 * customer ID. The constructor stores the load query for the PersistenceDelegate base, which
 * supplies the prepared statement that loadInfo binds and reads.
 * createOrStoreCustomerSortingDefinition prepares its own statement on the transaction's
 * connection and writes the row with a single merge. Both flags are stored as 'Y' or 'N' strings.
 * The collection, create and store entry points throw UnsupportedOperationException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerSortingDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerSortingDefinition
		extends PersistenceDelegate<CustomerSortingDefinition>
		implements IPDCustomerSortingDefinition {

	/**
	 * Sets the inherited LOAD query, whose only placeholder is the customer ID; loadInfo binds the
	 * definition's own ID there, so a definition's ID is its customer's ID.
	 */
	public PDCustomerSortingDefinition() {
		LOAD = "select ALTSORTINGSTACKCHANGE, STACKCHANGEPERPIECE, "
				+ "SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSORTINGDEFINITION "
				+ "where CUSTOMER_ID = ?";
	}

	@Override
	public ArrayList<CustomerSortingDefinition> getCollection(SelectionCriteria sc) 
														throws ServerArchipelException {
		throw new UnsupportedOperationException("Method PDCustomerSortingDefinition.getCollection "
				+ "not implemented");
	}

	@Override
	public long create(PreparedStatement stmt, CustomerSortingDefinition customerSortingDefinition,
			long sysUserID) throws Exception {
		throw new UnsupportedOperationException("Method PDCustomerSortingDefinition.create not implemented");
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerSortingDefinition customerSortingDefinition) 
													throws Exception {
		// The same index binds the key at 1 and then reads result columns 1 to 4 in the order LOAD
		// selects them.
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(index, customerSortingDefinition.getID());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Any flag value other than 'Y', including null, reads as false; when no row
				// matches, the object is left unchanged and no error is raised.
				customerSortingDefinition.setAltSortingStackChange("Y".equals(rs.getString(index++)));
				customerSortingDefinition.setStackChangePerPiece("Y".equals(rs.getString(index++)));
				customerSortingDefinition.setSystemUserID(rs.getLong(index++));
				customerSortingDefinition.setTimestamp(rs.getTimestamp(index));
			}
		} finally {
			// Only the result set is closed here; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void store(PreparedStatement stmt, CustomerSortingDefinition customerSortingDefinition, 
										long sysUserID) throws Exception {
		throw new UnsupportedOperationException("Method PDCustomerSortingDefinition.store not implemented");
	}

	@Override
	public void createOrStoreCustomerSortingDefinition(CustomerSortingDefinition customerSortingDefinition) 
															throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		// On a match only the two flags are updated, so SYSTEMUSER_ID and TIMESTAMP keep their
		// insert-time values; the insert names no columns, so the five values must follow the
		// table's column order.
		String sqlStatement = "merge into CUSTOMERSORTINGDEFINITION CSD\n" + 
								"using (select ? as CUSTOMER_ID,\n" + 
								"              ? as ALTSORTINGSTACKCHANGE,\n" + 
								"              ? as STACKCHANGEPERPIECE,\n" + 
								"              ? as SYSTEMUSER_ID,\n" + 
								"              ? as TIMESTAMP\n" + 
								"         from DUAL) INPUTVALUES\n" + 
								"on (CSD.CUSTOMER_ID = INPUTVALUES.CUSTOMER_ID)\n" + 
								"when matched then\n" + 
								"  update\n" + 
								"     set CSD.ALTSORTINGSTACKCHANGE = INPUTVALUES.ALTSORTINGSTACKCHANGE,\n" + 
								"     CSD.STACKCHANGEPERPIECE = INPUTVALUES.STACKCHANGEPERPIECE\n" + 
								"when not matched then\n" + 
								"  insert\n" + 
								"  values\n" + 
								"    (INPUTVALUES.CUSTOMER_ID,\n" + 
								"     INPUTVALUES.ALTSORTINGSTACKCHANGE,\n" + 
								"     INPUTVALUES.STACKCHANGEPERPIECE,\n" + 
								"     INPUTVALUES.SYSTEMUSER_ID,\n" + 
								"     INPUTVALUES.TIMESTAMP)";
		try {
			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			// Binding order follows the using clause: customer ID, both flags as 'Y' or 'N', the
			// session's system user, then the current time.
			stmt.setLong(idx++, customerSortingDefinition.getID());
			stmt.setString(idx++, customerSortingDefinition.isAltSortingStackChange() ? "Y" : "N");
			stmt.setString(idx++, customerSortingDefinition.isStackChangePerPiece() ? "Y" : "N");
			stmt.setLong(idx++, getSysUserID());
			stmt.setTimestamp(idx, Timestamp.valueOf(LocalDateTime.now()));
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}		
	}

}
