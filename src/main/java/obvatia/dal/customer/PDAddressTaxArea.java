/*
 * Reads and writes the tax area assigned to one address in ADDRESSTAXAREAID, where ADDRESS_ID is
 * the AddressTaxArea's ID. The constructor fills in the base class's SQL strings. create and store
 * share createOrStore for parameter binding, and loadInfo and getCollection share readFromRS, so
 * both queries must return their columns in the same order from TAXAREAID onward. Each write
 * stamps the acting user and the current time. When the object is marked for manual setting, a
 * write also records who set the tax area by hand.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.AddressTaxArea;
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
import java.time.LocalDateTime;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDAddressTaxArea extends PersistenceDelegate<AddressTaxArea> implements IPDAddressTaxArea {

	public PDAddressTaxArea() {
		// The ADDRESS_ID is supplied by the caller and not generated, and the seven placeholders
		// match the seven listed columns in order.
		CREATE = "insert into ADDRESSTAXAREAID ( ADDRESS_ID, TAXAREAID, MANUALLYSETSYSTEMUSER_ID, MANUALLYSETTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP, CONFIDENCEINDICATOR ) values ( "
				+ getParams(7) + " )";
		STORE = "update ADDRESSTAXAREAID set TAXAREAID = ?, MANUALLYSETSYSTEMUSER_ID = ?, MANUALLYSETTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, CONFIDENCEINDICATOR = ? where ADDRESS_ID = ? ";
		REMOVE = "delete from ADDRESSTAXAREAID where ADDRESS_ID = ? ";
		// The left join keeps rows that have no manual user; USERNAME and FULLNAME then come back
		// null, which readFromRS checks.
		LOAD = "select atai.ADDRESS_ID, atai.TAXAREAID, atai.MANUALLYSETSYSTEMUSER_ID, atai.MANUALLYSETTIMESTAMP, su.USERNAME, su.FULLNAME, atai.SYSTEMUSER_ID, atai.TIMESTAMP, atai.CONFIDENCEINDICATOR  from ADDRESSTAXAREAID atai left join SYSTEMUSER su on su.SYSTEMUSER_ID = atai.MANUALLYSETSYSTEMUSER_ID where ADDRESS_ID = ? ";
		// Locks the address's row for the rest of the transaction and returns the user and time of
		// its last update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ADDRESSTAXAREAID where ADDRESS_ID = ? for update ";;
		
	}

    /**
     * Lists rows matching the criteria; the 'where 0 = 0' clause lets the optional filter always
     * be appended with AND.
     */
    @Override
    public ArrayList<AddressTaxArea> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        int index;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<AddressTaxArea> al = null;
        try {
            // same column layout as LOAD, which readFromRS expects
            String sqlStatement = " select ADDRESS_ID, TAXAREAID, MANUALLYSETSYSTEMUSER_ID, MANUALLYSETTIMESTAMP, "
                    + "(select su.USERNAME from SYSTEMUSER su where su.SYSTEMUSER_ID = ADDRESSTAXAREAID.MANUALLYSETSYSTEMUSER_ID), "
                    + "(select su.FULLNAME from SYSTEMUSER su where su.SYSTEMUSER_ID = ADDRESSTAXAREAID.MANUALLYSETSYSTEMUSER_ID), "
                    + "SYSTEMUSER_ID, TIMESTAMP, CONFIDENCEINDICATOR "
                    + "from ADDRESSTAXAREAID where 0 = 0";
            // create the whole statement
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }

            stmt = con.prepareStatement(sqlStatement);
            // Binding happens only when there is a filter, because the base query itself has no
            // placeholders.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();

            // go through the result collection
            al = new ArrayList<AddressTaxArea>(rs.getFetchSize());
            while (rs.next()) {
                index = 1;
                AddressTaxArea addressTaxArea = new AddressTaxArea();
                // set the ID first
                addressTaxArea.setID(rs.getLong(index++));

                // Column 1 held the ID, so readFromRS starts at column 2.
                readFromRS(rs, index, addressTaxArea);

                al.add(addressTaxArea);

            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

	@Override
	public void loadInfo(PreparedStatement stmt, AddressTaxArea addressTaxArea)
			throws SQLException, ServerArchipelException {

        int index = 1;
        ResultSet rs = null;

        try {
            // Parameter 1 is the ADDRESS_ID in LOAD's where clause.
            stmt.setLong(1, addressTaxArea.getID());

            rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 1 repeats the ID already on the object, so reading begins at column 2.
                index = 2;
                readFromRS(rs, index, addressTaxArea);

            }else{
                // A missing address row is reported as an SQLException whose vendor code is
                // NO_DATA_FOUND, not as an empty result.
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

        }finally{
            DbUtils.close(rs);
        }
		
	}

    /**
     * Reads one column per step from the given index; starting at 2 the columns are tax area,
     * manual user ID, manual time, username, full name, last user, last time, confidence, ending
     * at column 9.
     */
    private void readFromRS(ResultSet rs, int index, AddressTaxArea addressTaxArea) throws SQLException {
        addressTaxArea.setTaxAreaID(rs.getString(index++));
        addressTaxArea.setManuallySetSystemUserID(rs.getLong(index++));
        addressTaxArea.setManuallySetTimestamp(rs.getTimestamp(index++));
        String manuallySetSystemUser = rs.getString(index++);
        // FULLNAME is read only inside this branch, so the else branch must still step past its
        // column, or every later value would shift by one. A non-null username gives text such as
        // "Set by: jdoe - John Doe at: " followed by the formatted manual time.
        if (!rs.wasNull()){
            addressTaxArea.setManuallySetSysUserInfo("Set by: "+manuallySetSystemUser+" - "+rs.getString(index++)+" at: "+addressTaxArea.dateFormat.format(addressTaxArea.getManuallySetTimestamp()));
        }else{
            index++;
        }
        addressTaxArea.setSystemUserID(rs.getLong(index++));
        addressTaxArea.setTimestamp(rs.getTimestamp(index++));
        addressTaxArea.setConfidenceIndicator(rs.getInt(index));
    }

    @Override
	public long create(PreparedStatement stmt, AddressTaxArea addressTaxArea, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, addressTaxArea, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, AddressTaxArea addressTaxArea,
			long sysUserID) throws SQLException {
		createOrStore(stmt, addressTaxArea, sysUserID, false);
		
	}

	private long createOrStore(PreparedStatement stmt, AddressTaxArea addressTaxArea,
			long sysUserID, boolean createOperation) throws SQLException {
		// Returns the object's existing ID unchanged; no key is generated here.
		long id = addressTaxArea.getID();
		int index = 1;
		// On create the key is the first insert column, while on store it is the last parameter,
		// bound below for the where clause.
		if(createOperation){
			stmt.setLong(index++, addressTaxArea.getID());
		}
		
		stmt.setString(index++, addressTaxArea.getTaxAreaID());
		// One timestamp serves as both the manual time and the update time, so the two match
		// exactly.
		Timestamp currentTimestamp = Timestamp.valueOf(LocalDateTime.now());
		// When the object is not marked manual, the manual user is stored as 0 and the manual time
		// as null, which on update clears any earlier manual marking.
		stmt.setLong(index++, addressTaxArea.isMarkedToSetManually()?sysUserID:0);
		stmt.setTimestamp(index++, addressTaxArea.isMarkedToSetManually()?currentTimestamp:null);
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, currentTimestamp);
		stmt.setInt(index++, addressTaxArea.getConfidenceIndicator());
		if(!createOperation){
			stmt.setLong(index, addressTaxArea.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update that matches no row is an error; the insert's row count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "",
					ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

}
