/*
 * Maps a state's tax rates to STATESTAXRATE rows, each identified by STATES_ID and TAXTYPE
 * together. The constructor replaces the inherited SQL strings with this table's, and loadAll
 * reads every rate of one state into StatesTaxRate objects.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.StatesTaxRate;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Description:
 * persistence delegate for  <code>StatesTaxRate</code>
 */
@Repository
public final class PDStatesTaxRate extends PDTaxRate<StatesTaxRate> implements IPDStatesTaxRate {

    /**
     * Class constructor.
     */
    public PDStatesTaxRate() {

        // The strings below are assigned after super(), so they override any that the parent
        // constructor sets.
        super();

        // STATES_ID and TAXTYPE come last because they form the update's key.
        STORE= "update STATESTAXRATE set STARTDATETAXRATE = ?, OLDTAXRATE = ?, NEWTAXRATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
                "where STATES_ID = ? and TAXTYPE = ? ";

        REMOVE = "delete from STATESTAXRATE where STATES_ID = ? and TAXTYPE = ? ";

        CREATE = "insert into STATESTAXRATE (STATES_ID, TAXTYPE, STARTDATETAXRATE, OLDTAXRATE, NEWTAXRATE, " +
                "SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?, ?) ";

        LOAD = "select STATES_ID, TAXTYPE, STARTDATETAXRATE, OLDTAXRATE, NEWTAXRATE, SYSTEMUSER_ID, TIMESTAMP " +
                "from STATESTAXRATE where STATES_ID = ? ";
    }


    /**
     *  Loads statesTaxRates specified by the id.
     *
     *  @param      parentID   states ID
     *  @return     an ArrayList of statesTaxRate objects
     */
    @Override
    public ArrayList<StatesTaxRate> loadAll(long parentID) throws ServerArchipelException {

        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList<StatesTaxRate> al = null;


        try {

            stmtLoadAll = con.prepareStatement(LOAD);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();

            // No matching rows give an empty list, not null.
            al = new ArrayList<StatesTaxRate>() ;

            while (rs.next()) {

                // Column 1 is STATES_ID, so every rate takes its parent state's id as its own id,
                // and TAXTYPE tells one state's rates apart.
                long id = rs.getLong(1);
                StatesTaxRate taxrate = new StatesTaxRate(id);
                taxrate.setTaxType(rs.getInt(2));
                // getDate keeps only the date part of STARTDATETAXRATE.
                taxrate.setStartDateTaxRate(rs.getDate(3));
                taxrate.setOldTaxRate(rs.getDouble(4));
                taxrate.setNewTaxRate(rs.getDouble(5));
                taxrate.setSystemUserID(rs.getLong(6));
                taxrate.setTimestamp(rs.getTimestamp(7));
                al.add(taxrate);
            }

        } catch (Exception e) {

            ExceptionHandlerServer.handle(e);

        } finally {
            DbUtils.close(rs, stmtLoadAll);
        }

        return al;
    }

}
