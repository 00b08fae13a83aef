/*
 * Maps bank institutions to and from the BANKINSTITUTION table for the persistence layer. The
 * constructor supplies SQL templates for insert, update, load, delete and row locking, which the
 * inherited delegate runs; createOrStore and loadInfo bind and read columns in the same order as
 * those templates. Hooks around create and store write the linked address and, when a bank is
 * flagged as default laundry bank, clear that flag on every other bank. Further queries list banks
 * by selection criteria, fill combo lists and resolve which laundry bank applies to a customer.
 * All statements run on the current transaction's connection from Transaction.getConnection().
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BankInstitution;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBankInstitution extends PersistenceDelegate<BankInstitution>  implements IPDBankInstitution  {

	/**
	 * Fills the inherited SQL templates; the placeholder order here must match the binding order
	 * in createOrStore and the column order read in loadInfo.
	 */
	public PDBankInstitution() {
		CREATE = "insert into BANKINSTITUTION ("
				+ "bankinstitution_id, idcode, description, address_id, country_id, internalidcode "
				+ "\t, laundrybankaccount, systemuser_id, timestamp, laundrybank, defaultlaundrybank, ibanno, elevenproof "
				+ "\t) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		STORE = "update BANKINSTITUTION set idcode = ?, description = ?, address_id = ?, country_id = ?, "
				+ " \tinternalidcode = ?, laundrybankaccount = ?, systemuser_id = ?, timestamp = ?, laundrybank = ?, defaultlaundrybank = ?,  "
				+ "\tibanno = ?, elevenproof = ?   "
				+ "where bankinstitution_id = ?";
		LOAD = "select bankinstitution_id, idcode, description, address_id, country_id, internalidcode "
				+ "\t, laundrybankaccount, systemuser_id, timestamp, laundrybank, defaultlaundrybank, ibanno, elevenproof "
				+ "from BANKINSTITUTION where bankinstitution_id = ? ";
		REMOVE = "delete from BANKINSTITUTION where bankinstitution_id = ?";
		// Row-locking query that returns only the audit columns (user and timestamp) of one bank.
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from BANKINSTITUTION where bankinstitution_id = ? for update";

	}
	
	/**
	 * Runs before the bank's insert, and createOrStore takes the address_id parameter from
	 * getAddress().getID(), so the address is created first; a bank without an address gets a NULL
	 * address_id.
	 */
	protected void actionsBeforeCreatePO(BankInstitution obj)	throws ServerArchipelException {
		BankInstitution bi = obj;		
		Address address = bi.getAddress();
		if (address != null) {
			genericCreate(address);
		}
	}

    /**
     * On update the address is stored, not created, and then the default-laundry-bank flag is
     * reconciled across the table.
     */
    protected void actionsAfterStorePO(BankInstitution obj)	throws ServerArchipelException {
		Address address = obj.getAddress();
		if ( address != null) {
			genericStore(address);
		}
		checkDefault(obj);
    }

    protected void actionsAfterCreatePO(BankInstitution obj) throws ServerArchipelException {
		checkDefault(obj);
    }

    /**
     * Keeps at most one bank flagged as default laundry bank among banks saved through this class:
     * when the saved bank carries the flag, each other bank that also has it is set to false and
     * stored; if the saved bank is not flagged, nothing is read.
     */
    protected void checkDefault(PersistentObject obj) throws ServerArchipelException {
		BankInstitution bi = (BankInstitution)obj;
		if (!bi.isDefaultLaundryBank()) {
			return;
		}
		// all other bank institutions (id differs from this one) lose the default flag
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("id", 2, Long.valueOf(bi.getID()), 9);
		// Loads full rows of the other banks through getCollection, so each one has its address
		// and country loaded before it is stored again.
		ArrayList restBI = getCollection(sc);
		if (restBI == null || restBI.isEmpty()) {
			return;
		}
		Iterator it = restBI.iterator();
		while(it.hasNext()) {
			BankInstitution po = (BankInstitution) it.next();
			if (po.isDefaultLaundryBank()) {
				po.setDefaultLaundryBank(false);
				// Only banks whose flag actually changes are written back.
				store(po);
			}
			
		}
    }

    /**
     * Builds a full BankInstitution for each matching row, with its address and country loaded by
     * genericLoadInfo. When the criteria produce no WHERE text, every bank is returned.
     */
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    	final Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
     	ArrayList al = null;
        try {
            final String CMD_COLL = "SELECT  BANKINSTITUTION_ID,IDCODE,DESCRIPTION,ADDRESS_ID,COUNTRY_ID,"
                    + "INTERNALIDCODE,LAUNDRYBANKACCOUNT,SYSTEMUSER_ID,TIMESTAMP,LAUNDRYBANK, DEFAULTLAUNDRYBANK,"
            		+ "IBANNO, ELEVENPROOF"
                    + " FROM BANKINSTITUTION WHERE 0=0 ";
            
            String sqlWhere = getSQLWhere(sc);
            String sqlStatement =  sqlWhere == null? CMD_COLL : CMD_COLL.concat(" AND " + sqlWhere);
            
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
            	// Binding is skipped when there is no criteria text, since the query then has no
            	// placeholders.
            	doBindVariables(stmt, sc);
            }            
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint for the list; the list still grows with each
            // row read.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
            	long id = rs.getLong(1);
            	// Column 1 already went into id, so reading starts at column 2; the order below
            	// must follow CMD_COLL.
            	int index = 1;
            	index++;
            	BankInstitution bankinstitution = new BankInstitution(id);
            	bankinstitution.setIdCode(rs.getString(index++));
            	bankinstitution.setDescription(rs.getString(index++));          	
            	long refId = rs.getLong(index++);
            	// wasNull is checked right after getLong, because getLong returns 0 for a NULL
            	// column; a NULL reference leaves the address unset rather than pointing to id 0.
            	if (rs.wasNull()) {
            		bankinstitution.setAddress(null);            		
            	} else {
            		bankinstitution.setAddress(new Address(refId));
            	}
            	refId = rs.getLong(index++);
            	if (rs.wasNull()) {
            		bankinstitution.setCountry(null);            		
            	} else {
            		bankinstitution.setCountry(new Country(refId));
            	}
            	bankinstitution.setInternalIdCode(rs.getString(index++));
            	bankinstitution.setLaundryBankAccount(rs.getString(index++));
            	bankinstitution.setSystemUserID(rs.getLong(index++));
            	bankinstitution.setTimestamp(rs.getTimestamp(index++));
            	// Flag columns hold "Y" or "N"; any other value, including NULL, reads as false.
            	bankinstitution.setLaundryBank("Y".equals(rs.getString(index++)));
            	bankinstitution.setDefaultLaundryBank("Y".equals(rs.getString(index++)));
        		bankinstitution.setIbanno(rs.getString(index++));
        		bankinstitution.setElevenProof("Y".equals(rs.getString(index++)));
            	// The address and country so far hold only their id; these calls load their
            	// remaining data.
            	genericLoadInfo(bankinstitution.getAddress());
            	genericLoadInfo(bankinstitution.getCountry());
            	al.add(bankinstitution);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * A lighter listing for selection lists: it reads only id, codes, description and the three
     * flags, and leaves address, country, account, IBAN and audit fields unset.
     */
    public ArrayList getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
    	final Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
     	ArrayList al = null;
        try {
            final String CMD_COLL = "SELECT  BANKINSTITUTION_ID, IDCODE, DESCRIPTION, LAUNDRYBANK, DEFAULTLAUNDRYBANK, ELEVENPROOF FROM BANKINSTITUTION WHERE 0=0 ";
            
            String sqlWhere = getSQLWhere(sc);
            String sqlStatement =  sqlWhere == null? CMD_COLL : CMD_COLL.concat(" AND " + sqlWhere);
            
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
            	doBindVariables(stmt, sc);
            }            
            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
            	int index = 1;
            	BankInstitution bankinstitution = new BankInstitution(rs.getLong(index++));
            	bankinstitution.setIdCode(rs.getString(index++));
            	bankinstitution.setDescription(rs.getString(index++));          	
            	bankinstitution.setLaundryBank("Y".equals(rs.getString(index++)));
            	bankinstitution.setDefaultLaundryBank("Y".equals(rs.getString(index++)));
            	bankinstitution.setElevenProof("Y".equals(rs.getString(index++)));
            	al.add(bankinstitution);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Expects stmt to be the LOAD statement prepared by the caller; it binds the bank's id and
     * copies every column into the given object. A missing row raises an SQLException carrying
     * NO_DATA_FOUND instead of leaving the object unchanged.
     */
    public void loadInfo(PreparedStatement stmt, BankInstitution po) throws Exception {
    	ResultSet rs = null;
        try {
        	int index = 1;
            BankInstitution bankinstitution = po;
            stmt.setLong(index++, bankinstitution.getID());            
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is the id already known, so reading starts at idcode in column 2.
            index = 2;
        	bankinstitution.setIdCode(rs.getString(index++));
        	bankinstitution.setDescription(rs.getString(index++));
        	long refId = rs.getLong(index++);
        	if (rs.wasNull()) {
        		bankinstitution.setAddress(null);            		
        	} else {
        		bankinstitution.setAddress(new Address(refId));
        	}
        	refId = rs.getLong(index++);
        	if (rs.wasNull()) {
        		bankinstitution.setCountry(null);            		
        	} else {
        		bankinstitution.setCountry(new Country(refId));
        	}
        	bankinstitution.setInternalIdCode(rs.getString(index++));
        	bankinstitution.setLaundryBankAccount(rs.getString(index++));
        	bankinstitution.setSystemUserID(rs.getLong(index++));
        	bankinstitution.setTimestamp(rs.getTimestamp(index++));
        	bankinstitution.setLaundryBank("Y".equals(rs.getString(index++)));
        	bankinstitution.setDefaultLaundryBank("Y".equals(rs.getString(index++)));
    		bankinstitution.setIbanno(rs.getString(index++));
    		bankinstitution.setElevenProof("Y".equals(rs.getString(index++)));
        } finally {
        	DbUtils.close(rs);
        }
    }
    
    public void loadDetails(BankInstitution po) throws ServerArchipelException {
        BankInstitution bankinstitution  = po;
        genericLoadInfo(bankinstitution.getAddress());
    }
    
    /**
     * Binds one statement for either insert or update. Example for an insert: the new id goes to
     * parameter 1, idcode to 2 and so on through elevenproof at 13; for an update idcode is at 1,
     * elevenproof at 12 and the id at 13, matching the WHERE clause. Returns the new id on create
     * and 0 on store.
     */
    public long createOrStore(PreparedStatement stmt, 
    						  BankInstitution po, long sysUserID, boolean createOperation) throws Exception  {
    	long id = 0;
        int index = 1;
        BankInstitution bankinstitution = po;
        if (createOperation) {
        	// The new id is taken from the table's id source and also written into the object, so
        	// callers and later hooks see it.
        	id = getTableNextID(Transaction.getConnection(),"BANKINSTITUTION");        	
            stmt.setLong(index++, id);
            po.setID(id);
        }
    	stmt.setString(index++, bankinstitution.getIdCode());
    	stmt.setString(index++, bankinstitution.getDescription());
    	if (bankinstitution.getAddress() == null) {
    		stmt.setNull(index++, Types.NUMERIC);
    	} else {
    		stmt.setLong(index, bankinstitution.getAddress().getID());
    		index++;
    	}
    	if (bankinstitution.getCountry() == null) {
    		stmt.setNull(index++, Types.NUMERIC);
    	} else {
    		stmt.setLong(index++, bankinstitution.getCountry().getID());
    	}
    	stmt.setString(index++, bankinstitution.getInternalIdCode());
    	stmt.setString(index++, bankinstitution.getLaundryBankAccount());
    	// The audit columns come from the sysUserID argument and the current time, not from the
    	// object's own values.
    	stmt.setLong(index++, sysUserID);
    	stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    	stmt.setString(index++, (bankinstitution.isLaundryBank() ? "Y" : "N"));
    	stmt.setString(index++, (bankinstitution.isDefaultLaundryBank() ? "Y" : "N"));    	
		stmt.setString(index++, bankinstitution.getIbanno());
		stmt.setString(index++, (bankinstitution.isElevenProof() ? "Y" : "N"));
        if (!createOperation) { 
        	stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches no row means the bank no longer exists and is reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }    
	
    public long create(PreparedStatement stmt, BankInstitution po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    public void store(PreparedStatement stmt, BankInstitution po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

	/**
	 * Maps the four properties accepted in selection criteria to column names; any other name
	 * throws IllegalArgumentException, and a null name throws NullPointerException at the second
	 * check.
	 */
	public String getDBColumnByProperty(String property) {
		if (("id".equals(property))) {
			return ("BANKINSTITUTION_ID");
		}
		if (property.equals("laundryBank")) {
			return ("LAUNDRYBANK");
		}
		if (property.equals("defaultLaundryBank")) {
			return ("DEFAULTLAUNDRYBANK");
		}
		if (property.equals("idCode")) {
			return ("IDCODE");
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/*
	 * Looks up the customer's laundry bank from the billing info.
	 * If none is set, the bank of the customer's default business unit is used.
	 * If that is not set either, the lowest default laundry bank is taken.
	 */
	public BankInstitution getLaundryBankInstitutionForDebtor(long customerID) throws ServerArchipelException {
		// The id comes from getDebtorLaundryBankInstitution; the one-argument loadInfo then fills
		// the remaining fields.
		BankInstitution lbank = new BankInstitution(getDebtorLaundryBankInstitution(customerID));
		loadInfo(lbank);
		return lbank; 
	}
	
	/**
	 * Tries three sources in turn and returns the first bank id found: the customer's billing
	 * info, then the customer's default business unit, then the lowest id among banks flagged as
	 * default laundry bank.
	 */
	public long getDebtorLaundryBankInstitution(long customerID) throws ServerArchipelException {
    	final Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
     	ArrayList data = null;
    	try {
            String sqlStatement =
            	"select LBANK.BANKINSTITUTION_ID LBANK_ID " +
            	"from CUSTOMERBILLINGINFO CBI, bankinstitution lbank " +
            	" WHERE CBI.CUSTOMER_ID = ? " +
            	"      and lbank.bankinstitution_id = cbi.laundrybankinstitution_id ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            rs = stmt.executeQuery();
            // Only the first row counts; returning here still runs the finally block, which closes
            // this statement.
            if (rs.next()) {
            	return rs.getLong(1);
            }
            // The statement and result set are closed before the variables are reused for the next
            // query.
            DbUtils.close(rs, stmt);
            sqlStatement = 
            	"select bi.bankinstitution_id from customer c, businessunit bu, bankinstitution bi " +
            	"where c.customer_id = ? " +
            	"      and c.defaultbusinessunit_id = bu.businessunit_id " +
            	"      and bu.defaultbankinstitution_id = bi.bankinstitution_id ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            rs = stmt.executeQuery();
            if (rs.next()) {
            	return rs.getLong(1);
            }
            DbUtils.close(rs, stmt);
            // An aggregate without GROUP BY always yields one row, so when no bank is flagged MIN
            // is NULL and getLong below returns 0.
            sqlStatement =
            	" SELECT MIN(lbank.BANKINSTITUTION_ID) LBANK_ID FROM BANKINSTITUTION lbank " +
            	"WHERE lbank.DEFAULTLAUNDRYBANK = 'Y' ";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            if (rs.next()) {
            	return rs.getLong(1);
            }
            return -1;
    	} catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        } 
    	// Reached only when the exception handler returns instead of throwing.
    	return -1;
	}
	
	/**
	 * Returns the customer's regular bank (the bankinstitution_id of the billing info, not the
	 * laundry bank) with only id, codes, description and IBAN set, or null when the customer has
	 * no billing info row.
	 */
	public BankInstitution getDebtorBankInstitution(long customerID) throws ServerArchipelException {
    	final Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
     	ArrayList data = null;
     	BankInstitution ba = null;
    	try {
    		
            String sqlStatement =
            	"select BANK.BANKINSTITUTION_ID, bank.idcode, bank.description, bank.internalidcode, bank.ibanno " +
            	"from CUSTOMERBILLINGINFO CBI, bankinstitution bank  " +
            	" WHERE CBI.CUSTOMER_ID = ? " +
            	"      and bank.bankinstitution_id = cbi.bankinstitution_id ";
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, customerID);
            rs = stmt.executeQuery();
            if (rs.next()) {
            	ba = new BankInstitution(rs.getLong(1));
                ba.setIdCode(rs.getString(2));
                ba.setDescription(rs.getString(3));          	
            	ba.setInternalIdCode(rs.getString(4));          	
            	ba.setIbanno(rs.getString(5));          	
            }
    	} catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        } 
    	return ba;
	}
	
	/**
	 * Loads the first bank flagged as default laundry bank, or returns null when none is flagged;
	 * without an ORDER BY the database decides which row comes first if several carry the flag.
	 */
	public BankInstitution getDefaultLaundryBankInstitution() throws ServerArchipelException {
    	final Connection con = Transaction.getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rs = null;
     	ArrayList data = null;
     	BankInstitution ba = null;
    	try {
    		
            String sqlStatement =
            	"select BANKINSTITUTION_ID from bankinstitution bank " +
            	"WHERE defaultlaundrybank = 'Y' ";
            stmt = con.prepareStatement(sqlStatement);
            rs = stmt.executeQuery();
            if (rs.next()) {
            	ba = new BankInstitution(rs.getLong(1));
            	loadInfo(ba);
            }
    	} catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
        	DbUtils.close(rs, stmt);
        } 
    	return ba;
	}
	
}
