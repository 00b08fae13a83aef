package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.EDIInfo;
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

@Repository
public final class PDEDIInfo extends PersistenceDelegate<EDIInfo>implements IPDEDIInfo
{
  /**
   * Constructor.
   */
  public PDEDIInfo() {
	super();
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  /**
   * Obtine colectie de obiecte EDIInfo
   *
   * @param sc
   * @throws ServerArchipelException
   * @return ArrayList
   */
  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;

    try {
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null)
      {
        // Appending with " AND " relies on the base query already ending in a WHERE condition.
        sqlStatement =  sqlStatement.concat(" AND " + sqlWhere);
      }

      stmt = con.prepareStatement(sqlStatement);
      // pentru legare in cazul WHERE
      if (sqlWhere != null)
      {
        // Filter values are bound only when a WHERE fragment was produced. Otherwise the statement
        // has no placeholders.
        doBindVariables(stmt, sc);
      }
      rs = stmt.executeQuery();
      // The fetch size is used only as a starting capacity hint. The list still grows to hold
      // every row returned.
      al = new ArrayList(rs.getFetchSize());
      EDIInfo ediinfo;
      int index = 1;
      while (rs.next())
      {
        long id = rs.getLong(1);
        // Column 1 is the ID. The pre-increment restarts the read at column 2, so the getters
        // below must follow the SELECT column order exactly.
        index = 1;
        ediinfo = new EDIInfo(id);
        ediinfo.setCode(rs.getString(++index));
        ediinfo.setDescription(rs.getString(++index));
        ediinfo.setIdentifier1(rs.getString(++index));
        ediinfo.setIdentifier2(rs.getString(++index));
        ediinfo.setIdentifier3(rs.getString(++index));
        ediinfo.setIdentifier4(rs.getString(++index));
        ediinfo.setSystemUserID(rs.getLong(++index));
        ediinfo.setTimestamp(rs.getTimestamp(++index));
        ediinfo.setUsername(rs.getString(++index));
        al.add(ediinfo);
      }

    }
    catch(Exception e) {
      // Failures are passed to the shared handler. If the handler returns instead of throwing, the
      // result may be null or hold only the rows read before the failure.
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
   * Obtine informatiile despre un EDIInfo
   * @param stmt PreparedStatement
   * @param po PersistentObject
   * @throws Exception
   */
  @Override
  public void loadInfo(PreparedStatement stmt, EDIInfo po) throws Exception {
    int index = 1;                     // the index of the parameter
    EDIInfo ediinfo = po;


    ResultSet rs = null;
    try {       // bind us the primary key
      stmt.setLong(1, ediinfo.getID());          // executam query-ul
      rs = stmt.executeQuery();
      // A missing row is signalled with the NO_DATA_FOUND code rather than leaving the object
      // unchanged.
      if(!rs.next())
        throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
      // Column 1 is the ID that was just bound as the key, so reading starts at column 2.
      index = 2;

      ediinfo.setCode(rs.getString(index++));
      ediinfo.setDescription(rs.getString(index++));
      ediinfo.setIdentifier1(rs.getString(index++));
      ediinfo.setIdentifier2(rs.getString(index++));
      ediinfo.setIdentifier3(rs.getString(index++));
      ediinfo.setIdentifier4(rs.getString(index++));
      ediinfo.setSystemUserID(rs.getLong(index++));
      ediinfo.setTimestamp(rs.getTimestamp(index++));
      ediinfo.setUsername(rs.getString(index++));
    }
    finally {
      // Only the result set is closed here. The statement belongs to the caller.
      DbUtils.close(rs);
    }
  }

  /**
   * Obtine detaliile despre un EDIInfo
   * @param po EDIInfo
   * @throws ServerArchipelException
   */
  @Override
  public void loadDetails(EDIInfo po) throws ServerArchipelException {
	  EDIInfo ediinfo = po;

  }

  /**
   * Creaza sau actualizeaza un EDIInfo in baza de date.
   *
   * @param stmt PreparedStatement
   * @param po PersistentObject
   * @param sysUserID long
   * @param createOperation boolean
   * @throws Exception
   * @return long
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    long id = 0L;
    int index = 1;
    EDIInfo ediinfo = (EDIInfo) po;

    if (createOperation)
    {
      // get the id for the record
      try {
        // The new ID is taken from the table's sequence before the insert and written back into
        // the object. On create the method returns this ID, and on update it returns 0.
        id = getTableNextID(Transaction.getConnection(), "EDIINFO");
      } catch(Exception ex) {
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
      }
      ediinfo.setID(id);          // bind us the primary key
      // On create the new ID takes parameter 1, matching the first column of the insert. This
      // shifts every later parameter one place to the right compared with an update.
      stmt.setLong(index, ediinfo.getID());
      ++index;
    } // end of if (createOperation)

    stmt.setString(index++, ediinfo.getCode());
    stmt.setString(index++, ediinfo.getDescription());
    stmt.setString(index++, ediinfo.getIdentifier1());
    stmt.setString(index++, ediinfo.getIdentifier2());
    stmt.setString(index++, ediinfo.getIdentifier3());
    stmt.setString(index++, ediinfo.getIdentifier4());
    stmt.setLong(index++, sysUserID);

    // The stored timestamp is always the server's current time. Whatever timestamp the object
    // carries is never written here.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation)
      stmt.setLong(index++, ((EDIInfo)po).getID());

    int rows = stmt.executeUpdate();

    // An update that matches no row is reported as NO_DATA_FOUND, the same way a failed load is
    // reported. An insert does not get this check.
    if (!createOperation && rows==0)
      throw new SQLException("","",ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }

  /**
   * Creaza un EDIInfo in baza de date
   *
   * @param stmt PreparedStatement
   * @param po EDIInfo
   * @param sysUserID long
   * @throws Exception
   * @return long
   */
  @Override
  public long create(PreparedStatement stmt, EDIInfo po, long sysUserID) throws Exception {
	  return createOrStore(stmt, po, sysUserID, true);
  }

  /**
   * Store an EDIInfo in the database
   * @param stmt PreparedStatement
   * @param po EDIInfo
   * @param sysUserID long
   * @throws Exception
   */
  @Override
  public void store(PreparedStatement stmt, EDIInfo po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   *
   * @return SQL Text
   */
  private static String getSQLSelectAll()
  {
    // The join condition already supplies the WHERE clause, so getCollection can append " AND "
    // plus the filter. Because it is an inner join, rows whose SYSTEMUSER_ID has no matching user
    // are left out.
    return " SELECT EDIINFO.EDIINFO_ID, "+
       "       EDIINFO.CODE, "+
       "       EDIINFO.DESCRIPTION, "+
       "       EDIINFO.IDENTIFIER1, "+
       "       EDIINFO.IDENTIFIER2, "+
       "       EDIINFO.IDENTIFIER3, "+
       "       EDIINFO.IDENTIFIER4, "+
       "       EDIINFO.SYSTEMUSER_ID, "+
       "       EDIINFO.TIMESTAMP, "+
       "       SU.USERNAME "+
       "  FROM EDIINFO EDIINFO, SYSTEMUSER SU "+
       " WHERE EDIINFO.SYSTEMUSER_ID = SU.SYSTEMUSER_ID ";
  }

  /**
   *
   * @return SQL Text
   */
  private static String getSQLSelectOneRecord()
  {
    return " select EDIINFO.EDIINFO_ID,"+
       " EDIINFO.CODE,"+
       " EDIINFO.DESCRIPTION,"+
       " EDIINFO.IDENTIFIER1,"+
       " EDIINFO.IDENTIFIER2,"+
       " EDIINFO.IDENTIFIER3,"+
       " EDIINFO.IDENTIFIER4,"+
       " EDIINFO.SYSTEMUSER_ID,"+
       " EDIINFO.TIMESTAMP,"+
       " SU.USERNAME "+
       " from EDIINFO, SYSTEMUSER SU "+
       " where EDIINFO_ID = ? "+
       " and EDIINFO.SYSTEMUSER_ID = SU.SYSTEMUSER_ID";
  }

  /**
   *
   * @return SQL Text
   */
  private static String getSQLInsert() {
     return " insert into EDIINFO "+

                          " (EDIINFO_ID, CODE, DESCRIPTION, IDENTIFIER1, IDENTIFIER2,"+
       " IDENTIFIER3, IDENTIFIER4, SYSTEMUSER_ID, TIMESTAMP ) "+
       " values ( " + getParams(9) + " )";
  }

  /**
   *
   * @return SQL Text
   */
  private static String getSQLUpdate()
  {
    return " update EDIINFO "+
       " set  CODE = ?,"+
       " DESCRIPTION = ?,"+
       " IDENTIFIER1 = ?,"+
       " IDENTIFIER2 = ?,"+
       " IDENTIFIER3 = ?,"+
       " IDENTIFIER4 = ?,"+
       " SYSTEMUSER_ID = ?,"+
       " TIMESTAMP = ? " +
       " where EDIINFO_ID = ? " ;
  }

  /**
   *
   * @return SQL Text
   */
  private static String getSQLDelete()
  {
    return " delete from EDIINFO where EDIINFO_ID = ? ";
  }

  /*** Returneaza query de lock si/sau informatii despre update fara sa faca load total */
  private static String getLockAndGetUpdateInfo(){
     // The row lock taken by "for update" lasts until the surrounding transaction ends. Only the
     // last-modifier ID and timestamp are read, so the caller can compare them without loading the
     // whole record.
     return " select SYSTEMUSER_ID, TIMESTAMP from EDIINFO where EDIINFO_ID = ? for update ";
  }

  /**
   * Returneaza coloana din baza de date corespunzatoare campului (proprietatii)
   * @param property String
   * @return String
   */
  @Override
  public String getDBColumnByProperty(String property) {
    if(property.equals("code"))
      return "EDIINFO.CODE";
    if(property.equals("description"))
      return "EDIINFO.DESCRIPTION";
    if(property.equals("identifier1"))
      return "EDIINFO.IDENTIFIER1";
    if(property.equals("identifier2"))
      return "EDIINFO.IDENTIFIER2";
    if(property.equals("identifier3"))
      return "EDIINFO.IDENTIFIER3";
    if(property.equals("identifier4"))
      return "EDIINFO.IDENTIFIER4";
    if(property.equals("systemuser_id"))
      return "SU.USERNAME";
    if(property.equals("timestamp"))
      return "EDIINFO.TIMESTAMP";
    // Any property name not listed here throws IllegalArgumentException, so a new sortable or
    // filterable field needs its own branch. Matching is exact and case-sensitive, and
    // "systemuser_id" resolves to the joined user name column rather than the ID column.
    throw new IllegalArgumentException("Wrong property : " + property);
  }
}
