/*
 * Persists the per-currency detail rows of employee function authorization definitions in table
 * EMPLOYEEFUNCTIONAUTHDEFDET, following the same pattern as the definition delegate. The
 * constructor supplies the base class with statement text, create and store share createOrStore,
 * and loadInfo reads the single-row select. Reading a detail also loads its currency, and the
 * collection query additionally loads the parent definition and that definition's function
 * authorization. A separate query joins definitions and details to find the maximum order amount
 * that applies to a purchase order, by currency, requested date, priority category and function
 * authorization.
 */
package obvatia.dal.plant;

import obvatia.bl.customer.Currency;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.plant.EmployeeFunctionAuthDef;
import obvatia.bl.plant.EmployeeFunctionAuthDefDet;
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

/** 
 * EmployeeFunctionAuthDefDet data layer persistence delegate class.
 * This class manages the persistence of the EmployeeFunctionAuthDefDet business object.
 * <br>
*/
@Repository
public final class PDEmployeeFunctionAuthDefDet extends PersistenceDelegate<EmployeeFunctionAuthDefDet> implements IPDEmployeeFunctionAuthDefDet { 
    //ABS CLASS DESCRIPTION: Tabell med werte/funktionbehartigheter
	/**
	 *  Constructor.
	*/
	public PDEmployeeFunctionAuthDefDet() {
		// The placeholder order in these strings must match the binding in createOrStore and the
		// column reads in loadInfo and getCollection.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
	}	
	/**
	* This Method returns all EmployeeFunctionAuthDefDet records according to Query criteria.
	* @param sc selection criteria for searching
	* @return EmployeeFunctionAuthDefDet collection.
	*/
	@Override
	public ArrayList<EmployeeFunctionAuthDefDet> getCollection(SelectionCriteria sc) throws ServerArchipelException {
//ABS METHOD DESCRIPTION: List EmployeeFunctionAuthDefDet according to sc selection criteria
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmployeeFunctionAuthDefDet> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// Prefixing with AND works because the select-all text already ends in where 0=0,
				// and values are bound only when a condition was added.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<EmployeeFunctionAuthDefDet>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 is the ID, and the pre-increments read columns 2 to 6 in select-list
				// order.
				int index = 1;
				EmployeeFunctionAuthDefDet employeefunctionauthdefdet = new EmployeeFunctionAuthDefDet(id);					
				EmployeeFunctionAuthDef efad = new EmployeeFunctionAuthDef(rs.getLong(++index));
				// The parent definition is read first, then its function authorization, whose
				// reference the second call takes from the definition the first call filled. Each
				// returned detail carries both, at the cost of extra queries for every row.
				genericLoadInfo(efad);
				genericLoadInfo(efad.getEmployeeFunctionAuth());
				employeefunctionauthdefdet.setEmployeeFunctionAuthDef(efad);
				// Currency is loaded in full rather than left as an ID-only reference.
				Currency currency = new Currency(rs.getLong(++index));
                    genericLoad(currency);
                employeefunctionauthdefdet.setCurrency(currency);
				employeefunctionauthdefdet.setMaxOrderAmount(rs.getInt(++index));
				employeefunctionauthdefdet.setSystemUserID(rs.getLong(++index));
				employeefunctionauthdefdet.setTimestamp(rs.getTimestamp(++index));
				al.add(employeefunctionauthdefdet);			
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}				
    	return al;
    }
	/**
	* This method loads EmployeeFunctionAuthDefDet by EmployeeFunctionAuthDefDet ID.
	**/
	@Override
	public void loadInfo(PreparedStatement stmt, EmployeeFunctionAuthDefDet employeefunctionauthdefdet) throws Exception{
		int index = 1;
		ResultSet rs = null;
		try {
			// Expects the single-row select, whose only placeholder is the detail ID. A missing
			// row raises a SQLException with the NO_DATA_FOUND code.
			stmt.setLong(1,employeefunctionauthdefdet.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);	
			index = 2;
			// Here the parent definition is an ID-only reference, reading from column 2 since
			// column 1 is the known ID; loadDetails fills it in.
			employeefunctionauthdefdet.setEmployeeFunctionAuthDef(new EmployeeFunctionAuthDef(rs.getLong(index++)));
			Currency currency = new Currency(rs.getLong(index++));
                    genericLoad(currency);
                employeefunctionauthdefdet.setCurrency(currency);
			employeefunctionauthdefdet.setMaxOrderAmount(rs.getInt(index++));
			employeefunctionauthdefdet.setSystemUserID(rs.getLong(index++));
			employeefunctionauthdefdet.setTimestamp(rs.getTimestamp(index++));
		} finally {
			// Only the result set is closed; the statement stays with the caller.
			DbUtils.close(rs);
		}
	}
	
	@Override
	public void loadDetails(EmployeeFunctionAuthDefDet employeefunctionauthdefdet) throws ServerArchipelException{
		// Depends on loadInfo having set the definition. The second call reads the function
		// authorization reference from the definition that the first call loaded.
		genericLoad(employeefunctionauthdefdet.getEmployeeFunctionAuthDef());
		genericLoad(employeefunctionauthdefdet.getEmployeeFunctionAuthDef().getEmployeeFunctionAuth());
	}

    public long createOrStore(PreparedStatement stmt, 
                             EmployeeFunctionAuthDefDet employeefunctionauthdefdet, 
                             long sysUserID, 
                             boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// Create takes a new key from the table's ID source and stores it on the object
				// before binding it as parameter 1. A failure there is rethrown as a SQLException
				// with a localized message.
				id = getTableNextID(Transaction.getConnection(), "EMPLOYEEFUNCTIONAUTHDEFDET");
			} catch (Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"),ex );
			}
			employeefunctionauthdefdet.setID(id);
			stmt.setLong(index++, employeefunctionauthdefdet.getID());
		}
		// Definition and currency must both be set. For create, these five values fill parameters
		// 2 to 6; for store they fill 1 to 5, and the ID follows as parameter 6 for the WHERE
		// clause.
		stmt.setLong(index++, employeefunctionauthdefdet.getEmployeeFunctionAuthDef().getID());
		stmt.setLong(index++, employeefunctionauthdefdet.getCurrency().getID());
		stmt.setInt(index++, employeefunctionauthdefdet.getMaxOrderAmount());
		// User ID and timestamp come from the argument and the clock, not from the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation)
            stmt.setLong(index++, employeefunctionauthdefdet.getID());
		int rows = stmt.executeUpdate();
		// Zero rows on update means the ID no longer exists and is reported as NO_DATA_FOUND. The
		// method returns the new key on create and 0 on store.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		return id;
	}
	@Override
	public String getDBColumnByProperty(String property) {
		// Only this property is mapped, to the foreign key of the parent definition; other names
		// throw IllegalArgumentException.
		if (property.equals("employeefunctionauthdef"))
			return "EMPLOYEEFUNCTIONAUTHDEFDET.EMPLOYEEFUNCTIONAUTHDEF_ID";
		throw new IllegalArgumentException("Wrong property : " + property);
    }
	
    @Override
    public long create(PreparedStatement stmt, 
                       EmployeeFunctionAuthDefDet employeefunctionauthdefdet, 
                       long sysUserID) throws Exception {
		return createOrStore(stmt, employeefunctionauthdefdet, sysUserID, true);
	}
    @Override
    public void store(PreparedStatement stmt, 
                      EmployeeFunctionAuthDefDet employeefunctionauthdefdet, 
                      long sysUserID) throws Exception {
		createOrStore(stmt, employeefunctionauthdefdet, sysUserID, false);
	}
	
	private static String getSQLSelectAll() {
		return (" select EMPLOYEEFUNCTIONAUTHDEFDET_ID, EMPLOYEEFUNCTIONAUTHDEF_ID, CURRENCY_ID, MAXORDERAMOUNT, SYSTEMUSER_ID, TIMESTAMP " +
        " from EMPLOYEEFUNCTIONAUTHDEFDET " + 
        " where 0=0");
    }

    private static String getSQLSelectOneRecord() {
        return (" select EMPLOYEEFUNCTIONAUTHDEFDET_ID, EMPLOYEEFUNCTIONAUTHDEF_ID, CURRENCY_ID, MAXORDERAMOUNT, SYSTEMUSER_ID, TIMESTAMP " +
        " from EMPLOYEEFUNCTIONAUTHDEFDET " + 
        " where EMPLOYEEFUNCTIONAUTHDEFDET_ID = ? ");
    }

    private static String getSQLInsert() {
        return (" insert into EMPLOYEEFUNCTIONAUTHDEFDET " +
        " (EMPLOYEEFUNCTIONAUTHDEFDET_ID, EMPLOYEEFUNCTIONAUTHDEF_ID, CURRENCY_ID, MAXORDERAMOUNT, SYSTEMUSER_ID, TIMESTAMP ) " + 
        " values ( " +
        getParams(6) + 
        " )");
    }

    private static String getSQLUpdate() {
        return (" update EMPLOYEEFUNCTIONAUTHDEFDET " +
        " set  EMPLOYEEFUNCTIONAUTHDEF_ID = ?, CURRENCY_ID = ?, MAXORDERAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " + 
        " where EMPLOYEEFUNCTIONAUTHDEFDET_ID = ? ");
    }

    private static String getSQLDelete() {
        return (" delete from EMPLOYEEFUNCTIONAUTHDEFDET" +
        " where EMPLOYEEFUNCTIONAUTHDEFDET_ID = ? ");
    }

    /**
     * Reads the last writer and timestamp of one detail row and locks it with FOR UPDATE until the
     * transaction ends.
     */
    private static String getLockAndGetUpdateInfo() {
        return (" select SYSTEMUSER_ID, TIMESTAMP from EMPLOYEEFUNCTIONAUTHDEFDET where EMPLOYEEFUNCTIONAUTHDEFDET_ID = ? for update ");
    }

	@Override
	public EmployeeFunctionAuthDefDet getAuthDetPerAuthDefOrderPO(long employeeFunctionAuthDefID, PurchaseOrderHeader poh) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		EmployeeFunctionAuthDefDet auth = null;
		try {
			// Joins each definition to its details and keeps a row only when four conditions hold.
			// The detail currency must be the order's currency, and the definition must have
			// started on or before the requested date. Its priority category must be the order's
			// purchase category or the fixed value 1, and its function authorization must match
			// the passed ID. Sorting by start date descending puts the latest applicable
			// definition first.
			String sqlStatement = "select EFAD.AUTHORIZATIONTYPE, EFAD.PERIODDEFINITION, EFADD.MAXORDERAMOUNT " +
								  "from EMPLOYEEFUNCTIONAUTHDEF EFAD, EMPLOYEEFUNCTIONAUTHDEFDET EFADD " +
								  "where EFAD.EMPLOYEEFUNCTIONAUTHDEF_ID = EFADD.EMPLOYEEFUNCTIONAUTHDEF_ID " +
								  "and EFADD.CURRENCY_ID = ? and EFAD.STARTDATE <= ? " +
								  "and (EFAD.ORDERPRIORITYCATEGORY = ? or EFAD.ORDERPRIORITYCATEGORY = ?)" +
								  "and EFAD.EMPLOYEEFUNCTIONAUTH_ID = ? order by EFAD.STARTDATE desc ";
			
			stmt = con.prepareStatement(sqlStatement);
			
			int idx = 1;      
			// A missing currency or order priority on the header fails here and goes to the
			// exception handler.
			stmt.setLong(idx++, poh.getCurrency().getID());
			stmt.setDate(idx++, poh.getRequestedDate());
			stmt.setInt(idx++, poh.getOrderPriority().getPurchaseCategory());
			// The second category placeholder is fixed to 1, so definitions of that category match
			// orders of any purchase category.
			stmt.setInt(idx++, 1);
			// The argument is compared with EFAD.EMPLOYEEFUNCTIONAUTH_ID.
			stmt.setLong(idx++, employeeFunctionAuthDefID);
			rs = stmt.executeQuery();
			// Only the first row is read. For example, with definitions starting on days 10 and 20
			// and an order requested on day 15, the day-20 one is filtered out and the day-10 one
			// is used. Rows sharing the latest start date come back in no defined order.
			if (rs.next()){
				idx = 1;
				// The result is a new detail without an ID, holding only the authorization type,
				// period definition and maximum amount. It is attached to a definition object
				// built from the passed ID.
				auth = new EmployeeFunctionAuthDefDet();
				auth.setEmployeeFunctionAuthDef(new EmployeeFunctionAuthDef(employeeFunctionAuthDefID));
				auth.getEmployeeFunctionAuthDef().setAuthorizationType(rs.getInt(idx++));				
				auth.getEmployeeFunctionAuthDef().setPeriodDefinition(rs.getInt(idx++));
				auth.setMaxOrderAmount(rs.getInt(idx++));
				
			}
		} catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Null when no definition applies, or when an exception was handled without being
        // rethrown.
        return auth;
	}
}
