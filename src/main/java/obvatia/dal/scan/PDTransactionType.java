/*
 * Reads and writes transaction types in the TRANSACTIONTYPE table, with their per-language
 * descriptions handled by a DescriptionObjectPDHelper. The constructor fills the inherited CREATE,
 * STORE, LOAD and REMOVE statements, and their parameter order must match the bind order in
 * loadInfo and createOrStore. create and store both go through createOrStore, which writes the
 * main row first and then the descriptions. getCollection turns two pseudo-conditions into
 * subqueries and adds the remaining criteria as a bound WHERE clause.
 * findTransactionTypesForUHFScans returns only ids and descriptions in one language for one plant.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.TransactionType;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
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
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDTransactionType extends PersistenceDelegate<TransactionType> implements IPDTransactionType {

    /**
     * Shared by every load and store in this class; it reads and writes description rows keyed by
     * the transaction type id.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDTransactionType(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        // CREATE binds the id first, but STORE binds it last in its where clause. LOAD's column
        // order gives the indexes 2 to 5 that loadInfo reads.
        CREATE = "insert into TRANSACTIONTYPE (transactiontype_id, factorydescription, systemuser_id, timestamp,legacytransactioncode) values (?, ?, ?, ?,?)";
        STORE = "update TRANSACTIONTYPE set factorydescription = ?, systemuser_id = ?, timestamp = ?, legacytransactioncode = ?   where transactiontype_id = ?";
        LOAD = "select transactiontype_id, factorydescription, systemuser_id, timestamp, legacytransactioncode from TRANSACTIONTYPE where transactiontype_id = ? ";
        REMOVE = "delete from TRANSACTIONTYPE where transactiontype_id = ?";
    }

    @PostConstruct
    public void postConstruct() {
        // Runs after injection, so the helper has its description table name before any
        // description is loaded or stored.
        pdDescriptionObject.initialize("TRANSACTIONTYPE_DESC");
    }

    @Override
    public ArrayList<TransactionType> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<TransactionType> al = null;

        try {
            // A null criteria object means no filter; a fresh one lets the pseudo-condition
            // lookups below run without null checks.
            if (sc == null) {
                sc = new SelectionCriteria();
            }
            // "0=0" is always true, so every filter can be appended with " AND " without checking
            // whether it is the first.
            String sqlStatement =
                    "SELECT TT.TRANSACTIONTYPE_ID, TT.FACTORYDESCRIPTION, TT.SYSTEMUSER_ID, TT.TIMESTAMP, TT.LEGACYTRANSACTIONCODE FROM TRANSACTIONTYPE TT WHERE 0=0 ";
            // "filterForRIS" is a pseudo-condition: keep only types used in residential item scans
            SelectionCriteria.ConditionObject filterForRIS = sc.getConditionForField(
                    "filterForRIS");
            if (filterForRIS != null) {
                sqlStatement = sqlStatement.concat(
                        " AND TT.transactiontype_id in (select distinct transactiontype_id from residentialitemscan)");
                // Removed so that only real column conditions reach getSQLWhere and
                // doBindVariables.
                sc.removeCondition(filterForRIS);
            }
            // "noCleanUp" is a pseudo-condition: skip types configured for clean-up in the current plant
            SelectionCriteria.ConditionObject noCleanUp = sc.getConditionForField("noCleanUp");
            if (noCleanUp != null) {
            	// The plant id is a long written straight into the SQL text; only the conditions
            	// left in sc are bound as parameters.
            	long plantId = getSession().getCurrentBusinessUnit().getPlant().getID();

                sqlStatement = sqlStatement.concat(
                        " AND not TT.transactiontype_id in (select distinct transactiontype_id from cleanupscanconfiguration WHERE plant_id = " + plantId + ")");
                sc.removeCondition(noCleanUp);
            }			
            // A null result means no conditions remain, so binding is skipped below.
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the starting capacity; the list grows as rows are added.
            al = new ArrayList<TransactionType>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                TransactionType transactiontype = new TransactionType(id);
                transactiontype.setFactoryDescription(rs.getString(2));
                transactiontype.setSystemUserID(rs.getLong(3));
                transactiontype.setTimestamp(rs.getTimestamp(4));
                transactiontype.setLegacyCode(rs.getString(5));
                // Each row triggers its own description lookup, so N types cost N extra loads.
                transactiontype.setAllDescriptions(pdDescriptionObject
                        .loadDescriptions(transactiontype.getID()));
                al.add(transactiontype);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, TransactionType po)
            throws Exception {
        ResultSet rs = null;
        try {
            TransactionType transactiontype = po;
            stmt.setLong(1, transactiontype.getID());
            rs = stmt.executeQuery();
            // A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND,
            // with empty reason and state.
            if (!rs.next())
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

            // Column 1 (the id) is not read, because po already carries it.
            transactiontype.setFactoryDescription(rs.getString(2));
            transactiontype.setSystemUserID(rs.getLong(3));
            transactiontype.setTimestamp(rs.getTimestamp(4));
            transactiontype.setLegacyCode(rs.getString(5));
            transactiontype.setAllDescriptions(pdDescriptionObject
                    .loadDescriptions(transactiontype.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    @SuppressWarnings("resource")
    public long createOrStore(PreparedStatement stmt, PersistentObject po,
            long sysUserID, boolean createOperation) throws Exception {
        // Stays 0 on update; store ignores the return value.
        long id = 0;
        int index = 1;
        TransactionType transactiontype = (TransactionType) po;

        if (createOperation) {
            // The new id is fetched before the insert and bound first, matching CREATE's column
            // order.
            id = getTableNextID(Transaction.getConnection(), "TRANSACTIONTYPE");
            stmt.setLong(index++, id);
        }
        stmt.setString(index++, transactiontype.getFactoryDescription());
        stmt.setLong(index++, sysUserID);
        // The timestamp is always the current time, whatever the object holds.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, transactiontype.getLegacyCode());
        if (!createOperation) {
            // Bound last to fill STORE's where clause.
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update that touches zero rows means the id does not exist; inserts are not checked
        // this way.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Descriptions are written after the main row. For a create they use the newly generated
        // id, because the object was built without it.
        if (createOperation) {
            pdDescriptionObject.storeDescriptions(id, sysUserID,
                    transactiontype.getAllDescriptions());
        } else {
            pdDescriptionObject.storeDescriptions(transactiontype.getID(),
                    sysUserID, transactiontype.getAllDescriptions());
        }
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, TransactionType po,
            long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, TransactionType po, long sysUserID)
            throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

	@Override
	public String getDBColumnByProperty(String property) {
		// Only TRANSACTIONTYPE_ID is mapped, using the TT alias from getCollection's FROM clause;
		// any other property throws IllegalArgumentException.
		if (property.equals("TRANSACTIONTYPE_ID"))
			return "TT.TRANSACTIONTYPE_ID";

		throw new IllegalArgumentException("Wrong property : " + property);
	}


    @Override
    public List<TransactionType> findTransactionTypesForUHFScans(long plantID, long languageID) throws ServerArchipelException {
        List<TransactionType> transactionTypes = new ArrayList<>();
        TransactionType transactionType = null;
        
        // Selects types seen in the last day (SYSDATE - 1) at UHF-monitor workstations of the
        // plant, unioned with the unattended-scan type of that plant's monitor workstations that
        // have a UHF concentrator. NVL falls back to FACTORYDESCRIPTION when no description exists
        // in the language. Parameters: 1 is the language, 2 and 3 are the plant.
        String sql =
                "SELECT TT.TRANSACTIONTYPE_ID,\r\n" + 
                "       NVL((SELECT TTD.DESCRIPTION\r\n" + 
                "             FROM TRANSACTIONTYPE_DESC TTD\r\n" + 
                "            WHERE TTD.TRANSACTIONTYPE_ID = TT.TRANSACTIONTYPE_ID\r\n" + 
                "              AND TTD.LANGUAGE_ID = ?),\r\n" + 
                "           TT.FACTORYDESCRIPTION) DESCRIPTION\r\n" + 
                "  FROM TRANSACTIONTYPE TT\r\n" + 
                " WHERE TT.TRANSACTIONTYPE_ID IN\r\n" + 
                "       (SELECT DISTINCT S.TRANSACTIONTYPE_ID\r\n" + 
                "          FROM SCAN S JOIN WORKSTATION W ON W.CODE = S.SCANSTATION \r\n" + 
                "         WHERE S.SCANTIMESTAMP > SYSDATE - 1 \r\n" + 
                "           AND W.SHOWATUHFMONITOR = 'Y'\r\n" + 
                "           AND W.PLANT_ID = ?\r\n" + 
                "        UNION\r\n" + 
                "        SELECT DISTINCT W.UNATTENDEDSCANTRANSACTTYPE_ID \r\n" + 
                "          FROM WORKSTATION W \r\n" + 
                "         WHERE W.PLANT_ID = ? \r\n" + 
                "\t\t\t\t\tAND W.UHFCONCENTRATOR_ID is not null \r\n" + 
                "           AND W.SHOWATUHFMONITOR = 'Y') \r\n";
        
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(sql);
            // Bind order follows the placeholders: the language in the description subquery, then
            // the plant in each half of the union.
            stmt.setLong(1, languageID);
            stmt.setLong(2, plantID);
            stmt.setLong(3, plantID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Only the id and description are filled; the other fields keep their defaults.
                transactionType = new TransactionType(rs.getLong(1));
                transactionType.setDescription(rs.getString(2));
                transactionTypes.add(transactionType);
            }
        } catch (Exception e) {
            // The list is created up front, so a handled failure returns the rows read so far, or
            // an empty list.
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return transactionTypes;
	}
}
