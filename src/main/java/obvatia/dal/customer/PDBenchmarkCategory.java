/*
 * Maps BenchmarkCategory objects to BENCHMARKCATEGORY rows, each holding a code, a description and
 * the user and time of its last write. The constructor supplies the base class's insert, select,
 * update and delete SQL. create, store and loadInfo bind those statements' parameters in column
 * order, while getCollection runs its own select with an optional filter. create takes its key
 * from getTableNextID before inserting and writes it back into the object. Filter property names
 * become table-qualified column names through getDBColumnByPropertyName.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.BenchmarkCategory;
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
 * The PDBENCHMARKCATEGORY is a DAL object for the BENCHMARKCATEGORY table
 */
@Repository
public final class PDBenchmarkCategory extends
        PersistenceDelegate<BenchmarkCategory> implements IPDBenchmarkCategory {

    public PDBenchmarkCategory() {
        // Five placeholders in column order: ID, code, description, user, timestamp.
        CREATE = "INSERT INTO BENCHMARKCATEGORY (BENCHMARKCATEGORY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values ("
                + getParams(5) + ")";
        LOAD = "SELECT BENCHMARKCATEGORY_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP FROM BENCHMARKCATEGORY WHERE BENCHMARKCATEGORY_ID = ? ";
        STORE = "UPDATE BENCHMARKCATEGORY SET  CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  WHERE BENCHMARKCATEGORY_ID = ? ";
        REMOVE = "DELETE FROM BENCHMARKCATEGORY WHERE BENCHMARKCATEGORY_ID = ? ";
    }

    /**
     * Binds the SET values first and the ID last for the where clause; a zero row count means the
     * category does not exist and raises NO_DATA_FOUND as the SQLException vendor code.
     */
    @Override
    public void store(PreparedStatement stmt, BenchmarkCategory obj, long sysUserID) throws Exception {
        BenchmarkCategory benchmark = obj;
        int index = 1;
        stmt.setString(index++, benchmark.getCode());
        stmt.setString(index++, benchmark.getDescription());
        stmt.setLong(index++, sysUserID);
        // The stored time comes from this server's clock at write time, not from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setLong(index++, obj.getID());
        // execute
        int rows = stmt.executeUpdate();
        if (rows == 0) {
            throw new SQLException("", "",
                    ExceptionHandlerServer.NO_DATA_FOUND);
        }

    }

    /**
     * Lists the categories matching the criteria, or all of them when getSQLWhere returns null.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = "SELECT BENCHMARKCATEGORY_ID, CODE, DESCRIPTION ,SYSTEMUSER_ID, TIMESTAMP   FROM BENCHMARKCATEGORY ";

            // create the whole statement
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The base query ends with a space, so WHERE is appended directly.
                sqlStatement = sqlStatement.concat("WHERE " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            int index;
            rs = stmt.executeQuery();
            al = new ArrayList<BenchmarkCategory>(rs.getFetchSize());
            // go through the result collection, every row corresponds with an
            // ID

            while (rs.next()) {
                index = 1;
                // Columns are read in the select's order, and the ID goes to the constructor.
                BenchmarkCategory benchmark = new BenchmarkCategory(rs
                        .getLong(index++));
                benchmark.setCode(rs.getString(index++));
                benchmark.setDescription(rs.getString(index++));
                benchmark.setSystemUserID(rs.getLong(index++));
                benchmark.setTimestamp(rs.getTimestamp(index++));

                al.add(benchmark);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Expects the LOAD statement. It binds the ID and fills the other fields from columns 2 to 5,
     * leaving the ID untouched.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, BenchmarkCategory obj) throws Exception {
        ResultSet rs = null;
        try {
            BenchmarkCategory benchmark = obj;
            stmt.setLong(1, benchmark.getID());
            int index = 2;
            rs = stmt.executeQuery();
            if (rs.next()) {
                benchmark.setCode(rs.getString(index++));
                benchmark.setDescription(rs.getString(index++));
                benchmark.setSystemUserID(rs.getLong(index++));
                benchmark.setTimestamp(rs.getTimestamp(index++));

            } else {
                // A missing row raises an SQLException carrying NO_DATA_FOUND as its vendor code.
                throw new SQLException("", "",
                        ExceptionHandlerServer.NO_DATA_FOUND);
            }
        } finally {
            DbUtils.close(rs);
        }

    }

    /**
     * Empty override: no detail data is loaded for a category.
     */
    @Override
    public void loadDetails(BenchmarkCategory obj)
            throws ServerArchipelException {

    }

    /**
     * The ID is fetched on the transaction's connection and set on the object before the insert
     * runs, so if getTableNextID returns 42, both the new row and obj carry 42.
     */
    @Override
    public long create(PreparedStatement stmt, BenchmarkCategory obj, long sysUserID) throws Exception {
        BenchmarkCategory benchmark = obj;
        long id = 0;
        id = getTableNextID(Transaction.getConnection(), "BENCHMARKCATEGORY");
        stmt.setLong(1, id);
        obj.setID(id);
        stmt.setString(2, benchmark.getCode());
        stmt.setString(3, benchmark.getDescription());
        stmt.setLong(4, sysUserID);
        stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
        // execute
        stmt.execute();
        return id;

    }

	/**
	 * Empty overrides: nothing runs before a category is created or stored.
	 */
	@Override
	protected void actionsBeforeCreatePO(BenchmarkCategory obj)
			throws ServerArchipelException {
		
	}

	@Override
	protected void actionsBeforeStorePO(BenchmarkCategory obj)
			throws ServerArchipelException {
		
	}

	/**
	 * Maps a filter property to its column: "code" gives BENCHMARKCATEGORY.CODE and "description"
	 * gives BENCHMARKCATEGORY.DESCRIPTION. Any other name, null included, throws
	 * IllegalArgumentException.
	 */
	public static String getDBColumnByPropertyName(String propertyName) {
        if ("code".equals(propertyName)) {
            return "BENCHMARKCATEGORY.CODE";
        }
        if ("description".equals(propertyName)) {
            return "BENCHMARKCATEGORY.DESCRIPTION";
        }
        throw new IllegalArgumentException("Wrong property : " + propertyName);
    }

    /**
     * Overrides the inherited lookup by delegating to the static mapping.
     */
    @Override
	public String getDBColumnByProperty(String propertyName) {
        return getDBColumnByPropertyName(propertyName);
    }
}
