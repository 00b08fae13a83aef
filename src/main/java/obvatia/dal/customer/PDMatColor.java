/*
 * Maps mat colors to MATCOLOR rows, each a child of a material whose ID is stored in PRODUCT_ID.
 * The insert, update and delete statements go to the PDPOChild constructor, and the load,
 * delete-by-parent and row-lock statements are set after it. create and store bind statements they
 * are handed, while load, getCollection and getUnique prepare their own. bindValues and readRow
 * follow the order of COLUMNS.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.MatColor;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the colors of the mat types of a mat material (table MATCOLOR), the
 * children of the material.
 */
@Repository
public final class PDMatColor extends PDPOChild<MatColor> implements IPDMatColor {

    /**
     * Column order shared by the insert, the queries and readRow; the ID comes first, so readRow
     * starts at 2.
     */
    private static final String COLUMNS = "MATCOLOR_ID, PRODUCT_ID, MATTYPE, COLOR, SYSTEMUSER_ID, TIMESTAMP";

    public PDMatColor() {
        super("insert into MATCOLOR (" + COLUMNS + ") values (" + getParams(6) + ")",
                "update MATCOLOR set PRODUCT_ID = ?, MATTYPE = ?, COLOR = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCOLOR_ID = ?",
                "delete from MATCOLOR where MATCOLOR_ID = ?");
        LOAD = "select " + COLUMNS + " from MATCOLOR where MATCOLOR_ID = ?";
        REMOVE_ALL = "delete from MATCOLOR where PRODUCT_ID = ?";
        LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATCOLOR where MATCOLOR_ID = ? for update";
    }

    /**
     * Sets the new ID from getTableNextID and the parent material on the object before binding, so
     * the object matches the inserted row.
     */
    @Override
    protected long create(PreparedStatement stmt, long parentID, MatColor matColor, long sysUserID) throws Exception {
        long id = getTableNextID(Transaction.getConnection(), "MATCOLOR");
        matColor.setID(id);
        matColor.setMaterialID(parentID);
        stmt.setLong(1, id);
        bindValues(stmt, 2, parentID, matColor, sysUserID);
        stmt.executeUpdate();
        return id;
    }

    /**
     * The material written is parentID, not the object's material ID; the ID follows the five
     * values as parameter 6, and a missing row raises NO_DATA_FOUND.
     */
    @Override
    protected void store(PreparedStatement stmt, long parentID, MatColor matColor, long sysUserID) throws Exception {
        int index = bindValues(stmt, 1, parentID, matColor, sysUserID);
        stmt.setLong(index, matColor.getID());
        if (stmt.executeUpdate() == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
    }

    /**
     * Binds material, mat type, color, system user and the current time from index on and returns
     * index plus 5, the next free parameter.
     */
    private int bindValues(PreparedStatement stmt, int index, long parentID, MatColor matColor, long sysUserID) throws SQLException {
        stmt.setLong(index++, parentID);
        stmt.setInt(index++, matColor.getMatTypeID());
        stmt.setInt(index++, matColor.getColorID());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        return index;
    }

    /**
     * Loads one color by ID with a statement of its own; a missing row is passed to the handler
     * together with the isLogNoDataFoundException flag.
     */
    @Override
    public void load(MatColor matColor) throws ServerArchipelException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement(LOAD);
            stmt.setLong(1, matColor.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            readRow(rs, matColor);
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex, isLogNoDataFoundException());
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    private void readRow(ResultSet rs, MatColor matColor) throws SQLException {
        int index = 2;
        matColor.setMaterialID(rs.getLong(index++));
        matColor.setMatTypeID(rs.getInt(index++));
        matColor.setColorID(rs.getInt(index++));
        matColor.setSystemUserID(rs.getLong(index++));
        matColor.setTimestamp(rs.getTimestamp(index++));
    }

    /**
     * Builds a criterion on materialID, which getDBColumnByProperty maps to PRODUCT_ID, and reuses
     * getCollection, so the colors come ordered by mat type and color.
     */
    @Override
    public List<MatColor> loadAll(long parentID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("materialID", 1, Long.valueOf(parentID), 9);
        return getCollection(sc);
    }

    @Override
    public ArrayList<MatColor> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<MatColor> list = new ArrayList<>();
        try {
            // 0=0 lets a criteria clause follow with AND; without criteria every row is returned.
            String sqlStatement = "select " + COLUMNS + " from MATCOLOR where 0=0";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement + " order by PRODUCT_ID, MATTYPE, COLOR");
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                MatColor matColor = new MatColor(rs.getLong(1));
                readRow(rs, matColor);
                list.add(matColor);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

    /**
     * The color of the mat type of the material, or null when the material has no such color.
     */
    @Override
    public MatColor getUnique(long parentId, int matTypeId, int colorId) throws ServerArchipelException {
        // Matches material, mat type and color together and reads only the first row. If
        // ExceptionHandlerServer.handle returns after an SQLException, null is returned as well.
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from MATCOLOR where PRODUCT_ID = ? and MATTYPE = ? and COLOR = ?");
            stmt.setLong(1, parentId);
            stmt.setInt(2, matTypeId);
            stmt.setInt(3, colorId);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            MatColor matColor = new MatColor(rs.getLong(1));
            readRow(rs, matColor);
            return matColor;
        } catch (SQLException ex) {
            ExceptionHandlerServer.handle(ex);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    /**
     * Any property other than these three throws IllegalArgumentException.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        switch (property) {
        case "materialID":
            return "PRODUCT_ID";
        case "matTypeID":
            return "MATTYPE";
        case "colorID":
            return "COLOR";
        default:
            throw new IllegalArgumentException("Wrong property : " + property);
        }
    }

    /**
     * The parent of a color is its material.
     */
    @Override
    protected long getParentID(PersistentObject po) {
        return ((MatColor) po).getMaterialID();
    }

    /**
     * Names a color by mat type and color, e.g. "MatColor 3/7" for type 3 and color 7.
     */
    @Override
    protected String getErrorMessage(PersistentObject po) {
        MatColor matColor = (MatColor) po;
        return "MatColor " + matColor.getMatTypeID() + "/" + matColor.getColorID();
    }
}
