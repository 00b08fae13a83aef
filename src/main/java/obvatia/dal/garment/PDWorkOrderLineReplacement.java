/*
 * Maps WORKORDERLINEREPLACEMENT rows to WorkOrderLineReplacement objects and back through JDBC;
 * each row pairs a work order line and a unique item link with an optional replacement link. The
 * constructor fills the inherited SQL fields from the private static builders. getCollection,
 * loadInfo and createOrStore read or bind columns by position, so each builder's column order must
 * match the index sequence in those methods. updateWorkOrderLineReplacementForIssue fills in the
 * replacement link of a still-open row, found either by item link or by wearer inventory.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineReplacement;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkOrderLineReplacement extends PersistenceDelegate<WorkOrderLineReplacement> implements IPDWorkOrderLineReplacement {

  /**
   * Assigns the inherited statement texts; each one takes the row ID as a positional parameter, at
   * the position its builder gives it.
   */
  public PDWorkOrderLineReplacement() {
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }


  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    String sqlStatement, sqlWhere;    
    try {
      sqlStatement = getSQLSelectAll();
      sqlWhere = getSQLWhere(sc);
      if ( sqlWhere != null )
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null)
        doBindVariables(stmt,sc);
      rs = stmt.executeQuery();
      // The fetch size is only a driver hint used here as initial capacity; a value of 0 still
      // gives a growable list.
      al = new ArrayList(rs.getFetchSize());
      while (rs.next()) {
        // Columns are read in getSQLSelectAll's order: key, line, item link, replacement link,
        // user, timestamp.
        int index=1;
        WorkOrderLineReplacement workorderlinereplacement = new WorkOrderLineReplacement(rs.getLong(index++));    // key 
        workorderlinereplacement.setWorkOrderLine(new WorkOrderLine(rs.getLong(index++)));    // WORKORDERLINE_ID
        workorderlinereplacement.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));    // UNIQUEITEM_LINK_ID
        long replacementLinkId = rs.getLong(index++);    // REPLACEMENTUNIQUEITEM_LINK_ID
        // getLong returns 0 for SQL NULL, so wasNull is what separates a missing replacement, kept
        // as a null link, from an ID of 0.
        if (rs.wasNull()) {
          workorderlinereplacement.setReplacementUniqueitemLink(null);
        } else {
          workorderlinereplacement.setReplacementUniqueitemLink(
            new UniqueItemLink(replacementLinkId));
         }
        workorderlinereplacement.setSystemUserID(rs.getLong(index++));    // SYSTEMUSER_ID
        workorderlinereplacement.setTimestamp(rs.getTimestamp(index++));    // TIMESTAMP
        al.add(workorderlinereplacement);
      }
    } catch (Exception e) {ExceptionHandlerServer.handle(e);
    } finally {
      try {
        DbUtils.close(rs, stmt);
      } catch (Exception e) {ExceptionHandlerServer.handle(e);}
    }
    return al;
  }


  @Override
  public void loadInfo(PreparedStatement stmt, WorkOrderLineReplacement po) throws Exception {
    int index = 1;
    WorkOrderLineReplacement workorderlinereplacement = po;
    ResultSet rs = null;
    try {
      stmt.setLong(1,workorderlinereplacement.getID());
      rs = stmt.executeQuery();
      if (rs.next() == false) throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
      // Column 1 is the key already held in po, so reading starts at column 2.
      index = 2;
      workorderlinereplacement.setWorkOrderLine(new WorkOrderLine(rs.getLong(index++)));    // WORKORDERLINE_ID
      workorderlinereplacement.setUniqueItemLink(new UniqueItemLink(rs.getLong(index++)));    // UNIQUEITEM_LINK_ID
      long replacementLinkId = rs.getLong(index++);    // REPLACEMENTUNIQUEITEM_LINK_ID
      if (rs.wasNull()) {
        workorderlinereplacement.setReplacementUniqueitemLink(null);
      } else {
        workorderlinereplacement.setReplacementUniqueitemLink(
            new UniqueItemLink(replacementLinkId));
       }
      workorderlinereplacement.setSystemUserID(rs.getLong(index++)); //  SYSTEMUSER_ID
      workorderlinereplacement.setTimestamp(rs.getTimestamp(index++)); //    TIMESTAMP
    } finally {
      DbUtils.close(rs);
    }
  }


  /**
   * On create, the new ID from getTableNextID is stored into po and bound at position 1, and the
   * fields take positions 2 to 6; on update, the fields take 1 to 5 and the ID is bound at 6 for
   * the WHERE clause. The stored user and timestamp are sysUserID and the current time, not po's
   * values. Returns the new ID on create and 0 on update.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
  throws Exception {
    long id = 0;
    int index = 1;
    WorkOrderLineReplacement workorderlinereplacement = (WorkOrderLineReplacement)po;
    if (createOperation) {
      try {
        id = getTableNextID(Transaction.getConnection(),"WORKORDERLINEREPLACEMENT");
      } catch(Exception ex) {
        // Rewraps the failure as SQLException with a localized message, keeping the cause.
        throw new SQLException( getResourceBundle().getString("msgFail_to_get_nextID"),ex);
      }
      workorderlinereplacement.setID(id);
      stmt.setLong(1, workorderlinereplacement.getID());
      index++;
    }
    stmt.setLong(index++, workorderlinereplacement.getWorkOrderLine().getID()); //  WORKORDERLINE_ID
    stmt.setLong(index++, workorderlinereplacement.getUniqueItemLink().getID()); //  UNIQUEITEM_LINK_ID
    // A missing replacement is written as SQL NULL, matching the wasNull check on read.
    if ( workorderlinereplacement.getReplacementUniqueitemLink() == null ) {
      stmt.setNull(index++, Types.NUMERIC);
    } else {
      stmt.setLong(index++, workorderlinereplacement.getReplacementUniqueitemLink().getID()); //    REPLACEMENTUNIQUEITEM_LINK_ID
    }
    stmt.setLong(index++, sysUserID); //  SYSTEMUSER_ID
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis())); //    TIMESTAMP
    if ( createOperation == false ) {
      stmt.setLong(index++, po.getID());
    }
    int rows = stmt.executeUpdate();
    // An update that touches no row means the ID no longer exists and is reported as
    // NO_DATA_FOUND; an insert's row count is not checked.
    if ( (createOperation == false) && (rows==0) ) {
      throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    }
    
    return id;
  }

  @Override
  public long create(PreparedStatement stmt, WorkOrderLineReplacement po, long sysUserID)
  throws Exception {
    return(createOrStore(stmt,po,sysUserID,true));
  }


  @Override
  public void store (PreparedStatement stmt, WorkOrderLineReplacement po, long sysUserID)
  throws Exception {
    createOrStore(stmt,po,sysUserID,false);
  }


  private static String getSQLSelectAll() {
     return " select WORKORDERLINEREPLACEMENT_ID, WORKORDERLINE_ID, "
          + "UNIQUEITEM_LINK_ID, REPLACEMENTUNIQUEITEM_LINK_ID, SYSTEMUSER_ID, "
          + "TIMESTAMP  from WORKORDERLINEREPLACEMENT  where 0=0";
  }


  private static String getSQLSelectOneRecord() {
     return " select WORKORDERLINEREPLACEMENT_ID, WORKORDERLINE_ID, "
          + "UNIQUEITEM_LINK_ID, REPLACEMENTUNIQUEITEM_LINK_ID, SYSTEMUSER_ID, "
          + "TIMESTAMP  from WORKORDERLINEREPLACEMENT  where WORKORDERLINEREPLACEMENT_ID = ? ";
  }


  private static String getSQLInsert() {
    return " insert into WORKORDERLINEREPLACEMENT  "
          +" (WORKORDERLINEREPLACEMENT_ID, WORKORDERLINE_ID, "
          + "UNIQUEITEM_LINK_ID, REPLACEMENTUNIQUEITEM_LINK_ID, SYSTEMUSER_ID, "
          + "TIMESTAMP )  values ( "+getParams(6)+" )";
  }


  private static String getSQLUpdate() {
    // The ID is the sixth parameter, after the five SET values, which is why createOrStore binds
    // it last when updating.
    return " update WORKORDERLINEREPLACEMENT  set  "
          +"WORKORDERLINE_ID = ?, UNIQUEITEM_LINK_ID = ?, REPLACEMENTUNIQUEITEM_LINK_ID = ?, "
          + "SYSTEMUSER_ID = ?, TIMESTAMP = ?  "
          + "where WORKORDERLINEREPLACEMENT_ID = ? ";
  }


  private static String getSQLDelete() {
    return " delete from WORKORDERLINEREPLACEMENT where WORKORDERLINEREPLACEMENT_ID = ? ";
  }


  private static String getLockAndGetUpdateInfo() {
    // FOR UPDATE locks the row while returning its user and timestamp.
    return " select SYSTEMUSER_ID, TIMESTAMP from WORKORDERLINEREPLACEMENT where WORKORDERLINEREPLACEMENT_ID = ? for update ";
  }

	@Override
	public void updateWorkOrderLineReplacementForIssue(long workOrderLineId, long uniqueItemToBeReplacedId,
			long newUniqueItemId, long wearerInvetoryId) throws ServerArchipelException{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		/*Если известен uniqueItemToBeReplacedId, производится обновление одного uniqueitem_link_id*/
		try {
			// Every open row with this line and item link is changed, so duplicates are all
			// updated; the user comes from getSysUserID and the row count is ignored.
			if (uniqueItemToBeReplacedId > 0) {
				String sqlText = 
						  "UPDATE workorderlinereplacement \n"
						+ "   SET replacementuniqueitem_link_id = ?, \n"
						+ "       systemuser_id = ?, timestamp = ? \n"
						+ " WHERE workorderline_id = ? \n"
						+ "   AND uniqueitem_link_id = ? \n"
						+ "   AND replacementuniqueitem_link_id IS NULL ";
				stmt = con.prepareStatement(sqlText);
				int idx = 1;
				stmt.setLong(idx++, newUniqueItemId);
				stmt.setLong(idx++, getSysUserID());
				stmt.setTimestamp(idx++, new java.sql.Timestamp(System.currentTimeMillis()));
				
				stmt.setLong(idx++, workOrderLineId);
				stmt.setLong(idx++, uniqueItemToBeReplacedId);
				stmt.executeUpdate();
			}
			else { /*Замещение для wearerInventoryId*/
				// Orders by timestamp descending so that only the newest open row whose item
				// belongs to the wearer inventory is picked.
				String sqlFind = 
						  "select wor.workorderlinereplacement_id \n"
						+ "from uniqueitemnonpool uin, workorderlinereplacement wor \n"
						+ "where wor.uniqueitem_link_id = uin.uniqueitem_id \n"
						+ "      and wor.workorderline_id = ? \n"
						+ "      and wor.replacementuniqueitem_link_id is null \n"
						+ "      and uin.wearerinventory_id = ? \n"
						+ "order by wor.timestamp desc";
				int idx = 1;
				stmt = con.prepareStatement(sqlFind);
				stmt.setLong(idx++, workOrderLineId);
				stmt.setLong(idx++, wearerInvetoryId);
				rs = stmt.executeQuery();
				/*Если такой токен найден (workOrderLineReplacementId > 0), то идет обновление
				replacementuniqueitem_link_id заменяемого токена*/
				long workOrderLineReplacementId = -1L;
				if (rs.next()) {
					workOrderLineReplacementId = rs.getLong(1);
				}
				// Closed here, before stmt is reassigned, so the query's statement and cursor are
				// not left open.
				DbUtils.close(rs, stmt);
				if (workOrderLineReplacementId > 0) {
					String sqlText = 
							  "UPDATE workorderlinereplacement \n"
							+ "   SET replacementuniqueitem_link_id = ?, \n"
							+ "       systemuser_id = ?, timestamp = ? \n"
							+ " WHERE workorderlinereplacement_id = ? ";
					stmt = con.prepareStatement(sqlText);
					idx = 1;
					stmt.setLong(idx++, newUniqueItemId);
					stmt.setLong(idx++, getSysUserID());
					stmt.setTimestamp(idx++, new java.sql.Timestamp(System.currentTimeMillis()));
					
					stmt.setLong(idx++, workOrderLineReplacementId);
					stmt.executeUpdate();
				}
			}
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

}
