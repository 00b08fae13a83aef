package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.uhf.UhfReaderBrand;
import obvatia.bl.uhf.UhfReaderModel;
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
 * Persistence Delegate for UhfReaderModel data (project archipel)
 *
 */
@Repository
public final class PDUhfReaderModel extends PersistenceDelegate<UhfReaderModel> implements IPDUhfReaderModel {

    /**
     * The four statements are set once here; their parameter order must match what createOrStore
     * and loadInfo bind, so a column added to one must be added to all.
     */
    public PDUhfReaderModel() {
        super();
        CREATE = getSQLInsert();
        STORE = getSQLUpdate();
        REMOVE = getSQLDelete();
        LOAD = getSQLSelectOneRecord();
    }

    /**
     * Return list of registered uhf reader models
     * @param sc selection criteria for those models
     * @return a list with the results
     * @throws ServerArchipelException any exception
     */
    @Override
    public ArrayList<UhfReaderModel> getCollection(SelectionCriteria sc)
            throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<UhfReaderModel> al = null;
        try {
            // The inner join drops any model whose brand row is missing, so such models never
            // appear in the collection.
            String sqlStatement = " SELECT m.uhfreadermodel_id, m.modelnumber, m.name, m.uhfreaderbrand_id, m.maxsensitivity, m.systemuser_id, m.timestamp \n"
                    + "        , b.brandnumber, b.name \n"
                    + " FROM uhfreadermodel m, uhfreaderbrand b \n"
                    + " WHERE m.uhfreaderbrand_id = b.uhfreaderbrand_id ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                // The filter is appended with AND because the base query already has a WHERE
                // clause for the join.
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            // Variables are bound only when a filter was added; binding against a statement with
            // no placeholders would fail.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint; the list still grows to hold every row, and
            // an empty result gives an empty list.
            al = new ArrayList<UhfReaderModel>(rs.getFetchSize());
            while (rs.next()) {
                int index = 1;
                UhfReaderModel uhfReaderModel = new UhfReaderModel(rs.getLong(index++));
                uhfReaderModel.setModelNumber(rs.getLong(index++));
                uhfReaderModel.setName(rs.getString(index++));
                uhfReaderModel.setUhfBrand(new UhfReaderBrand(rs.getLong(index++)));
                uhfReaderModel.setMaxSensitivity(rs.getLong(index++));
                uhfReaderModel.setSystemUserID(rs.getLong(index++));
                uhfReaderModel.setTimestamp(rs.getTimestamp(index++));
                // Brand columns come after the seven model columns, so reading them at indexes 8
                // and 9 depends on the select order above.
                uhfReaderModel.getUhfBrand().setBrandNumber(rs.getLong(index++));
                uhfReaderModel.getUhfBrand().setName(rs.getString(index++));
                al.add(uhfReaderModel);
            }
        } catch (Exception e) {
            // When the handler does not rethrow, the method returns null or a partly filled list,
            // so callers must allow for both.
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return al;
    }

