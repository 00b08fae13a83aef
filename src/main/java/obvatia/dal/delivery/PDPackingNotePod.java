package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNotePod;
import obvatia.dal.BlobPDHelper;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.delivery.DTOPackingNotePOD;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate for PackingNotePOD objects.
 *
 */
@Repository
public final class PDPackingNotePod extends PersistenceDelegate<PackingNotePod>
  implements IPDPackingNotePod {

  /**
   * Rewrites only the binarycontent column of one row; used by blobHelper once the row exists, so
   * a missing row changes nothing here.
   */
  private static final String STOREBLOB = 
    "update PACKINGNOTEPOD set binarycontent = ? where packingnote_id = ? ";

  private static final String LOADBLOB = 
    "select binarycontent from PACKINGNOTEPOD where packingnote_id = ? ";

  private static final String STOREBLOBINTERNAL = 
    "update PACKINGNOTEPOD set internalpod = ? where packingnote_id = ? ";

  private static final String LOADBLOBINTERNAL = 
    "select internalpod from PACKINGNOTEPOD where packingnote_id = ? ";


  
  /**
   * Inserts both BLOB columns as empty_blob() so the row holds writable locators; the real bytes
   * are written afterwards by actionsAfterCreatePO through the blob helpers. Eight bind markers
   * remain, in the order PACKINGNOTE_ID, EXTERNALID, TASKID, DOCUMENTPATH, DOCUMENTSIZE,
   * EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP, then INTERNALPODNUMBER last.
   */
  private final String CREATE_ORACLE = 
    " insert into PACKINGNOTEPOD "
    + " (PACKINGNOTE_ID, EXTERNALID, TASKID, BINARYCONTENT, DOCUMENTPATH"
    + ", DOCUMENTSIZE, EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP, INTERNALPOD"
    + ", INTERNALPODNUMBER ) "
    + " values ( ?, ?, ?, empty_blob(), ?, ?, ?, ?, ?, empty_blob(), ? )";
  
  // the helper classes for the BLOB operations.
  private final BlobPDHelper blobHelper;
  private final BlobPDHelper blobHelperInternal;


   {
    
    // create() discards the statement prepared from CREATE and prepares CREATE_ORACLE instead, so
    // this text is never run.
    CREATE = "dummy";
    
    // Eleven bind markers; store() binds them by position, so any column added here must be bound
    // in the same order there.
    STORE = " update PACKINGNOTEPOD "
      + " set   "
      + " EXTERNALID = ?, TASKID = ?, BINARYCONTENT = ?, DOCUMENTPATH = ?"
      + ", DOCUMENTSIZE = ?, EMAILSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
      + ", INTERNALPOD = ?"
      + ", INTERNALPODNUMBER = ? "
      + " where  PACKINGNOTE_ID = ? ";
    
    REMOVE = " delete from PACKINGNOTEPOD where PACKINGNOTE_ID = ? ";
    
    // Neither BLOB column is selected here; loadDetails fetches them separately through the blob
    // helpers.
    LOAD = " select PACKINGNOTE_ID, EXTERNALID, TASKID, DOCUMENTPATH, DOCUMENTSIZE"
      + ", EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP"
      + ", INTERNALPOD"
      + ", INTERNALPODNUMBER "
      + " from PACKINGNOTEPOD "
      + " where PACKINGNOTE_ID = ? ";
    
    // Each helper is bound to one BLOB column, both keyed by packingnote_id.
    blobHelper = new BlobPDHelper(LOADBLOB, STOREBLOB);
    blobHelperInternal = new BlobPDHelper(LOADBLOBINTERNAL, STOREBLOBINTERNAL);
    
  }
  
    @Override
    public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
      // Row list or null: errors are passed to ExceptionHandlerServer and the method then returns
      // whatever al holds, which is null if the failure came before the list was created.
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList al = null;  
        try {
            // "where 0 = 0" lets the optional criteria always be appended with a leading AND.
            String sqlStatement = 
                " select PACKINGNOTE_ID, EXTERNALID, TASKID, DOCUMENTPATH, DOCUMENTSIZE"
                + ", EMAILSTATUS, SYSTEMUSER_ID, TIMESTAMP, INTERNALPODNUMBER "
                + " from PACKINGNOTEPOD "
                + " where 0 = 0 ";
            
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            
            stmt = con.prepareStatement(sqlStatement);

            // Bind only when a where clause was appended, otherwise the statement has no markers
            // to fill.
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            
            rs = stmt.executeQuery();
            PackingNotePod   packingNotePod = null;
            // The fetch size is only a capacity hint for the list; the loop adds every row
            // whatever its value.
            al = new ArrayList(rs.getFetchSize());

            while  (rs.next()){
                int index = 1;
                packingNotePod = new PackingNotePod(rs.getLong(index++));
                packingNotePod.setExternalId(rs.getString(index++));
                packingNotePod.setTaskId(rs.getString(index++));
                packingNotePod.setDocumentPath(rs.getString(index++));
                packingNotePod.setDocumentSize(rs.getLong(index++));
                packingNotePod.setEmailStatus(rs.getInt(index++));
                packingNotePod.setSystemUserID(rs.getLong(index++));
                packingNotePod.setTimestamp(rs.getTimestamp(index++));
                // The ninth column is INTERNALPODNUMBER and is read into the internal id; the BLOB
                // columns are not loaded by this query.
                packingNotePod.setInternalId(rs.getString(index++));

                al.add(packingNotePod);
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
        return al;
    }

  /**
   * Load the PackingNotePOD info for the given packingNotePOD.
   * 
   *@param stmt PreparedStatement for load procedure
   *@param po PackingNotePOD .
   *@exception SQLException,ServerArchipelException.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, PackingNotePod po) throws Exception {
    // The same counter is used for the single key binding and then for reading columns, so reading
    // starts at column 2 and skips PACKINGNOTE_ID, which the object already carries.
    int index = 1;
    PackingNotePod packingnotepod = po;
    ResultSet rs = null;
    try {
      // Set the bindings.
      stmt.setLong(index++, packingnotepod.getID());
      // Retrieve the Resultset
      rs = stmt.executeQuery();
      if (rs.next()) {
        packingnotepod.setExternalId(rs.getString(index++));
        packingnotepod.setTaskId(rs.getString(index++));
        packingnotepod.setDocumentPath(rs.getString(index++));
        packingnotepod.setDocumentSize(rs.getLong(index++));
        packingnotepod.setEmailStatus(rs.getInt(index++));
        packingnotepod.setSystemUserID(rs.getLong(index++));
        packingnotepod.setTimestamp(rs.getTimestamp(index++));
        packingnotepod.setInternalId(rs.getString("INTERNALPODNUMBER"));
      } else {
        // An empty result becomes an SQLException carrying the NO_DATA_FOUND code rather than
        // leaving the object half-filled.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } finally {
      DbUtils.close(rs);
    }
  }

  /**
   * Loads the pack note POD details:
   * the binary content and the internal POD.
   * 
   * @param po the PackingNotePOD
   * @throws ServerArchipelException
   */
  @Override
  public void loadDetails(PackingNotePod po) throws ServerArchipelException {
    // A null BLOB leaves the current value on the object untouched instead of overwriting it with
    // null.
    byte[] buffer;
    PackingNotePod packingnotepod = po;
    buffer = blobHelper.loadInfo(packingnotepod.getID());
    // prevent NPE when binary content is null
    if (buffer != null) {
      packingnotepod.setBinaryContentData(buffer);
    }
    buffer = blobHelperInternal.loadInfo(packingnotepod.getID());

    if (buffer != null) {
        packingnotepod.setInternalPod(buffer);
    }
    
  }
  
  /**
   * Creates a new PackingNotePOD
   * @param stmt
   * @param po
   * @param sysUserID
   * @return the ID of the inserted PackingNotePOD
   * @throws Exception
   */
  @Override
  public long create(PreparedStatement stmt, PackingNotePod po, long sysUserID)
    throws Exception {
    PackingNotePod packingnotepod = po;
    // Stays -1 if the next id cannot be obtained; the failure is passed to ExceptionHandlerServer
    // and -1 is returned.
    long id = -1;
  
  try {
    try {
       id = getTableNextID(Transaction.getConnection(),"PACKINGNOTEPOD");
    } catch (Exception ex) {
      throw new SQLException(
              getResourceBundle().getString("msgFail_to_get_nextID"), ex);   
    }
    // The incoming statement was prepared from the CREATE text, so it is closed and replaced by
    // one built from CREATE_ORACLE.
    stmt.close(); // close old statement
    stmt = Transaction.getConnection().prepareStatement(CREATE_ORACLE);
    // The id is set on the object before binding so getID() below returns the new key and
    // actionsAfterCreatePO writes the BLOBs to this same row.
    packingnotepod.setID(id);
    int index = 1;
    stmt.setLong(index++, packingnotepod.getID());
    stmt.setString(index++, packingnotepod.getExternalId());
    stmt.setString(index++, packingnotepod.getTaskId());
    stmt.setString(index++, packingnotepod.getDocumentPath());
    stmt.setLong(index++, packingnotepod.getDocumentSize());
    stmt.setInt(index++, packingnotepod.getEmailStatus());
    stmt.setLong(index++, sysUserID);
    // The timestamp is taken from the server clock, not from the object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setString(index++, packingnotepod.getInternalId());
    stmt.execute();
  } catch (Exception ex) {
		ExceptionHandlerServer.handle(ex);
	} finally {
		DbUtils.close(stmt);
	}
    return id;
  }

  /**
   * Store the PackingNotePOD.
   * @param stmt PreparedStatement for store procedure.
   * @param po PackingNotePOD to store.
   * @exception SQLException,ServerArchipelException.
   */
  @Override
  public void store(PreparedStatement stmt, PackingNotePod po, long sysUserID)
    throws Exception {
  
    PackingNotePod packingnotepod = po;
    try {
        
      int index = 1;
      stmt.setString(index++, packingnotepod.getExternalId());
      stmt.setString(index++, packingnotepod.getTaskId());
      stmt.setBytes(index++, packingnotepod.getBinaryContentData());
      stmt.setString(index++, packingnotepod.getDocumentPath());
      stmt.setLong(index++, packingnotepod.getDocumentSize());
      stmt.setInt(index++, packingnotepod.getEmailStatus());
      stmt.setLong(index++, sysUserID);
      stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
      stmt.setBytes(index++, packingnotepod.getInternalPod());
      stmt.setString(index++, packingnotepod.getInternalId());
      stmt.setLong(index++, po.getID());
      // do the update!
      int rows = stmt.executeUpdate();
      // there should only be one affected row: if none were updated then
      // the row is not found in the database!
      if (rows == 0) {
        // Zero affected rows means no row has this key; it is reported with the NO_DATA_FOUND
        // code.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } catch (Exception ex) {
    	ExceptionHandlerServer.handle(ex);
	} finally {
		DbUtils.close(stmt);
	}

  }

  @Override
  protected void actionsAfterCreatePO(PackingNotePod obj) throws
      ServerArchipelException {
    PackingNotePod packingNotePod = obj;
    // Both BLOB columns are rewritten after every create and, through actionsAfterStorePO, after
    // every store, so the object must carry the current binary content and internal POD each time.
    blobHelper.storeBlob(packingNotePod.getID(), packingNotePod.getBinaryContentData());
    blobHelperInternal.storeBlob(packingNotePod.getID(), packingNotePod.getInternalPod());

  }
  
  @Override
  protected void actionsAfterStorePO(PackingNotePod obj) throws
      ServerArchipelException {
    actionsAfterCreatePO(obj);
  }

  /**
   * Gets the DB column name for a property.
   */
  @Override
  public String getDBColumnByProperty(String property) {

    // Only the EMAILSTATUS property has a column mapping; any other name raises
    // IllegalArgumentException.
    if (property.equals("EMAILSTATUS")) {
      return "emailstatus";
    } else {
      throw new IllegalArgumentException("Wrong property : " + property);
    }
  }
  
  /**
   * Will retrieve a collection of DTOPackingNotePODs that represent
   * packing notes that already have a pod; in this case
   * DTOPackingNotePOD.PodExists is 'True' (only for Pod process),
   * 
   * or packing notes not having a pod;
   *  in this case DTOPackingNotePOD.PodExists is 'False' (only for Pod process).
   * 
   * The plant for which the query will run is used to determine the business units related,
   * based on the idea that a packingnote must belong to a plant
   * because it is produced/processed in a business unit from that plant.
   * 
   * The returned objects will be ordered by PackingNoteNumber.
   * 
   * @param plantId 
   * @param packingNoteIds : the ids calculated on the client side 
   *    based on the search filters and the records to be processed;
   *    when the list is empty then nothing is searched and null is returned.
   *    when this parameter is null then this method is called from a job and the
   *    email status of the POD is used.
   * @return a collection of objects that will be processed by the
   *    'Proof Of Delivery' feature: sending email that contains embedded POD info.
   *    but for more clarity the DTOPackingNotePod property 'PodExists' shall be 
   *    used when displaying POD info.
   */
  @Override
  public ArrayList<DTOPackingNotePOD> retrieveCollectionProofOfDeliveryProcess(long plantId, 
          long[] packingNoteIds) throws ServerArchipelException {
      
      // the DB connection
      Connection con = Transaction.getConnection();
      // the main statement return info about packing notes
      PreparedStatement stmt = null;
      // the sub statement to return the email address for given customer Id: a customer can have multi contact persons.
      PreparedStatement stmt1 = null;
     
      ResultSet rs = null;
      ResultSet rs1 = null;
      
      // The data to return
      ArrayList<DTOPackingNotePOD> data = null;

        try {
            // to mark that the query will run for a certain packing note ID(s)
            boolean calledFromClient = (packingNoteIds != null) ? true : false;

            String whereCondition = null;

            // A null id array selects job mode, which filters by plant and pending email status; a
            // non-null array selects client mode, which filters by the given ids only and ignores
            // both.
            if (calledFromClient) {
                // don't run the query when called from client
                // with an empty selection list (ids)
                if (packingNoteIds.length == 0) {
                    // An empty id array returns null without querying, which is distinct from an
                    // empty list.
                    return null;
                }
                // produce the string like "PN1 in (?, ?, ... ?, ?) or PN1 in (?, ?, ... ?) or PN1 in ..."
                // replace PN1 with packingnote_id fully qualified
                whereCondition = prepareConditionsForSqlInSplitted("pn.packingnote_id", packingNoteIds.length);
            }

            // The left outer join keeps packing notes that have no POD row; for those rows
            // pod.packingnote_id reads as NULL, which drives podInfoExists below.
            String sqlStatement = 
                      "SELECT /*+ index(pod, XPKPACKINGNOTEPOD) */ \n"
                    + "       pn.packingnote_id, pod.packingnote_id, pn.notenumber, c.customer_id, c.customernumber, c.name \n"
                    + "FROM packingnote pn LEFT OUTER JOIN packingnotepod pod ON pod.packingnote_id = pn.packingnote_id \n"
                    + "     , businessunit bu, distributionpoint dp, department d, customer c \n"
                    + "WHERE bu.businessunit_id = pn.processbusinessunit_id \n"
                    + "      AND pn.distributionpoint_id = dp.distributionpoint_id \n"
                    + "      AND dp.department_id = d.department_id \n"
                    + "      AND d.customer_id = c.customer_id \n"
                    // there is the possibility that called from POD tool so PODEMAILSTATUS will be ignored
                    // when selection list are provided.
                    + (whereCondition == null ? " AND pod.emailstatus = ? AND bu.plant_id = ? " : " AND (" + whereCondition + ") ")
                    + "\n ORDER BY pn.notenumber";

            // create statement and the cursor
            stmt = con.prepareStatement(sqlStatement);

            // create a cache, 
            // where the key is the customer_id
            // and the value is a DTOPackingNotePOD instance that contains the email addresses for it
            HashMap<Long, DTOPackingNotePOD> emailAddressesPerCustomer = new HashMap<Long, DTOPackingNotePOD>();

            // In client mode any contact with podcontact of 1 or more qualifies; in job mode only
            // podcontact exactly 2 does (see the binding below).
            String sqlContact = "";

            // prepare the sub query
            if (calledFromClient) {

                sqlContact
                        = "SELECT cp.email FROM contactperson cp "
                        + "WHERE cp.customer_id = ? "
                        + "AND cp.podcontact >= ? "
                        + "ORDER BY cp.contactpersonnumber";
            } else {
                sqlContact
                        = "SELECT cp.email FROM contactperson cp "
                        + "WHERE cp.customer_id = ? "
                        + "AND cp.podcontact = ? "
                        + "ORDER BY cp.contactpersonnumber";
            }

            stmt1 = con.prepareStatement(sqlContact);

            // create the array list that will be returned to client
            data = new ArrayList<DTOPackingNotePOD>();
            // create the DTO where to store info from the statement and push into the array list
            DTOPackingNotePOD dto = null;

            int idx = 1;

            // bind the parameter values
            if (whereCondition == null) {
                // bind pod status
                stmt.setInt(idx++, 0);
                // bind plant id, 
                // this should be sent when this is excuted as job
                stmt.setLong(idx++, plantId);
            } else {
                // The ids are bound in array order, one per marker produced by
                // prepareConditionsForSqlInSplitted.
                for (int i = 0; i < packingNoteIds.length; i++) {
                    stmt.setLong(idx++, packingNoteIds[i]);
                }
            }

            long id = 0;
            rs = stmt.executeQuery();

            while (rs.next()) {
                idx = 1;
                dto = new DTOPackingNotePOD(rs.getLong(idx++));
                id = rs.getLong(idx++);
                // check if this exists in PackingNotePod => a pod record already exists.
                dto.setPodInfoExists(rs.wasNull() == false);
                dto.setNoteNumber(rs.getLong(idx++));
                dto.setCustomerId(rs.getLong(idx++));
                dto.setCustomerNumber(rs.getLong(idx++));
                dto.setCustomerName(rs.getString(idx++));
                // initially there is no contact person
                dto.setContanctPersonExists(false);

                // prepare the key stuff
                Long key = dto.getCustomerId();
                // try the cache
                DTOPackingNotePOD dummy = emailAddressesPerCustomer.get(key);

                // Contacts are queried once per customer; later notes of that customer reuse the
                // cached address string and contact flag.
                if (dummy == null) {
                    // not found in cache, read the email addresses and increase the cache
                    String emailAddresses = null;

                    // bind parameters for the sub query
                    idx = 1;

                    // Clears the bindings left from the previous customer before the statement is
                    // rebound and run again.
                    stmt1.clearParameters();

                    // bind customer_id
                    stmt1.setLong(idx++, dto.getCustomerId());
                    // bind poc contact person 
                    stmt1.setInt(idx++, calledFromClient ? 1 : 2);

                    rs1 = stmt1.executeQuery();

                    // parse the cursor
                    while (rs1.next()) {
                        // the email address(es)
                        String email = rs1.getString(1);
                        // initialize the email addresses
                        if (emailAddresses == null) {
                            // emailAddresses stays null when the customer has no matching contact,
                            // and becomes "" once one exists even if every email is blank.
                            emailAddresses = "";
                        }
                        if (email != null && !email.equalsIgnoreCase("")) {
                            emailAddresses += ("; " + email.trim());

                        }
                        // at least one contact person exists
                        dto.setContanctPersonExists(true);
                    }
                    // adjust the email addresses

                    // the separator is : ';' + ' '
                    if (emailAddresses != null && emailAddresses.startsWith("; ")) {
                        // Drops the leading separator, e.g. "; a@x; b@y" becomes "a@x; b@y".
                        emailAddresses = emailAddresses.substring(2, emailAddresses.length());

                    }

                    // set the same info for the DTO instace
                    dto.setEmailAddresses(emailAddresses);

                    // add to the cache
                    dummy = new DTOPackingNotePOD();
                    dummy.setEmailAddresses(emailAddresses);
                    dummy.setContanctPersonExists(dto.isContanctPersonExists());
                    emailAddressesPerCustomer.put(key, dummy);

                } else {
                    // simply set the email addresses

                    // set the same info for the DTO instace
                    dto.setEmailAddresses(dummy.getEmailAddresses());
                    dto.setContanctPersonExists(dummy.isContanctPersonExists());

                }
                data.add(dto);
            } // while (rs.next())
            // The cache only lives for this call; contacts are read fresh each time the method
            // runs.
            emailAddressesPerCustomer.clear();
        } catch  (Exception  e) {
        	ExceptionHandlerServer.handle(e);
        } finally {
        	try {
                DbUtils.close(rs);
                if (rs1 != null)
                    rs1.close();
                DbUtils.close(stmt);
                if (stmt1 != null)
                    stmt1.close();
        	} catch (Exception e) {
        		ExceptionHandlerServer.handle(e);
        	}
        }
        return data;
  }
      
  /**
   * Changes the EmailStatus of the POD of the given packing note.
   *
   * @param packingNoteId
   * @param emailStatus
   */
  @Override
  public void updateEmailStatus(long packingNoteId, int emailStatus) throws ServerArchipelException {
    // the DB Connection
    Connection con = Transaction.getConnection();
    // the update statement
    PreparedStatement stmt = null;
    try {
      String sqlStatement =
        "UPDATE packingnotepod SET emailstatus = ?, systemuser_id = ?, timestamp = ? WHERE packingnote_id = ?";
      stmt = con.prepareStatement(sqlStatement);
      int idx = 1;
      // bind the parameters
      stmt.setInt(idx++, emailStatus);
      // Status changes are stamped with the current session user and the server clock. Zero
      // matched rows is not treated as an error here.
      stmt.setLong(idx++, getSysUserID());
      stmt.setTimestamp(idx++, new java.sql.Timestamp(System.currentTimeMillis()));
      stmt.setLong(idx++, packingNoteId);
      // run the statement
      stmt.executeUpdate();
    } catch  (Exception  e) {
    	ExceptionHandlerServer.handle(e);
    } finally {
    	// Do final cleanup
    	DbUtils.close(stmt);
    }
  }
}
