/*
 * Maps size definition link records to and from the SIZEDEFINITION_LINK table for the generic
 * persistence layer. The constructor fills the inherited CREATE, STORE, LOAD and REMOVE
 * statements, and createOrStore and loadInfo must match their placeholders and columns one for
 * one. getCollection runs a filtered list query. loadInfo fills one object by id and pulls its
 * descriptions through the description helper. create and store both hand off to createOrStore,
 * and the helper must be pointed at its table after injection, before any load uses it.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeDefinitionLink;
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
public final class PDSizeDefinitionLink extends PersistenceDelegate<SizeDefinitionLink> implements IPDSizeDefinitionLink {
    /**
     * Reads the descriptions of a link in each language, keyed by the link id; postConstruct binds
     * it to its table.
     */
    private final DescriptionObjectPDHelper pdDescriptionObject;

    @Autowired
    public PDSizeDefinitionLink(DescriptionObjectPDHelper pdDescriptionObject) {
        this.pdDescriptionObject = pdDescriptionObject;
        
        // Six placeholders with the id first, so createOrStore binds the id at index 1 only when
        // creating.
        CREATE = "insert into SIZEDEFINITION_LINK " +
               "(sizedefinition_link_id," +
               " sizedefinition_id," +
               " code," +
               " systemuser_id," +
               " legacysizecode," +
               " timestamp )" +
               " values (?, ?, ?, ?, ?, ?)";

        // Here the id is the last placeholder, so on a store createOrStore binds it after the
        // timestamp; both statements take six parameters.
        STORE = "update SIZEDEFINITION_LINK " +
                "set sizedefinition_id = ?," +
                " code = ?," +
                " systemuser_id = ?," +
                " legacysizecode = ?, " +
                " timestamp = ?   " +
                "where sizedefinition_link_id = ?";

        // This column order fixes the indexes loadInfo reads: 1 is the id, 2 the size definition,
        // then code, user, legacy code and timestamp.
        LOAD = "select sizedefinition_link_id," +
                " sizedefinition_id," +
                " code," +
                " systemuser_id," +
                " legacysizecode," +
                " timestamp " +
                " from SIZEDEFINITION_LINK where sizedefinition_link_id = ? ";

        REMOVE = "delete from SIZEDEFINITION_LINK where sizedefinition_link_id = ?";
    }

    /**
     * Runs once injection is done, so the helper knows its description table before any loadInfo
     * call.
     */
    @PostConstruct
    public void postConstruct() {
        pdDescriptionObject.initialize("SIZEDEFINITION_LINK_DESC");
    }
    
    /**
     * @param sc selection criteria
     * @return List of SizeDefinitionLink
     */
    @Override
    public ArrayList<SizeDefinitionLink> getCollection(SelectionCriteria sc) throws ServerArchipelException{
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<SizeDefinitionLink> al = null;
        try {
            // The always-true 0=0 lets optional criteria be appended with a plain AND, whether or
            // not any exist.
            String sqlStatement = "SELECT * FROM SIZEDEFINITION_LINK " +
                            "WHERE 0=0 ";
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null)
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            stmt = con.prepareStatement(sqlStatement);
            // Binding happens only when a WHERE fragment was added; without one the statement has
            // no placeholders.
            if (sqlWhere != null)
                doBindVariables(stmt, sc);
            rs = stmt.executeQuery();
            // The fetch size is only a starting capacity; the list grows as rows arrive.
            al = new ArrayList<SizeDefinitionLink>(rs.getFetchSize());
            while (rs.next()) {
                long id = rs.getLong(1);
                SizeDefinitionLink sizedefinitionlink = new SizeDefinitionLink(id);
                sizedefinitionlink.setSystemUserID(rs.getLong(2));
                sizedefinitionlink.setTimestamp(rs.getTimestamp(3));
                al.add(sizedefinitionlink);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            // Closes the result set and statement but not the connection, which belongs to the
            // current transaction.
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    @Override
    public void loadInfo(PreparedStatement stmt, SizeDefinitionLink po) throws Exception {
        int index = 1;
        SizeDefinitionLink sizedefinitionlink = po;
        ResultSet rs = null;
        try {
            stmt.setLong(1, sizedefinitionlink.getID());
            rs = stmt.executeQuery();
            // A missing row is raised as an SQLException carrying the NO_DATA_FOUND vendor code.
            if (!rs.next()) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }
            // Reading starts at column 2 because column 1 is the id the object already holds.
            index = 2;
            long sizeDefinitionID = rs.getLong(index++);
            // getLong returns 0 for SQL NULL, so wasNull tells a missing size definition apart
            // from an id of 0; the new SizeDefinition gets only its id.
            if (rs.wasNull()) {
                sizedefinitionlink.setSizeDefinition(null);
            } else
                sizedefinitionlink.setSizeDefinition(new SizeDefinition(sizeDefinitionID));
            sizedefinitionlink.setCode(rs.getString(index++));
            sizedefinitionlink.setSystemUserID(rs.getLong(index++));
            sizedefinitionlink.setLegacySizeCode(rs.getString(index++));
            sizedefinitionlink.setTimestamp(rs.getTimestamp(index++));
            // Descriptions come from a separate lookup keyed by the same id.
            sizedefinitionlink.setAllDescriptions(pdDescriptionObject.loadDescriptions(sizedefinitionlink.getID()));
        } finally {
            DbUtils.close(rs);
        }
    }

    @Override
    public void loadDetails(SizeDefinitionLink po) throws ServerArchipelException {
        SizeDefinitionLink sizedefinitionlink = po;

    }

    /**
     * Binds one object into either the CREATE or the STORE statement and runs it. On create, a new
     * id comes from getTableNextID for SIZEDEFINITION_LINK, is bound at index 1 and is written
     * back to the object. The user and timestamp bound are the caller's sysUserID and the current
     * time, not the values on the object. Example: a create binds id, size definition, code, user,
     * legacy code and timestamp at 1 to 6. A store binds the same five at 1 to 5 and the id at 6,
     * then returns 0.
     */
    public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception{
        long id = 0L;
        int index = 1;
        SizeDefinitionLink sizedefinitionlink = (SizeDefinitionLink)po;
        if(createOperation){
            id = getTableNextID(Transaction.getConnection(),"SIZEDEFINITION_LINK");
            stmt.setLong(index++, id);
            po.setID(id);
        }
        if (sizedefinitionlink.getSizeDefinition()==null) {
            // A link without a size definition is written as a NUMERIC null.
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        }
        else stmt.setLong(index++, sizedefinitionlink.getSizeDefinition().getID());
        stmt.setString(index++, sizedefinitionlink.getCode());
        stmt.setLong(index++, sysUserID);
        stmt.setString(index++, sizedefinitionlink.getLegacySizeCode());
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));
        if(!createOperation){
            stmt.setLong(index++, po.getID());
        }
        int rows = stmt.executeUpdate();
        // Only an update can touch zero rows, meaning the id no longer exists; it is reported as
        // NO_DATA_FOUND.
        if (!createOperation && rows == 0)
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        return id;
    }

    @Override
    public long create(PreparedStatement stmt, SizeDefinitionLink po, long sysUserID) throws Exception {
        return createOrStore(stmt, po, sysUserID, true);
    }

    @Override
    public void store(PreparedStatement stmt, SizeDefinitionLink po, long sysUserID) throws Exception {
        createOrStore(stmt, po, sysUserID, false);
    }
}