    /**
     * Load info data from database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @throws Exception any exception
     */
    @Override
    public void loadInfo(PreparedStatement stmt, UhfReaderModel po) throws Exception {
        int index = 1;
        UhfReaderModel uhfReaderModel = po;
        ResultSet rs = null;
        try {
            // The single placeholder of LOAD is the model id; a missing row raises NO_DATA_FOUND
            // instead of leaving the object unchanged.
            stmt.setLong(1, uhfReaderModel.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Reading starts at column 2 because column 1 is the id that was just bound.
            index = 2;
            uhfReaderModel.setModelNumber(rs.getLong(index++));
            uhfReaderModel.setName(rs.getString(index++));
            // Only the brand id is set here; loadDetails fills in the rest of the brand.
            uhfReaderModel.setUhfBrand(new UhfReaderBrand(rs.getLong(index++)));
            uhfReaderModel.setMaxSensitivity(rs.getLong(index++));
            uhfReaderModel.setSystemUserID(rs.getLong(index++));
            uhfReaderModel.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * Loads all details for a particular object including details
     * @param po the persistent object
     * @throws ServerArchipelException any exception
     */
    @Override
    public void loadDetails(UhfReaderModel po) throws ServerArchipelException {
        UhfReaderModel uhfcollar = po;
        // The brand must already carry its id, so this depends on loadInfo or getCollection having
        // run first.
        genericLoadInfo(uhfcollar.getUhfBrand());
    }

    /**
     * The main create or store delegate
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @param createOperation true if it is a create operation, false otherwise
     * @throws Exception any exception
     * @return the id
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
        long id = 0;
        int index = 1;
        UhfReaderModel uhfReaderModel = (UhfReaderModel) po;
        // On create the new id fills the first placeholder of the insert, which shifts every other
        // value one position to the right.
        if (createOperation) {
            try {
                id = getTableNextID(Transaction.getConnection(), "UHFREADERMODEL");
            } catch (Exception ex) {
                // Failing to get an id aborts before anything is bound or executed.
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            uhfReaderModel.setID(id);
            stmt.setLong(index, uhfReaderModel.getID());
            index++;
        }
        stmt.setLong(index++, uhfReaderModel.getModelNumber());
        stmt.setString(index++, uhfReaderModel.getName());
        stmt.setLong(index++, uhfReaderModel.getUhfBrand().getID());
        stmt.setLong(index++, uhfReaderModel.getMaxSensitivity());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is the application server clock at write time, not a value taken
        // from the object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            // On update the id binds the last placeholder, the WHERE clause, after the six SET
            // values.
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // An update touching no rows means the record is gone, so it is reported as NO_DATA_FOUND;
        // an insert always returns the new id.
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        return id;
    }

    /**
     * create the mentioned object in the database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @throws Exception any exception
     * @return the id
     */
    @Override
    public long create(PreparedStatement stmt, UhfReaderModel po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    /**
     * store the mentioned object in the database
     * @param stmt the prepared statement
     * @param po the persistent object
     * @param sysUserID the system user id
     * @throws Exception any exception
     */
    @Override
    public void store(PreparedStatement stmt, UhfReaderModel po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }

    private static String getSQLSelectOneRecord() {
        return " select UHFREADERMODEL_ID, MODELNUMBER, NAME, UHFREADERBRAND_ID, MAXSENSITIVITY, SYSTEMUSER_ID, TIMESTAMP "
                + " from UHFREADERMODEL "
                + " where UHFREADERMODEL_ID = ? ";
    }

    private static String getSQLInsert() {
        return " insert into UHFREADERMODEL "
                + " (UHFREADERMODEL_ID, MODELNUMBER, NAME, UHFREADERBRAND_ID, MAXSENSITIVITY, SYSTEMUSER_ID, TIMESTAMP ) "
                + " values ( "
                + getParams(7)
                + " )";
    }

    private static String getSQLUpdate() {
        return " update UHFREADERMODEL "
                + " set "
                + " MODELNUMBER = ?, NAME = ?, UHFREADERBRAND_ID = ?, MAXSENSITIVITY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
                + " where UHFREADERMODEL_ID = ? ";
    }

    private static String getSQLDelete() {
        return " delete from UHFREADERMODEL where UHFREADERMODEL_ID = ? ";
    }

    /**
     * Return the unique uhf reader model
     * @param brandNumber the brand number
     * @param modelNumber the model number
     * @param createIfNotExists true if the object has to be created in the db in case it does not exist, false otherwise
     * @return the unique uhf reader model or null
     * @throws ServerArchipelException any specific exception
     */
    @Override
    public UhfReaderModel getUniqueUhfReaderModel(long brandNumber, long modelNumber, boolean createIfNotExists) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        UhfReaderModel uhfReaderModel = null;
        try {
            String sqlStatement =
                    "SELECT um.uhfreadermodel_id, um.modelnumber, um.name, um.uhfreaderbrand_id, um.maxsensitivity, um.systemuser_id, um.timestamp \n"
                    + "       , ub.brandnumber, ub.name, ub.systemuser_id, ub.timestamp \n"
                    + "FROM uhfreadermodel um, uhfreaderbrand ub \n"
                    + "WHERE um.uhfreaderbrand_id = ub.uhfreaderbrand_id \n"
                    + "      AND um.modelnumber = ? \n"
                    + "      AND ub.brandnumber = ? \n";
            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            stmt.setLong(idx++, modelNumber);
            stmt.setLong(idx++, brandNumber);
            
            rs = stmt.executeQuery();
            // Only the first matching row is used; if several models share these numbers, the rest
            // are ignored.
            if (rs.next()) {
                idx = 1;
                uhfReaderModel = new UhfReaderModel(rs.getLong(idx++));
                uhfReaderModel.setModelNumber(rs.getLong(idx++));
                uhfReaderModel.setName(rs.getString(idx++));
                uhfReaderModel.setUhfBrand(new UhfReaderBrand(rs.getLong(idx++)));
                uhfReaderModel.setMaxSensitivity(rs.getLong(idx++));
                uhfReaderModel.setSystemUserID(rs.getLong(idx++));
                uhfReaderModel.setTimestamp(rs.getTimestamp(idx++));

                uhfReaderModel.getUhfBrand().setBrandNumber(rs.getLong(idx++));
                uhfReaderModel.getUhfBrand().setName(rs.getString(idx++));
                uhfReaderModel.getUhfBrand().setSystemUserID(rs.getLong(idx++));
                uhfReaderModel.getUhfBrand().setTimestamp(rs.getTimestamp(idx++));
            } else if (createIfNotExists) {
                // The first statement is closed before it is replaced; the finally block only
                // closes the last one.
                DbUtils.close(rs, stmt);
                // The -1 id is a placeholder that is replaced either by a found row or by the id
                // returned from genericCreate.
                UhfReaderBrand brand = new UhfReaderBrand(-1L);
                sqlStatement = "SELECT ub.uhfreaderbrand_id, ub.brandnumber, ub.name, ub.systemuser_id, ub.timestamp \n"
                        + "FROM uhfreaderbrand ub \n"
                        + "WHERE ub.brandnumber = ?";
                stmt = con.prepareStatement(sqlStatement);
                stmt.setLong(1, brandNumber);
                rs = stmt.executeQuery();
                if (rs.next()) {
                    idx = 1;
                    brand = new UhfReaderBrand(rs.getLong(idx++));
                    brand.setBrandNumber(rs.getLong(idx++));
                    brand.setName(rs.getString(idx++));
                    brand.setSystemUserID(rs.getLong(idx++));
                    brand.setTimestamp(rs.getTimestamp(idx++));
                } else {
                    brand.setBrandNumber(brandNumber);
                    // A missing brand is created with a generated name, for example "Unknown 12"
                    // for brand number 12, so that the model can refer to it.
                    brand.setName("Unknown " + brandNumber);
                    brand.setID(genericCreate(brand));
                }
                // This close comes before create(uhfReaderModel), which uses its own statement;
                // the finally block then closes these already-closed objects again.
                DbUtils.close(rs, stmt);
                uhfReaderModel = new UhfReaderModel(-1L);
                uhfReaderModel.setModelNumber(modelNumber);
                uhfReaderModel.setName("Unknown " + modelNumber);
                uhfReaderModel.setUhfBrand(brand);
                // A model created automatically gets a default maximum sensitivity of -80 and a
                // name built the same way as the brand's.
                uhfReaderModel.setMaxSensitivity(-80L);
                uhfReaderModel.setID(create(uhfReaderModel));
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
        return uhfReaderModel;
    }

    /**
     * Return the uhf reader model table column for the property
     * @param property the property
     * @return the DB column
     */
    @Override
    public String getDBColumnByProperty(String property) {
        // Only BRAND_ID is mapped, and it uses the "M." alias from the getCollection query; any
        // other property throws.
        if (property.equals("BRAND_ID")) {
            return "M.UHFREADERBRAND_ID";
        }
        throw new IllegalArgumentException("Wrong column property " + property);
    }
}
