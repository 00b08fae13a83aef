/*
 * Persists fabrics in the FABRIC table, with their localized descriptions kept in a separate table
 * by DescriptionObjectPDHelper. postConstruct points that helper at "FABRIC_DESC" after injection,
 * and it must run before any description is read or written. create and store first write the
 * fabric row and then pass the full description set to the helper. loadInfo reads the row and then
 * every description for the fabric. getCollection instead pulls only the current session
 * language's description through a sub-select in the same query.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.Fabric;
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

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDFabric extends PersistenceDelegate<Fabric> implements IPDFabric {
    /**
     * Helper shared by every description read and write in this class. It only knows its table
     * after postConstruct.
     */
    private final DescriptionObjectPDHelper pdDescr;

    @Autowired
    public PDFabric(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescr = pdDescriptionObject;
        // The column order here fixes the bind order in create. NAMECODE and COMPANYCODE hold the
        // fabric's name and company.
        CREATE =
        "insert into FABRIC (FABRIC_ID, CODE, SYSTEMUSER_ID, TIMESTAMP, USEDFOREMBLEM, NAMECODE, COMPANYCODE, DISPLAYBGCOLOR) values (?, ?, ?, ?, ?, ?, ?, ?)";

        LOAD =
            "select FABRIC_ID, CODE, SYSTEMUSER_ID, TIMESTAMP, USEDFOREMBLEM, " +
            "NAMECODE, COMPANYCODE, DISPLAYBGCOLOR from FABRIC where FABRIC_ID = ? ";

        STORE =
            "update FABRIC " +
            "set CODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, " +
            "USEDFOREMBLEM = ?, NAMECODE = ?, COMPANYCODE = ?, DISPLAYBGCOLOR = ? " +
                "where FABRIC_ID = ?";

        REMOVE = "delete from FABRIC where FABRIC_ID = ?";
    }

    @PostConstruct
    public void postConstruct()
    {
        // Runs once, after constructor injection, so the helper is configured before any
        // persistence call reaches it.
        pdDescr.initialize("FABRIC_DESC");
    }

    @Override
    public void store(PreparedStatement stmt, Fabric po, long sysUserID)
            throws Exception {
        Fabric fabric = po;
        int index = 1;
        // The bind order follows STORE: code, user, time, emblem flag, name, company and
        // background, with the id last as parameter 8.
        stmt.setString(index++, fabric.getCode());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, fabric.isUsedForEmblem() ? "Y" : "N");
	    stmt.setString(index++, fabric.getName());
	    stmt.setString(index++, fabric.getCompany());
	    stmt.setString(index++, fabric.getDisplayBackground());
        stmt.setLong(index, po.getID());
        int rows = stmt.executeUpdate();
        // Throwing here on zero rows means descriptions are never written for a fabric id that
        // does not exist.
        if (rows == 0) throw new SQLException(
            "", "", ExceptionHandlerServer.NO_DATA_FOUND);
        // Descriptions are saved only after the row update succeeds, and the helper receives every
        // language the object holds.
        pdDescr.storeDescriptions(fabric.getID(), sysUserID, fabric.getAllDescriptions());
    }

    @Override
    public ArrayList<Fabric> getCollection(SelectionCriteria sc) throws ServerArchipelException
    {
        Connection con;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        con = Transaction.getConnection();
        ArrayList<Fabric> al = null;
        try {
        	// The sub-select adds one more column after DISPLAYBGCOLOR, holding the description in
        	// the session's current language. Rows are read up to column 9 because of it.
        	String sqlStatement = "select FABRIC_ID, CODE, SYSTEMUSER_ID, TIMESTAMP, USEDFOREMBLEM, " +
                     "NAMECODE, COMPANYCODE, DISPLAYBGCOLOR,"
		             + getCFsDescriptionSubSelect(
                     "FABRIC.FABRIC_ID", "FABRIC",
                     String.valueOf(getSession().getCurrentLanguage().getID()))
                     + " from FABRIC ";
            String sqlWhere = getSQLWhere(sc);
            // This query has no "where 0=0", so the criteria clause supplies its own "where". The
            // ordering by code is always appended after it.
            if (sqlWhere != null) sqlStatement = sqlStatement.concat("where " + sqlWhere);
            sqlStatement = sqlStatement.concat(" order by FABRIC.CODE");
			stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) doBindVariables(stmt, sc);
            // control fetch size
            stmt.setFetchSize(500);
            rs = stmt.executeQuery();
            // The fetch size is only a capacity hint; the list grows as rows arrive.
            al = new ArrayList<Fabric>(rs.getFetchSize());
            Fabric fabric;
            int index;
            while (rs.next()) {
            	index = 1;
                fabric = new Fabric(rs.getLong(index++));
                fabric.setCode(rs.getString(index++));
                fabric.setSystemUserID(rs.getLong(index++));
                fabric.setTimestamp(rs.getTimestamp(index++));
                fabric.setUsedForEmblem("Y".equals(rs.getString(index++)));
	            fabric.setName(rs.getString(index++));
	            fabric.setCompany(rs.getString(index++));
	            fabric.setDisplayBackground(rs.getString(index++));
                // Column 9 is the last one, so index is not advanced. Each fabric in the list
                // holds just this one description, tagged 'X' and the current language.
                fabric.addDescription(new DescriptionObject('X',
                        getSession().getCurrentLanguage(), rs.getString(index)));
                al.add(fabric);
            }
        }
        catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        }
        finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, Fabric po)
            throws Exception {
        Fabric fabric = po;
        ResultSet rs = null;
	    int index = 1;
        try {
            // One counter serves both steps: it is 1 for the id parameter, then 2 onward for the
            // columns, because column 1 is the known id.
            stmt.setLong(index++, fabric.getID());
            rs = stmt.executeQuery();
            if (!rs.next()) throw new SQLException(
                "", "", ExceptionHandlerServer.NO_DATA_FOUND);
            fabric.setCode(rs.getString(index++));
            fabric.setSystemUserID(rs.getLong(index++));
            fabric.setTimestamp(rs.getTimestamp(index++));
            fabric.setUsedForEmblem("Y".equals(rs.getString(index++)));
            fabric.setName(rs.getString(index++));
            fabric.setCompany(rs.getString(index++));
            fabric.setDisplayBackground(rs.getString(index++));
            // Unlike getCollection, this loads descriptions in all languages through a separate
            // helper call keyed by the fabric id.
            fabric.setAllDescriptions(pdDescr.loadDescriptions(fabric.getID()));
        }
        finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public long create(PreparedStatement stmt, Fabric fabric, long sysUserID)
            throws Exception
	{
        int index = 1;
        // The id is fetched and set on the object before anything is bound. Unlike the update, the
        // insert's row count is not checked.
        long id = getTableNextID(Transaction.getConnection(), "FABRIC");
        stmt.setLong(index++, id);
        fabric.setID(id);
        stmt.setString(index++, fabric.getCode());
        stmt.setLong(index++, sysUserID);
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
        stmt.setString(index++, fabric.isUsedForEmblem() ? "Y" : "N");
        stmt.setString(index++, fabric.getName());
        stmt.setString(index++, fabric.getCompany());
        stmt.setString(index, fabric.getDisplayBackground());
        stmt.execute();
        // Descriptions are written under the new id only after the insert has executed.
        pdDescr.storeDescriptions(id, sysUserID, fabric.getAllDescriptions());
		return id;
	}

    @Override
    public String getDBColumnByProperty(String property)
    {
        // Only code and usedForEmblem can be used in criteria. They are table-qualified to match
        // the FABRIC prefix used in the collection query.
        if( property.equals("code"))
		    return "FABRIC.CODE";
        else if( property.equals("usedForEmblem"))
            return "FABRIC.USEDFOREMBLEM";
		throw new IllegalArgumentException("Wrong column property " + property);
    }
}
