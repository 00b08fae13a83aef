package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransLedgerAccounts;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.LedgerAccount;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDARTransLedgerAccounts extends PDPOChild<ARTransLedgerAccounts> implements IPDARTransLedgerAccounts {

	/**
	 * The SQL strings are given in CREATE, STORE, REMOVE order to the base class. Their
	 * placeholder order must match createOrStore and remove.
	 */
	public PDARTransLedgerAccounts() {
		super (
		// CREATE:
				"insert into ARTRANSLEDGERACCOUNTS (artransaction_id, ledgeraccounts_id, amount, systemuser_id, timestamp, businessunit_id) values (?, ?, ?, ?, ?, ?)",
			// STORE:
				"update ARTRANSLEDGERACCOUNTS set amount = ?, systemuser_id = ?, timestamp = ?, businessunit_id = ? " +
				"  where artransaction_id = ? and ledgeraccounts_id = ?",
			// REMOVE:
				"delete from ARTRANSLEDGERACCOUNTS where artransaction_id = ? and ledgeraccounts_id = ? and businessunit_id = ? ");

		// LOAD selects by artransaction_id and ledgeraccounts_id, and its column order matches the indexes read in load.
		LOAD =	"select artransaction_id, ledgeraccounts_id, amount, systemuser_id, timestamp, businessunit_id " +
				" from artransledgeraccounts where artransaction_id = ? and ledgeraccounts_id = ?";
	}

	/**
	 * Loads all value objects
	 *
	 * @param parentID		Parent ID (artransaction_id)
	 *
	 * @return		ArrayList loaded with value objects
	 * @throws ServerArchipelException 
	 */
	 @Override
	 public ArrayList<ARTransLedgerAccounts> loadAll (long parentID) throws ServerArchipelException {
			Connection con = Transaction.getConnection () ;
			PreparedStatement stmt = null ;
			ResultSet rs = null ;
			ArrayList<ARTransLedgerAccounts> al = null ;
			try {
				String sqlStatement = "SELECT A.ARTRANSACTION_ID , A.LEDGERACCOUNTS_ID , A.AMOUNT, A.SYSTEMUSER_ID, A.TIMESTAMP, "	+
									  "L.ACCOUNTNUMBER, L.DESCRIPTION, L.TAXGROUP_ID, L.EXPORTCODE, "	+
									  "A.BUSINESSUNIT_ID, BU.CODE, BU.DESCRIPTION, TX.EXPORTCODE " +
									  "FROM ARTRANSLEDGERACCOUNTS A, LEDGERACCOUNTS L LEFT OUTER JOIN TAXGROUP TX ON L.TAXGROUP_ID = TX.TAXGROUP_ID, BUSINESSUNIT BU " +
									  "WHERE A.LEDGERACCOUNTS_ID = L.LEDGERACCOUNTS_ID AND A.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID AND A.ARTRANSACTION_ID = ? " ;
				stmt = con.prepareStatement (sqlStatement) ;
				stmt.setLong (1, parentID) ;
				rs = stmt.executeQuery () ;
				al = new ArrayList <ARTransLedgerAccounts> () ;
				ARTransLedgerAccounts artransledgeraccounts ;
				long id ;
				while (rs.next ()) {
					artransledgeraccounts = new ARTransLedgerAccounts () ;
					artransledgeraccounts.setArtransaction (new ARTransaction (rs.getLong (1))) ;
					artransledgeraccounts.setLedgerAccount (new LedgerAccount (rs.getLong (2))) ;
					artransledgeraccounts.setAmount (rs.getDouble (3)) ;
					artransledgeraccounts.setSystemUserID (rs.getLong (4)) ;
					artransledgeraccounts.setTimestamp (rs.getTimestamp (5)) ;
						artransledgeraccounts.getLedgerAccount ().setAccountNumber (rs.getLong (6)) ;
						artransledgeraccounts.getLedgerAccount ().setDescription (rs.getString (7)) ;
						// getLong returns 0 for SQL NULL, so wasNull is needed to tell "no tax
						// group" apart from ID 0.
						id = rs.getLong (8) ;
						if (rs.wasNull ())
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (null) ;
						else
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (new TaxGroup (id)) ;
						artransledgeraccounts.getLedgerAccount ().setExportCode (rs.getString (9)) ;
					
					artransledgeraccounts.setBusinessUnit(new BusinessUnit (rs.getLong (10)));
						artransledgeraccounts.getBusinessUnit().setCode(rs.getString(11));
						artransledgeraccounts.getBusinessUnit().setDescription(rs.getString(12));
					// Column 13 is read only when a tax group exists, because the tax group object
					// is null otherwise.
					if(artransledgeraccounts.getLedgerAccount().getTaxGroup() != null) {
						artransledgeraccounts.getLedgerAccount ().getTaxGroup ().setExportCode (rs.getString (13)) ;
					}
					// 'X' marks the row as loaded from the database, unchanged.
					artransledgeraccounts.setDbFlag ('X') ;
					al.add (artransledgeraccounts) ;
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle (e) ;
			} finally {
				// Closes only the result set and statement. The connection belongs to the
				// surrounding Transaction and stays open.
				DbUtils.close (rs, stmt) ;
			}
			return al ;
	 }
	 
	 
	 
	 /**
	  * Loads all transaction details lines for one transaction with aspect4 turnovergroups
	  *
	  * @param parentID		Parent ID (artransaction_id)
	  *
	  * @return		ArrayList loaded with value objects
	 * @throws ServerArchipelException 
	  */
	 @Override
	 public ArrayList loadAllForExportAspect4 (long parentID) throws ServerArchipelException {
			Connection con = Transaction.getConnection () ;
			PreparedStatement stmt = null ;
			ResultSet rs = null ;
			ArrayList al = null ;
			try {
				// Lines come from ARTRANSACTIONDETAIL and are mapped to ledger accounts through
				// the turnover group. Because of the outer join, a detail whose turnover group has
				// no ledger account still returns one row with null ledger columns. A group with
				// several ledger accounts returns one row per account, each carrying the detail's
				// full amount.
				String sqlStatement = "SELECT A.ARTRANSACTION_ID, LATG.LEDGERACCOUNTS_ID, A.AMOUNT, A.SYSTEMUSER_ID, A.TIMESTAMP, " +
									  "       L.ACCOUNTNUMBER, L.DESCRIPTION, L.TAXGROUP_ID, L.EXPORTCODE, " +
									  "       A.BUSINESSUNIT_ID, BU.CODE, BU.DESCRIPTION, TG.CODE " +
					  				  "FROM ARTRANSACTIONDETAIL A "    +
					  				  "     LEFT OUTER JOIN (LEDGERACCTSPERTURNOVERGROUP LATG JOIN LEDGERACCOUNTS L ON LATG.LEDGERACCOUNTS_ID = L.LEDGERACCOUNTS_ID) ON A.TURNOVERGROUP_ID = LATG.TURNOVERGROUP_ID, " +
					  				  "     TURNOVERGROUP TG, BUSINESSUNIT BU " +
									  "WHERE A.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID AND " +
									  "     TG.TURNOVERGROUP_ID = A.TURNOVERGROUP_ID  AND " +
									  "     A.ARTRANSACTION_ID = ? " ;
				stmt = con.prepareStatement (sqlStatement) ;
				stmt.setLong (1, parentID) ;
				rs = stmt.executeQuery () ;
				al = new ArrayList <ARTransLedgerAccounts> () ;
				ARTransLedgerAccounts artransledgeraccounts ;
				long id ;
				while (rs.next ()) {
					artransledgeraccounts = new ARTransLedgerAccounts () ;
					artransledgeraccounts.setArtransaction (new ARTransaction (rs.getLong (1))) ;
					// When no ledger account matched, getLong returns 0, so the LedgerAccount gets
					// ID 0.
					artransledgeraccounts.setLedgerAccount (new LedgerAccount (rs.getLong (2))) ;
					artransledgeraccounts.setAmount (rs.getDouble (3)) ;
					artransledgeraccounts.setSystemUserID (rs.getLong (4)) ;
					artransledgeraccounts.setTimestamp (rs.getTimestamp (5)) ;
						artransledgeraccounts.getLedgerAccount ().setAccountNumber (rs.getLong (6)) ;
						artransledgeraccounts.getLedgerAccount ().setDescription (rs.getString (7)) ;
						id = rs.getLong (8) ;
						if (rs.wasNull ())
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (null) ;
						else
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (new TaxGroup (id)) ;
						artransledgeraccounts.getLedgerAccount ().setExportCode (rs.getString (9)) ;
					artransledgeraccounts.setBusinessUnit(new BusinessUnit (rs.getLong (10)));
						artransledgeraccounts.getBusinessUnit().setCode(rs.getString(11));
						artransledgeraccounts.getBusinessUnit().setDescription(rs.getString(12));
						// TG.CODE comes from an inner join, so an empty code is used only when the
						// column itself is null.
						String turnOverGroupCode = rs.getString(13);
						if (rs.wasNull ()) // no turnovergroup found
							artransledgeraccounts.setTurnoverGroupCode ("");
						else
							artransledgeraccounts.setTurnoverGroupCode (turnOverGroupCode);
					artransledgeraccounts.setDbFlag ('X') ;
					al.add (artransledgeraccounts) ;
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle (e) ;
			} finally {
				DbUtils.close (rs, stmt) ;
			}
			return al ;
	 }

	 /**
	   * Loads all value objects, consolidates by ledgeraccounts_id. Also consolidates the details of the child transactions.
	   *
	   * @param parentID		Parent ID (parent artransaction_id)
	 * @throws ServerArchipelException 
	   */
	  @Override
	  public ArrayList loadAllForConsolidatedInvoice (long parentID) throws ServerArchipelException {
			Connection con = Transaction.getConnection () ;
			PreparedStatement stmt = null ;
			ResultSet rs = null ;
			ArrayList al = null ;
			try {
				// Each ledger account is summed across all child transactions of the given parent,
				// e.g. 100.00 and 25.50 on one account give a single row of 125.50. MIN picks one
				// user and the earliest timestamp per group. TAXGROUP is an inner join here, so
				// accounts without a tax group are left out.
				String sqlStatement = "SELECT A.LEDGERACCOUNTS_ID , " +
									  "       sum(A.AMOUNT), MIN(A.SYSTEMUSER_ID), MIN(A.TIMESTAMP), " +
									  "       L.ACCOUNTNUMBER, L.DESCRIPTION, L.TAXGROUP_ID, L.EXPORTCODE, TX.EXPORTCODE " +
									  "FROM ARTRANSLEDGERACCOUNTS A, LEDGERACCOUNTS L, ARTRANSACTION at, TAXGROUP TX " +
									  "WHERE A.LEDGERACCOUNTS_ID = L.LEDGERACCOUNTS_ID AND " +
									  "      A.ARTRANSACTION_ID = AT.ARTRANSACTION_ID AND " +
									  "      L.TAXGROUP_ID = TX.TAXGROUP_ID AND " +
									  "      AT.PARENTARTRANSACTION_ID = ? " +
									  " GROUP BY A.LEDGERACCOUNTS_ID, L.ACCOUNTNUMBER, L.DESCRIPTION, L.TAXGROUP_ID, L.EXPORTCODE, TX.EXPORTCODE " +
									  "ORDER BY L.ACCOUNTNUMBER " ;
				stmt = con.prepareStatement (sqlStatement) ;
				stmt.setLong (1, parentID) ;
				rs = stmt.executeQuery () ;
				al = new ArrayList <ARTransLedgerAccounts> () ;
				ARTransLedgerAccounts artransledgeraccounts ;
				long id ;
				while (rs.next ()) {
					artransledgeraccounts = new ARTransLedgerAccounts () ;
					// Rows are grouped across several child transactions, so each row is tied to
					// the parent ID passed in rather than to a child.
					artransledgeraccounts.setArtransaction (new ARTransaction (parentID)) ;
					artransledgeraccounts.setLedgerAccount (new LedgerAccount (rs.getLong (1))) ;
					artransledgeraccounts.setAmount (rs.getDouble (2)) ;
					artransledgeraccounts.setSystemUserID (rs.getLong (3)) ;
					artransledgeraccounts.setTimestamp (rs.getTimestamp (4)) ;
						artransledgeraccounts.getLedgerAccount ().setAccountNumber (rs.getLong (5)) ;
						artransledgeraccounts.getLedgerAccount ().setDescription (rs.getString (6)) ;
						id = rs.getLong (7) ;
						if (rs.wasNull ())
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (null) ;
						else
							artransledgeraccounts.getLedgerAccount ().setTaxGroup (new TaxGroup (id)) ;
						artransledgeraccounts.getLedgerAccount ().setExportCode (rs.getString (8)) ;
						// The inner join on TAXGROUP means column 7 is never null here, so the tax
						// group was always created just above.
						artransledgeraccounts.getLedgerAccount ().getTaxGroup ().setExportCode (rs.getString (9)) ;
					artransledgeraccounts.setDbFlag ('X') ;
					al.add (artransledgeraccounts) ;
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle (e) ;
			} finally {
				DbUtils.close (rs, stmt) ;
			}
			return al ;
	 }
	 
	 
  

	/**
	 * Loads a value object
	 * @param po		 	Value object containing primary key fields
	 */
	 @Override
	 public void load (ARTransLedgerAccounts po) throws ServerArchipelException {
	
		ARTransLedgerAccounts artransledgeraccounts = po ;
		Connection conn = null ;
		PreparedStatement stmt = null ;
		ResultSet rs = null ;
		long sysUserID = 0 ;

		try {
			conn = Transaction.getConnection () ;
			stmt = conn.prepareStatement (LOAD) ;
			stmt.setLong (1, artransledgeraccounts.getArtransaction ().getID ()) ;
			stmt.setLong (2, artransledgeraccounts.getLedgerAccount ().getID ()) ;
			rs = stmt.executeQuery () ;
			// A missing row is reported through the NO_DATA_FOUND code so the handler can tell it
			// apart from other SQL errors.
			if (!rs.next ()) {
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND) ;
			}
			// Only the non-key fields are filled in. The key objects in the PO are left as the
			// caller passed them.
			artransledgeraccounts.setAmount (rs.getDouble (3)) ;
			artransledgeraccounts.setSystemUserID (rs.getLong (4)) ;
			artransledgeraccounts.setTimestamp (rs.getTimestamp (5)) ;
			// Only the business unit ID is set here. Code and description stay unset, unlike in
			// loadAll.
			artransledgeraccounts.setBusinessUnit(new BusinessUnit(rs.getLong(6)));
			
		} catch (Exception ex) {
			ExceptionHandlerServer.handle (ex) ;
			
		} finally {
			// Closing has its own handler so that a close failure goes through the same error path
			// as the query.
			try {
				DbUtils.close (rs, stmt) ;
			} catch (Exception ex) {
				ExceptionHandlerServer.handle (ex) ;
			}
		}
	 }

	 
	 /**
	  * Creates or stores a PO in the DB
	  *
	  * @param stmt		 Statement
	  * @param parentID	Parent ID, can be zero in case of no parent
	  * @param po		 	 PO
	  * @param sysUserID	System user ID
	  * @param createOperation  	 Create or store flag
	  */
	 public long createOrStore (PreparedStatement stmt, long parentID,
	 							PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {

		ARTransLedgerAccounts artransledgeraccounts = (ARTransLedgerAccounts) po ;
		int idx = 1 ;
		if (createOperation) {
			// On create the parent ID argument is written as artransaction_id, not the transaction
			// held in the PO.
			stmt.setLong (idx++, parentID) ;
			stmt.setLong (idx++, artransledgeraccounts.getLedgerAccount ().getID ()) ;
		}
		stmt.setDouble (idx++, artransledgeraccounts.getAmount ()) ;
		stmt.setLong (idx++, sysUserID) ;
		// The timestamp is taken from the server clock at write time, not from the object, so any
		// timestamp set on the PO is overwritten.
		stmt.setTimestamp (idx++, new Timestamp (System.currentTimeMillis ())) ;
		stmt.setLong (idx++, artransledgeraccounts.getBusinessUnit().getID());
		
		// Key columns come last on STORE because the update binds amount, user, timestamp and
		// business unit first and the where clause after. CREATE takes them first in column order,
		// so the same idx counter serves both layouts.
		if (!createOperation) {
			stmt.setLong (idx++, parentID) ;
			stmt.setLong (idx++, artransledgeraccounts.getLedgerAccount ().getID ()) ;
		}

		int rows = stmt.executeUpdate () ;
		// Only an update is checked for zero rows, so storing a row that does not exist reports
		// NO_DATA_FOUND instead of silently doing nothing.
		if (!createOperation)
			if (rows == 0)
				throw new SQLException ("", "", ExceptionHandlerServer.NO_DATA_FOUND) ;

		// Always returns 1 whatever the row count. The child row has no generated key of its own;
		// its key is parent ID plus ledger account ID.
		return 1 ;
	}

	
	/**
	 * Creates a PO in the DB
	 *
	 * @param stmt		Statement
	 * @param parentID	Parent ID, can be zero in case of no parent
	 * @param artransledgeraccounts		PO
	 * @param sysUserID	System user ID
	 */
	@Override
	public long create (PreparedStatement stmt, long parentID, ARTransLedgerAccounts artransledgeraccounts, long sysUserID) throws SQLException {
		return createOrStore (stmt, parentID, artransledgeraccounts, sysUserID, true) ;
	}

	/**
	 * Called from within transaction after PO is persistent
	 *
	 * @param artransledgeraccounts	PO
	 */
	 @Override
	 public void actionsAfterCreatePO (ARTransLedgerAccounts artransledgeraccounts) throws ServerArchipelException {

	}

	 /**
	  * Stores a PO in the DB
	  *
	  * @param stmt		 Statement
	  * @param parentID	 Parent ID, can be zero in case of no parent
	  * @param artransledgeraccounts		 PO
	  * @param sysUserID System user ID
	  */
	 @Override
	 public void store (PreparedStatement stmt, long parentID, ARTransLedgerAccounts artransledgeraccounts, long sysUserID) throws SQLException {
		createOrStore (stmt, parentID, artransledgeraccounts, sysUserID, false) ;
	}

	 /**
	  * Called from within transaction after PO is persistent
	 * @throws ServerArchipelException 
	  */
	 @Override
	 public void actionsAfterStorePO (ARTransLedgerAccounts artransledgeraccounts) throws ServerArchipelException {

	}
	  
	/**
	 * Gets the parent ID of the PO: transaction_id
	 *
	 * @param po	Value object containing primary key fields
	 * @return Parent ID, can be zero, if the PO doesn't have a parent
	 */
	 @Override
	 public long getParentID (PersistentObject po) {
	
		ARTransLedgerAccounts artransledgeraccounts = (ARTransLedgerAccounts) po ;
		// The parent is the owning AR transaction. This assumes it is set on the PO, since there
		// is no null check.
		return artransledgeraccounts.getArtransaction ().getID () ;
	}

	/**
	 * Gets the error message of the PO in case of an exception
	 *
	 * @param po	 PO
	 * @return	Error message
	 */
	 @Override
	 public String getErrorMessage (PersistentObject po) {
		ARTransLedgerAccounts artransledgeraccounts = (ARTransLedgerAccounts) po ;
		// The transaction part uses the object's toString, while the ledger account part uses its
		// ID.
		String errorMsg = "ARTransLedgerAccounts " ;
		if (artransledgeraccounts.getArtransaction () != null)
			errorMsg += artransledgeraccounts.getArtransaction () + "/" ;
		if (artransledgeraccounts.getLedgerAccount () != null)
			errorMsg += artransledgeraccounts.getLedgerAccount ().getID () ;
		return errorMsg ;
	}
	  
	
	
	/**
	 * Removes a PO from the DB
	 *
	 * @param stmt		Statement
	 * @param parentID	Parent ID, can be zero in case of no parent
	 * @param artransledgeraccounts		 	PO
	 */
	@Override
	protected void remove (PreparedStatement stmt, long parentID, ARTransLedgerAccounts artransledgeraccounts) throws SQLException {
			// The delete also matches the business unit, so a PO whose business unit differs from
			// the stored row removes nothing, and no row count is checked.
			stmt.setLong (1, parentID) ;
			stmt.setLong (2, artransledgeraccounts.getLedgerAccount ().getID ()) ;
			stmt.setLong (3, artransledgeraccounts.getBusinessUnit().getID());
			stmt.execute () ;
	}
}
