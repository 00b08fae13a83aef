/*
 * Persists PlantPDFExport settings in PLANTPDFEXPORT, where a row is identified by plant id,
 * report number and keyword file format, and the object's own id holds the plant id. The
 * constructor passes insert, update and delete SQL to PDPOChild. create and store bind those
 * prepared statements through createOrStore, while loadAll, getCollection and load read rows back.
 * getCollection adds a where clause from getSQLWhere and binds it with doBindVariables. The two
 * column-mapping methods translate the property names plant_id and keywordfileformat to columns on
 * the p alias of that query.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantPDFExport;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
public final class PDPlantPDFExport extends PDPOChild<PlantPDFExport> implements IPDPlantPDFExport {

    /**
     * Both queries are built once when the class loads. LOAD here is this class's own static field
     * and expects three bind values.
     */
    private static final String loadAll = getSQLSelectAll();
    private static final String LOAD = getSQLSelectOneRecord();

    public PDPlantPDFExport() {
        super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    }

    /**
     * Returns a raw ArrayList with one PlantPDFExport per report row of the plant. Column 1, the
     * plant id, becomes the object id and index is stepped past it. Reads then run from column 2:
     * report number, name, export flag, user id, timestamp, keyword file format.
     */
    @Override
    public ArrayList loadAll(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            stmtLoadAll = con.prepareStatement(loadAll);
            stmtLoadAll.setLong(1, parentID);
            rs = stmtLoadAll.executeQuery();
            al = new ArrayList();
            while (rs.next()) {
                long id = rs.getLong(1);
                int index = 1;
                index++;
                PlantPDFExport plantpdfexport = new PlantPDFExport(id);
                plantpdfexport.setReportNumber(rs.getLong(index++));
                plantpdfexport.setReportName(rs.getString(index++));
                // Only the exact string Y maps to true; N, null or any other value reads as false.
                plantpdfexport.setExportPDF("Y".equals(rs.getString(index++)));
                plantpdfexport.setSystemUserID(rs.getLong(index++));
                plantpdfexport.setTimestamp(rs.getTimestamp(index++));
                plantpdfexport.setKeywordFileFormat(rs.getInt(index++));
                al.add(plantpdfexport);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Here the statement is closed directly, and a failure while closing also goes to the
            // handler.
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }
        return al;
    }

    /**
     * This select lists name before number and leaves out user id and timestamp, so those stay
     * unset on the results. Its reads follow this order, not the order used by loadAll.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;
        try {
            String sqlStatement = "select p.plant_id, p.reportname,p.REPORTNUMBER, p.exportpdf, keywordfileformat\n"
                    + "from PLANTPDFEXPORT p ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat("WHERE " + sqlWhere);
            }
            sqlStatement = sqlStatement.concat(" ORDER BY p.reportname");
            stmt = con.prepareStatement(sqlStatement);
            // Values are bound only when getSQLWhere produced a clause, so its placeholders and
            // doBindVariables must agree in count and order.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            int idx = 1;
            rs = stmt.executeQuery();
            // The fetch size only sets the list's starting capacity; the list grows as rows are
            // added.
            al = new ArrayList(rs.getFetchSize());
            while (rs.next()) {
                idx = 1;
                long id = rs.getLong(idx++);
                PlantPDFExport plantpdfexport = new PlantPDFExport(id);
                // The plant id is used both as the object id and as the id of a Plant reference
                // built from it.
                plantpdfexport.setPlant(new Plant(id));
                plantpdfexport.setReportName(rs.getString(idx++));
                plantpdfexport.setReportNumber(rs.getLong(idx++));
                plantpdfexport.setExportPDF("Y".equals(rs.getString(idx++)));
                plantpdfexport.setKeywordFileFormat(rs.getInt(idx++));
                al.add(plantpdfexport);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * The object must already hold its plant id as its id, plus report number and keyword file
     * format. The matching row then overwrites its fields, and a missing row raises NO_DATA_FOUND
     * to the handler.
     */
    @Override
    public void load(PlantPDFExport po) throws ServerArchipelException {

        int index = 1;
        PlantPDFExport plantpdfexport = po;
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The query keys on PLANT_ID, REPORTNUMBER and KEYWORDFILEFORMAT, and the matching row
            // is read into the object.
            stmt = con.prepareStatement(LOAD);
            // WHERE
            stmt.setLong(index++, plantpdfexport.getID());
            stmt.setLong(index++, plantpdfexport.getReportNumber());
            stmt.setInt(index++, plantpdfexport.getKeywordFileFormat());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Column 1 is the plant id the object already holds as its id, so reading resumes at
            // column 2.
            index = 2;
            plantpdfexport.setReportNumber(rs.getLong(index++));
            plantpdfexport.setReportName(rs.getString(index++));
            plantpdfexport.setExportPDF("Y".equals(rs.getString(index++)));
            plantpdfexport.setSystemUserID(rs.getLong(index++));
            plantpdfexport.setTimestamp(rs.getTimestamp(index++));
            plantpdfexport.setKeywordFileFormat(rs.getInt(index++));
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            try {
                DbUtils.close(rs, stmt);
            } catch (Exception e) {
                ExceptionHandlerServer.handle(e);
            }
        }

    }
    // LOAD END

    // STORE & CREATE BEGIN
    public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation)
            throws SQLException {
        // Binds by position against two different layouts. For insert, plant id, number and name
        // fill 1 to 3, flag, user and timestamp fill 4 to 6, and format fills 7. For update, flag,
        // user and timestamp fill 1 to 3, and plant id, number and format fill 4 to 6 in the where
        // clause. On store, only EXPORTPDF and the audit columns can change.
        long id = 0;
        PlantPDFExport plantpdfexport = (PlantPDFExport) po;
        int index = 1;
        if (createOperation) {
            // The plant id is the object id, as for loaded objects.
            id = parentID;
            plantpdfexport.setID(id);
            stmt.setLong(1, parentID);
            stmt.setLong(2, plantpdfexport.getReportNumber());
            stmt.setString(3, plantpdfexport.getReportName());
            index = 4;

        }
        // Stored as Y or N, matching the Y test applied when reading.
        stmt.setString(index++, plantpdfexport.isExportPDF() ? "Y" : "N");
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if (!createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, plantpdfexport.getReportNumber());
            stmt.setInt(index++, plantpdfexport.getKeywordFileFormat());
        } else {
            stmt.setInt(index++, plantpdfexport.getKeywordFileFormat());
        }
        // Only an update that touches no row throws NO_DATA_FOUND.
        int rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
        // Returns parentID on create and 0 on store.
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, long parentID, PlantPDFExport po, long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, long parentID, PlantPDFExport po, long sysUserID) throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }
    // STORE & CREATE END

    @Override
    public long getParentID(PersistentObject po) {
        // The object id holds the plant id, so it doubles as the parent id.
        PlantPDFExport plantpdfexport = (PlantPDFExport) po;
        return plantpdfexport.getID();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        PlantPDFExport plantpdfexport = (PlantPDFExport) po;
        return plantpdfexport.toString();
    }

    // SQL Statement implementation
    private static String getSQLSelectAll() {
        return " select PLANT_ID, REPORTNUMBER, REPORTNAME, EXPORTPDF, SYSTEMUSER_ID, TIMESTAMP, KEYWORDFILEFORMAT "
                + " from PLANTPDFEXPORT "
                + " where PLANT_ID = ? ";
    }

    private static String getSQLSelectOneRecord() {
        return " select PLANT_ID, REPORTNUMBER, REPORTNAME, EXPORTPDF, SYSTEMUSER_ID, TIMESTAMP, KEYWORDFILEFORMAT "
                + " from PLANTPDFEXPORT "
                + " where PLANT_ID = ? and REPORTNUMBER = ? and KEYWORDFILEFORMAT = ? ";
    }

    /**
     * The seven placeholders line up with the seven listed columns in the order createOrStore
     * binds them on create.
     */
    private static String getSQLInsert() {
        return " insert into PLANTPDFEXPORT  (PLANT_ID, REPORTNUMBER, REPORTNAME, EXPORTPDF, SYSTEMUSER_ID, TIMESTAMP, KEYWORDFILEFORMAT ) "
                + " values ( " + getParams(7) + " )";
    }

    private static String getSQLUpdate() {
        return " update PLANTPDFEXPORT "
                + " set  EXPORTPDF = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANT_ID = ? and REPORTNUMBER = ? and KEYWORDFILEFORMAT = ? ";
    }

    /**
     * Filters on PLANT_ID alone, so it removes every export row of the plant at once.
     */
    private static String getSQLDelete() {
        return " delete from PLANTPDFEXPORT where PLANT_ID = ? ";
    }

    /**
     * Locks every export row of one plant with FOR UPDATE and reads their audit columns.
     */
    private static String getLockAndGetUpdateInfo() {
        return " select SYSTEMUSER_ID, TIMESTAMP from PLANTPDFEXPORT where PLANT_ID = ? for update ";
    }
    
    /**
     * Accepts only plant_id and keywordfileformat. Any other name throws IllegalArgumentException,
     * and a null name throws NullPointerException.
     */
    public static String getDBColumnByPropertyName( String property){
    	
    	if(property.equals("plant_id"))
    		return "p.plant_id";
    		if(property.equals("keywordfileformat"))
    		return "p.keywordfileformat";
    	throw new IllegalArgumentException( "Wrong property : " + property );
    	}
    
	/**
	 * Instance form of the same two-name mapping, overriding the supertype's method with identical
	 * results and exceptions.
	 */
	@Override
	public String getDBColumnByProperty( String property){
	
		if(property.equals("plant_id"))
			return "p.plant_id";
			if(property.equals("keywordfileformat"))
			return "p.keywordfileformat";
		throw new IllegalArgumentException( "Wrong property : " + property );
	}
}
