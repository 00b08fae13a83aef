/*
 * Reads and writes UNIQUEITEM_LINK rows as UniqueItemLink objects, and clears links while removing
 * the unique item records tied to the same IDs. The constructor sets LOAD, whose five columns
 * loadInfo reads by position after binding the link ID as its only parameter. loadDetails then
 * fills the primary ID from either the unique item or the ragged item. All statements run on the
 * connection from Transaction.getConnection().
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItemLink;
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
 * Supports queries in UNIQUEITEM_LINK table.
 */
@Repository
public final class PDUniqueItemLink extends PersistenceDelegate<UniqueItemLink> implements IPDUniqueItemLink {

  /**
   * Used only by loadDetails to look up a primary ID from a unique item ID.
   */
  private IPDUniqueItem pdUniqueItem;

  public PDUniqueItemLink() {
    LOAD = "select uniqueitem_link_id, uniqueitem_id, raggeditem_id, systemuser_id, timestamp " +
        "from UNIQUEITEM_LINK where uniqueitem_link_id = ? ";
  }

  @Override
  public ArrayList<UniqueItemLink> getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<UniqueItemLink> al = null;
    try {
      // The constant true condition lets an optional filter be appended with a plain AND.
      String sqlStatement = "SELECT * FROM UNIQUEITEM_LINK WHERE 0=0 ";
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) {
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }
      stmt = con.prepareStatement(sqlStatement);
      // Binding happens only when a condition was appended, so the bound values match the
      // placeholders in the SQL.
      if (sqlWhere != null) {
        doBindVariables(stmt, sc);
      }
      rs = stmt.executeQuery();
      // The fetch size only sets the list's starting capacity; the list still grows past it.
      al = new ArrayList<>(rs.getFetchSize());
      while(rs.next()) {
        long id = rs.getLong(1);
        UniqueItemLink uniqueitemlink = new UniqueItemLink(id);
        uniqueitemlink.setSystemUserID(rs.getLong(2));
        uniqueitemlink.setTimestamp(rs.getTimestamp(3));
        al.add(uniqueitemlink);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  @Override
  public void loadInfo(PreparedStatement stmt, UniqueItemLink po) throws Exception {
    ResultSet rs = null;
    try {
      UniqueItemLink uniqueitemlink = po;
      stmt.setLong(1, uniqueitemlink.getID());
      rs = stmt.executeQuery();
      if (rs.next()) {
        // second column is UniqueItem ID
        long id2 = rs.getLong(2);
        // getLong returns 0 for SQL NULL, so wasNull is what tells a NULL column apart from a
        // stored 0; a NULL becomes -999.
        if (rs.wasNull()) {
          uniqueitemlink.setUniqueItemID(-999);
        }else {
          uniqueitemlink.setUniqueItemID(id2);
        }
        // third column is RaggedItem ID
        long id3 = rs.getLong(3);
        if (rs.wasNull()) {
          uniqueitemlink.setRaggedItemID(-999);
        }else {
          uniqueitemlink.setRaggedItemID(id3);
        }
        uniqueitemlink.setSystemUserID(rs.getLong(4));
        uniqueitemlink.setTimestamp(rs.getTimestamp(5));
      }else {
        // A missing row is reported as an SQLException with the NO_DATA_FOUND vendor code.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    }finally {
      DbUtils.close(rs);
    }
  }

  @Override
  public void loadDetails(UniqueItemLink po) throws ServerArchipelException {
    UniqueItemLink uniqueitemlink = po;
    // This lookup runs for any non-zero unique item ID, including -999.
    if (uniqueitemlink.getUniqueItemID() != 0){
      uniqueitemlink.setPrimaryID(pdUniqueItem.getPrimaryOrSecondaryID(uniqueitemlink.getUniqueItemID(), true));
    }
    // Runs after the unique item lookup, so when both IDs are set the ragged item's primary ID
    // overwrites the one set above.
    if (uniqueitemlink.getRaggedItemID() != 0 && uniqueitemlink.getRaggedItemID() != -999){
      // load the RaggedItem to take over its primary ID
      RaggedItem ri = new RaggedItem(uniqueitemlink.getRaggedItemID());
      super.genericLoadInfo(ri);
      uniqueitemlink.setPrimaryID(ri.getPrimaryID());
    }
  }

  /**
   * Both create and store bind the link ID, the user ID and the current time to parameters 1 to 3
   * and always return 0. Only store fails with NO_DATA_FOUND when no row changed.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
      throws Exception {
    long id = 0;
    UniqueItemLink uniqueitemlink = (UniqueItemLink) po;
    stmt.setLong(1, uniqueitemlink.getID());
    stmt.setLong(2, sysUserID);
    stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));

    int rows = stmt.executeUpdate();
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  @Override
  public long create(PreparedStatement stmt, UniqueItemLink po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }


  @Override
  public void store(PreparedStatement stmt, UniqueItemLink po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Clears the UNIQUEITEM_ID of the given links, collects the wearer inventory IDs of the
   * related UNIQUEITEMNONPOOL records and then deletes the related UNIQUEITEM,
   * UNIQUEITEMFIXEDINFO and UNIQUEITEMNONPOOL records.
   * @param uniqueLinkIDs arraylist containing UNIQUE_LINK_IDS that must be checked for LCT
   * @return collection of WEARERINVENTORY_IDs of the removed non-pool records
   * @throws ServerArchipelException see load, but also others
   */
  @Override
  public ArrayList updateForLCTTransaction(ArrayList uniqueLinkIDs) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList inventoryIDs = new ArrayList();
    // Builds one placeholder per ID. Every step binds the same list in the same order, so IDs [7,
    // 9] go to positions 1 and 2 each time. Each element must be a Long, or the cast fails and the
    // handler gets the exception.
    String inClause = prepareConditionsForSqlInSplitted("uniqueitem_link_id", uniqueLinkIDs.size());
    String sqlStatement = "update uniqueitem_link set uniqueitem_id = null where " + inClause;
    // Step 1: set UNIQUEITEM_ID to null
    try {
      stmt = con.prepareStatement(sqlStatement);
      for (int i = 0; i < uniqueLinkIDs.size(); i++){
        stmt.setLong(i+1, (Long) uniqueLinkIDs.get(i));
      }
      stmt.executeUpdate();
      // Each statement is closed before the variable is reused, so the finally block only has to
      // close the last one.
      stmt.close();
      // Step 2: Build the WEARERINVENTORY_IDs collection
      inClause = prepareConditionsForSqlInSplitted("uniqueitem_id", uniqueLinkIDs.size());
      sqlStatement = "select wearerinventory_id from uniqueitemnonpool where " + inClause;
      stmt = con.prepareStatement(sqlStatement);
      for (int i = 0; i < uniqueLinkIDs.size(); i++){
        stmt.setLong(i+1, (Long) uniqueLinkIDs.get(i));
      }
      // The wearer inventory IDs are read here, before step 5 deletes the uniqueitemnonpool rows
      // they come from.
      rs = stmt.executeQuery();
      while (rs.next()){
        inventoryIDs.add(rs.getLong(1));
      }
      rs.close();
      stmt.close();
      // Step 3: Delete the uniqueitem
      sqlStatement = "delete from uniqueitem where " + inClause;
      stmt = con.prepareStatement(sqlStatement);
      for (int i = 0; i < uniqueLinkIDs.size(); i++){
        stmt.setLong(i+1, (Long) uniqueLinkIDs.get(i));
      }
      stmt.executeUpdate();
      stmt.close();
      // Step 4: Delete the uniqueitemfixedinfo
      sqlStatement = "delete from uniqueitemfixedinfo where " + inClause;
      stmt = con.prepareStatement(sqlStatement);
      for (int i = 0; i < uniqueLinkIDs.size(); i++){
        stmt.setLong(i+1, (Long) uniqueLinkIDs.get(i));
      }
      stmt.executeUpdate();
      stmt.close();
      // Step 5: Delete the uniqueitemnonpool
      sqlStatement = "delete from uniqueitemnonpool where " + inClause;
      stmt = con.prepareStatement(sqlStatement);
      for (int i = 0; i < uniqueLinkIDs.size(); i++){
        stmt.setLong(i+1, (Long) uniqueLinkIDs.get(i));
      }
      stmt.executeUpdate();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    // Holds one entry per non-pool row found in step 2 and is empty when none matched.
    return inventoryIDs;
  }

}
