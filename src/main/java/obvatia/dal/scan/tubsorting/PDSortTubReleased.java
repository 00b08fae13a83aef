/*
 * Reads and writes released sort tub records in the SORTTUBRELEASED table over JDBC, using the
 * connection held by Transaction. The constructor stores the fixed insert, update, delete, load
 * and lock statement texts in the inherited template fields. loadInfo and createOrStore fill
 * statements built from those texts, and the query methods build and run their own SQL.
 * getCollectionForGrid adds joins and columns according to the selection's visible-column set, and
 * loadSortTubReleasedDetails fills a details DTO and pulls its contents through
 * SortTubContentsPDHelper. Errors in the query methods go to ExceptionHandlerServer, and each
 * method closes only its own statement and result set.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.product.MachineCompartment;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.bl.scan.tubsorting.SortingRule;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Every reader and writer here walks columns and parameters with a running index. A column added
 * to or moved in any SQL text must therefore be mirrored at the same position in the method that
 * reads or binds it, or all later values shift by one.
 */
@Repository
public final class PDSortTubReleased extends PersistenceDelegate<SortTubReleased> implements IPDSortTubReleased{

  /**
   * Loads the unique-item content rows for the details DTO. loadSortTubReleasedDetails uses it
   * only after the header row has been found.
   */
  private SortTubContentsPDHelper sortTubContentsPDHelper;

  
  /**
   * Fills the inherited statement templates. The column order in getSQLSelectOneRecord must match
   * loadInfo, and the parameter order in getSQLInsert and getSQLUpdate must match createOrStore.
   */
  public PDSortTubReleased(){
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  /**
   * Loads every record that matches the selection criteria, with related entities carried as
   * ID-only objects.
   */
  @Override
  public ArrayList<SortTubReleased> getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection(); 
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<SortTubReleased> al = null;
    try {
      // The base text already ends in "where 0 = 0", so any filter can be appended with a leading
      // AND.
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);
      if(sqlWhere != null){
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }
      stmt = con.prepareStatement(sqlStatement);
      // Binding runs only when a WHERE fragment was produced, which keeps the placeholder count
      // equal to the bound-value count.
      if(sqlWhere != null){
        doBindVariables(stmt, sc);
      }

      rs = stmt.executeQuery();
      // The fetch size only sets the list's starting capacity, so the list still grows past it as
      // rows are added.
      al = new ArrayList<>(rs.getFetchSize());
      int index;
      while(rs.next()){
        index = 1;
        SortTubReleased sortTubReleased = new SortTubReleased(rs.getLong(index++));
        sortTubReleased.setWorkstation(new Workstation(rs.getLong(index++)));
        sortTubReleased.setTubNumber(rs.getInt(index++));
        // getLong returns 0 for SQL NULL, so wasNull right after the read is what tells a missing
        // sorting rule apart from an ID of 0.
        long id = rs.getLong(index++);
        if(rs.wasNull())
        {
          sortTubReleased.setSortingRule(null);
        }
        else
        {
          sortTubReleased.setSortingRule(new SortingRule(id));
        }
        // Workstation and washing process are read without a null check, so a NULL value would
        // yield an object with ID 0.
        sortTubReleased.setWashingProcess(new WashingProcess(rs.getLong(index++)));
        id = rs.getLong(index++);
        if(rs.wasNull())
        {
          sortTubReleased.setCleanroomBatch(null);
        }
        else
        {
          sortTubReleased.setCleanroomBatch(new CleanroomBatch(id));
        }
        sortTubReleased.setReleaseDate(rs.getDate(index++));
        sortTubReleased.setWeight(rs.getDouble(index++));
        sortTubReleased.setSystemUserID(rs.getLong(index++));
        // TIMESTAMP is the tenth and last column, so the index is used without a further
        // increment.
        sortTubReleased.setTimestamp(rs.getTimestamp(index));

        al.add(sortTubReleased);

      }
    }
    catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    }
    finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }


  /**
   * Fills an object whose ID is already set from the single-record load statement. If the row is
   * missing, it raises an SQLException instead of leaving the object half filled.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, SortTubReleased sortTubReleased) throws SQLException{
    int index = 1;
    ResultSet rs = null;
    try 
    {
      stmt.setLong(index++, sortTubReleased.getID());
      rs = stmt.executeQuery();
      if(rs.next())
      {
        // Binding the ID moved index to 2, so reading starts at column 2 (WORKSTATION_ID) and
        // skips the ID column the caller already knows.
        sortTubReleased.setWorkstation(new Workstation(rs.getLong(index++)));
        sortTubReleased.setTubNumber(rs.getInt(index++));
        long id = rs.getLong(index++);
        if(rs.wasNull())
        {
          sortTubReleased.setSortingRule(null);
        }
        else
        {
          sortTubReleased.setSortingRule(new SortingRule(id));
        }
        sortTubReleased.setWashingProcess(new WashingProcess(rs.getLong(index++)));
        id = rs.getLong(index++);
        if(rs.wasNull())
        {
          sortTubReleased.setCleanroomBatch(null);
        }
        else
        {
          sortTubReleased.setCleanroomBatch(new CleanroomBatch(id));
        }
        sortTubReleased.setReleaseDate(rs.getDate(index++));
        sortTubReleased.setWeight(rs.getDouble(index++));
        sortTubReleased.setSystemUserID(rs.getLong(index++));
        sortTubReleased.setTimestamp(rs.getTimestamp(index));
      }
      else
      {
        // The error carries ExceptionHandlerServer.NO_DATA_FOUND as its vendor code, so callers
        // can tell a missing row apart from other SQL failures.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    }
    finally{
      DbUtils.close(rs);
    }
  }

  /**
   * Shared writer for insert and update. On insert, the ID takes parameter 1 and TIMESTAMP
   * parameter 10. On update, WORKSTATION_ID takes parameter 1, TIMESTAMP parameter 9 and the WHERE
   * ID parameter 10, which matches getSQLUpdate.
   */
  public long createOrStore(PreparedStatement stmt, SortTubReleased sortTubReleased, long sysUserID, boolean createOperation) throws SQLException {
    long id = 0;
    int index = 1;
    if(createOperation){
      try {
        // Any failure to get the next ID is rethrown as an SQLException with the localized
        // "msgFail_to_get_nextID" message.
        id = getTableNextID("SORTTUBRELEASED");
      }
      catch (Exception ex) {
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"));
      }
      // The new ID is written onto the object before the insert runs, so the caller's object
      // carries it after a successful create.
      sortTubReleased.setID(id);
      stmt.setLong(index++, sortTubReleased.getID());
    }

    stmt.setLong(index++, sortTubReleased.getWorkstation().getID());
    stmt.setInt(index++, sortTubReleased.getTubNumber());
    // Sorting rule and cleanroom batch are optional and are written as NUMERIC NULL when absent.
    // Workstation and washing process are dereferenced directly and so must be present.
    if(sortTubReleased.getSortingRule() == null)
    {
      stmt.setNull(index++, Types.NUMERIC);
    }
    else
    {
      stmt.setLong(index++, sortTubReleased.getSortingRule().getID() );
    }
    stmt.setLong(index++, sortTubReleased.getWashingProcess().getID());
    if(sortTubReleased.getCleanroomBatch() == null)
    {
      stmt.setNull(index++, Types.NUMERIC );
    }
    else
    {
      stmt.setLong(index++, sortTubReleased.getCleanroomBatch().getID());
    }
    stmt.setDate(index++, sortTubReleased.getReleaseDate());
    stmt.setDouble(index++, sortTubReleased.getWeight());
    // The writer recorded is the sysUserID argument, not the object's own systemUserID value.
    stmt.setLong(index++, sysUserID);
    // The timestamp is always the server's current local time at the moment of the write, whatever
    // the object holds.
    stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
    // Only the update binds the ID here, as its final WHERE parameter.
    if(!createOperation){
      stmt.setLong(index, sortTubReleased.getID());
    }

    int rows = stmt.executeUpdate();

    // An update that touches no rows means the record is gone, so it is reported as NO_DATA_FOUND.
    // An insert is never checked this way.
    if(!createOperation && rows == 0){
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    // Returns the new ID for an insert and 0 for an update.
    return id;
  }

  /**
   * Returns the generated ID, which createOrStore has also set on the object.
   */
  @Override
  public long create(PreparedStatement stmt, SortTubReleased sortTubReleased, long sysUserID) throws SQLException {
    return createOrStore(stmt, sortTubReleased, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, SortTubReleased sortTubReleased, long sysUserID) throws SQLException {
    createOrStore(stmt, sortTubReleased, sysUserID, false);
  }

  /**
   * Builds the grid query from a fixed set of thirteen base columns plus optional ones. Visible
   * column 5 adds an item count, 8 or 9 add washing process code and description, 10 or 11 add
   * batch number and status, and 12 or 13 add machine compartment code and description.
   */
  @Override
  public List<SortTub> getCollectionForGrid(SelectionCriteria sc) throws ServerArchipelException {

    Connection con = Transaction.getConnection(); 
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List<SortTub> list = new ArrayList<>();
    try{
      boolean hasColumnWashingProcess = false;
      boolean hasColumnCleanRoomBatch = false;
      boolean hasColumnMachineCompartment = false;
      StringBuilder columns = new StringBuilder("STR.SORTTUBRELEASED_ID,\n" +
                                                "STR.WORKSTATION_ID,\n" +
                                                "W.CODE,\n" +
                                                "W.DESCRIPTION,\n" +
                                                "STR.TUBNUMBER,\n" +
                                                "STR.SORTINGRULE_ID,\n" +
                                                "SR.DESCRIPTION,\n" +
                                                "STR.WASHINGPROCESS_ID,\n" +
                                                "STR.CLEANROOMBATCH_ID,\n" +
                                                "STR.RELEASEDATE,\n" +
                                                "STR.WEIGHT,\n" +
                                                "STR.SYSTEMUSER_ID,\n" +
                                                "STR.TIMESTAMP\n");
      StringBuilder sqlStatementFrom = new StringBuilder(" from SORTTUBRELEASED STR " + 
                                                         " join WORKSTATION W\n" + 
                                                         "    on W.WORKSTATION_ID = STR.WORKSTATION_ID\n" + 
                                                         "  left outer join SORTINGRULE SR\n" + 
                                                         "    on SR.SORTINGRULE_ID = STR.SORTINGRULE_ID\n");

      // The subselect counts distinct unique items in the tub's released contents, so an item
      // listed twice in the contents table counts once.
      if(sc.getVisibleColumns().contains(5)){
        columns.append(", (select count(distinct(STC.UNIQUEITEM_ID))\n" +
                       "          from SORTTUBRELEASEDCONTENTS STC\n" + 
                       "         where STC.SORTTUBRELEASED_ID = STR.SORTTUBRELEASED_ID)");
      }

      // Each pair of grid columns shares one join, so either member of a pair being visible
      // switches that join on.
      hasColumnWashingProcess = sc.getVisibleColumns().contains(8) || sc.getVisibleColumns().contains(9);
      hasColumnCleanRoomBatch = sc.getVisibleColumns().contains(10) || sc.getVisibleColumns().contains(11);
      hasColumnMachineCompartment = sc.getVisibleColumns().contains(12) || sc.getVisibleColumns().contains(13);

      if(hasColumnWashingProcess){
        // The description join carries a language placeholder, which is the only parameter outside
        // the WHERE clause.
        sqlStatementFrom.append(" left outer join WASHINGPROCESS WP " +
                                "on WP.WASHINGPROCESS_ID = STR.WASHINGPROCESS_ID\n" +
                                " left outer join WASHINGPROCESS_DESC WPD " +
                                "on WPD.WASHINGPROCESS_ID = WP.WASHINGPROCESS_ID and WPD.LANGUAGE_ID = ?\n");
        columns.append(", WP.CODE, WPD.DESCRIPTION ");
      }
      if(hasColumnCleanRoomBatch){
        sqlStatementFrom.append(" left outer join CLEANROOMBATCH CRB " +
                                "on CRB.CLEANROOMBATCH_ID = STR.CLEANROOMBATCH_ID\n");
        columns.append(", CRB.CLEANROOMBATCHNUMBER, CRB.BATCHSTATUS ");
      }
      if(hasColumnMachineCompartment){
        // the machine compartment is reached through the cleanroom batch, so join it if not already done
        sqlStatementFrom.append((hasColumnCleanRoomBatch ? "" : " left outer join CLEANROOMBATCH CRB " + 
                                                                "on CRB.CLEANROOMBATCH_ID = STR.CLEANROOMBATCH_ID\n") +
                                " left outer join MACHINECOMPARTMENT MCP " + 
                                "on MCP.MACHINECOMPARTMENT_ID = CRB.MACHINECOMPARTMENT_ID\n");
        columns.append(", MCP.CODE, MCP.DESCRIPTION ");
      }
      

      String sqlWhere = getSQLWhere(sc);

      // "where 0 = 0" lets the filter be appended with AND whether or not any join was added.
      String sqlStatement = sqlStatementFrom + " where 0 = 0 ";

      if(sqlWhere != null){
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }
      // Optional columns are appended in the fixed order count, washing process, cleanroom batch,
      // machine compartment, and the reading loop below consumes them in that same order.
      String sqlToExecute = "SELECT " + columns.toString() + sqlStatement; 
      stmt = con.prepareStatement(sqlToExecute);
      int index = 1;

      // The language placeholder sits in the FROM clause, ahead of every filter placeholder, so it
      // is bound first. doBindVariables then continues from the index it is given. For example,
      // with washing process visible, the language is parameter 1 and the filters start at 2;
      // otherwise the filters start at 1.
      if(hasColumnWashingProcess){
        stmt.setLong(index++, getSession().getCurrentLanguage().getID());
      }
      

      if(sqlWhere != null){
        doBindVariables(index, stmt, sc);
      }

      rs = stmt.executeQuery();

      while(rs.next()){

      // The index is reset for each row because both fixed and optional columns are read by
      // position.
      index = 1;
      SortTubReleased sortTubReleased = new SortTubReleased(rs.getLong(index++));
      sortTubReleased.setWorkstation(new Workstation(rs.getLong(index++)));
      sortTubReleased.getWorkstation().setCode(rs.getString(index++));
      sortTubReleased.getWorkstation().setDescription(rs.getString(index++));
      sortTubReleased.setTubNumber(rs.getInt(index++));
      long id = rs.getLong(index++);
      if(rs.wasNull())
      {
        sortTubReleased.setSortingRule(null);
        // The description column is skipped so later reads stay aligned. For example,
        // SORTINGRULE_ID is column 6, and after a NULL the index moves from 7 to 8, which is
        // WASHINGPROCESS_ID.
        index += 1;
      }
      else
      {
        sortTubReleased.setSortingRule(new SortingRule(id));
        sortTubReleased.getSortingRule().setDescription(rs.getString(index++));
      }
      id = rs.getLong(index++);
      if(rs.wasNull())
      {
        sortTubReleased.setWashingProcess(null);
      }
      else
      {
        sortTubReleased.setWashingProcess(new WashingProcess(id));
      }
      id = rs.getLong(index++);
      if(rs.wasNull())
      {
        sortTubReleased.setCleanroomBatch(null);
      }
      else
      {
        sortTubReleased.setCleanroomBatch(new CleanroomBatch(id));
      }
      sortTubReleased.setReleaseDate(rs.getDate(index++));
      sortTubReleased.setWeight(rs.getDouble(index++));
      sortTubReleased.setSystemUserID(rs.getLong(index++));
      sortTubReleased.setTimestamp(rs.getTimestamp(index++));
      // The count column exists only when column 5 is visible, so it is read only under the same
      // test used to add it.
      if(sc.getVisibleColumns().contains(5)){
        sortTubReleased.setNumberOfItems(rs.getInt(index++));
      }

      // When a code is present, the ID-only washing process set above is replaced by a new object
      // that carries the code and description.
      if(hasColumnWashingProcess){
        String code = rs.getString(index++);
        if(!rs.wasNull()){
          sortTubReleased.setWashingProcess(new WashingProcess());
          sortTubReleased.getWashingProcess().setCode(code);
          sortTubReleased.getWashingProcess().setDescription(rs.getString(index++));
        }
        else{
          // A NULL code means the outer join found nothing, so the description column is skipped
          // to keep alignment.
          index += 1;
        }
      }

      if(hasColumnCleanRoomBatch){
        long number = rs.getLong(index++);
        if(!rs.wasNull()){
          // As with the washing process, the ID-only batch is replaced by an object that carries
          // the number and status.
          sortTubReleased.setCleanroomBatch(new CleanroomBatch());
          sortTubReleased.getCleanroomBatch().setCleanRoomBatchNumber(number);
          sortTubReleased.getCleanroomBatch().setBatchStatus(rs.getInt(index++));
        }
        else{
          index += 1;
        }
      }

      if(hasColumnMachineCompartment){
        String code = rs.getString(index++);
        if(!rs.wasNull()){
          // The compartment hangs off the batch, so a batch object is created to hold it when the
          // batch columns were not selected or were NULL.
          if(sortTubReleased.getCleanroomBatch() == null){
            sortTubReleased.setCleanroomBatch(new CleanroomBatch());
          }
          sortTubReleased.getCleanroomBatch().setMachineCompartment(new MachineCompartment());
          sortTubReleased.getCleanroomBatch().getMachineCompartment().setCode(code);
          sortTubReleased.getCleanroomBatch().getMachineCompartment().setDescription(rs.getString(index++));
        }
        else{
          // The description column is skipped to keep the index aligned when no compartment is
          // joined.
          index += 1;
        }
      }

      list.add(sortTubReleased);
      }
    }
    catch (SQLException e) {
      ExceptionHandlerServer.handle(e);
    }
    finally {
      DbUtils.close(rs, stmt);
    }

    return list;
  }

  /**
   * Returns a DTO with the header fields and contents of one released tub. If no row matches, the
   * DTO comes back with default field values and no contents.
   */
  @Override
  public SortTubReleasedDetailsDTO loadSortTubReleasedDetails(long sortTubReleasedID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection(); 
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    SortTubReleasedDetailsDTO sortTubDetailsDTO = new SortTubReleasedDetailsDTO();
    
    try 
    {
      String sqlStatement = "select WS.WORKSTATION_ID,\r\n" + 
                            "       WS.CODE,\r\n" + 
                            "       WS.DESCRIPTION,\r\n" + 
                            "       STR.TUBNUMBER,\r\n" + 
                            "       STR.SORTINGRULE_ID,\r\n" + 
                            "       SR.DESCRIPTION,\r\n" + 
                            "       STR.RELEASEDATE,\r\n" + 
                            "       WP.CODE,\r\n" + 
                            getCFsDescriptionSubSelect("WP.WASHINGPROCESS_ID", "WASHINGPROCESS") + ",\r\n" + 
                            "       CRB.CLEANROOMBATCHNUMBER,\r\n" + 
                            "       CRB.BATCHSTATUS\r\n" + 
                            "  from SORTTUBRELEASED STR\r\n" + 
                            "  join WORKSTATION WS\r\n" + 
                            "    on STR.WORKSTATION_ID = WS.WORKSTATION_ID\r\n" + 
                            "  left join WASHINGPROCESS WP\r\n" + 
                            "    on STR.WASHINGPROCESS_ID = WP.WASHINGPROCESS_ID\r\n" + 
                            "  left join SORTINGRULE SR\r\n" + 
                            "    on STR.SORTINGRULE_ID = SR.SORTINGRULE_ID\r\n" + 
                            "  left join CLEANROOMBATCH CRB\r\n" + 
                            "    on STR.CLEANROOMBATCH_ID = CRB.CLEANROOMBATCH_ID\r\n" + 
                            " where STR.SORTTUBRELEASED_ID = ?";

      stmt = con.prepareStatement(sqlStatement);
      int index = 1;
      // The language ID is bound as parameter 1 and the record ID as parameter 2, matching the
      // order in the text, where the description subselect comes before the WHERE clause.
      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
      stmt.setLong(index, sortTubReleasedID);
      rs = stmt.executeQuery();

      if(rs.next())
      {
        index = 1;
        sortTubDetailsDTO.setID(sortTubReleasedID);
        sortTubDetailsDTO.setWorkstationID(rs.getLong(index++));
        sortTubDetailsDTO.setWorkstationCode(rs.getString(index++));
        sortTubDetailsDTO.setWorkstationDescription(rs.getString(index++));
        sortTubDetailsDTO.setTubNumber(rs.getInt(index++));
        // getLong and getInt return 0 for SQL NULL, so a tub with no sorting rule or batch reports
        // ID 0, batch number 0 and status 0 rather than null.
        sortTubDetailsDTO.setSortingRuleID(rs.getLong(index++));
        sortTubDetailsDTO.setSortingRuleDescription(rs.getString(index++));
        sortTubDetailsDTO.setReleaseDate(rs.getDate(index++));
        sortTubDetailsDTO.setWashingProcessCode(rs.getString(index++));
        sortTubDetailsDTO.setWashingProcessDescription(rs.getString(index++));
        sortTubDetailsDTO.setBatchNumber(rs.getLong(index++));
        sortTubDetailsDTO.setBatchStatus(rs.getInt(index));
        // Contents are read from the released-contents table and only after the header row was
        // found.
        sortTubDetailsDTO.setSortTubDetailsContentDTOList(sortTubContentsPDHelper.loadSortTubContentsUniqueItemDetails(
                                                            sortTubReleasedID, 
                                                            SortTubContentsPDHelper.ContentsTableName.SORT_TUB_RELEASED_CONTENTS));
      }
    } 
    catch (Exception e) 
    {
      ExceptionHandlerServer.handle(e);
    } 
    finally 
    {
      DbUtils.close(rs, stmt);
    }
  
    return sortTubDetailsDTO;
  }

  /**
   * Maps a grid property name to the column expression it filters or sorts on. The aliases W, STR,
   * SR, WP, WPD, CRB and MCP are those used in getCollectionForGrid. An unknown property yields an
   * empty string.
   */
  @Override
  public String getDBColumnByProperty(String property) {
    switch (property) {
      case "workstationCode":
        return "W.CODE";
      case "workstationDesc":
        return "W.DESCRIPTION";
      case "tubNumber":
        return "STR.TUBNUMBER";
      case "status": 
        return "STR.STATUS";
      case "releaseDate": 
        return "STR.RELEASEDATE";
      case "sortingRuleDesc":
        return "SR.DESCRIPTION";
      case "washingProcessCode":
        return "WP.CODE";
      case "washingProcessDesc":
        return "WPD.DESCRIPTION";
      case "cleanroomBatchNumber":
        return "CRB.CLEANROOMBATCHNUMBER";
      case "cleanroomBatchStatus":
        return "CRB.BATCHSTATUS";
      case "machineCompartmentCode":
        return "MCP.CODE"; 
      case "machineCompartmentDesc":
        return "MCP.DESCRIPTION"; 
      case "workstationID":
        return "W.WORKSTATION_ID"; 
    }
    return ""; 
  }

  /**
   * The column order here is the order getCollection reads, and "where 0 = 0" allows AND-appended
   * filters.
   */
  private static String getSQLSelectAll()
  {
    return " select STR.SORTTUBRELEASED_ID, STR.WORKSTATION_ID, STR.TUBNUMBER, STR.SORTINGRULE_ID, STR.WASHINGPROCESS_ID, STR.CLEANROOMBATCH_ID, STR.RELEASEDATE, STR.WEIGHT, STR.SYSTEMUSER_ID, STR.TIMESTAMP  from SORTTUBRELEASED STR where 0 = 0 ";
  }

  /**
   * Column 1 is the ID that loadInfo binds rather than reads, and columns 2 to 10 are read in this
   * order.
   */
  private static String getSQLSelectOneRecord()
  {
    return " select SORTTUBRELEASED_ID, WORKSTATION_ID, TUBNUMBER, SORTINGRULE_ID, WASHINGPROCESS_ID, CLEANROOMBATCH_ID, RELEASEDATE, WEIGHT, SYSTEMUSER_ID, TIMESTAMP  from SORTTUBRELEASED  where SORTTUBRELEASED_ID = ? ";
  }

  /**
   * getParams(10) supplies one placeholder for each of the ten listed columns, bound in order by
   * createOrStore.
   */
  private static String getSQLInsert()
  {
    return " insert into SORTTUBRELEASED  (SORTTUBRELEASED_ID, WORKSTATION_ID, TUBNUMBER, SORTINGRULE_ID, WASHINGPROCESS_ID, CLEANROOMBATCH_ID, RELEASEDATE, WEIGHT, SYSTEMUSER_ID, TIMESTAMP )  values ( " +getParams(10) + " )";
  }

  /**
   * The ID comes last, as the tenth parameter, which is why createOrStore binds it after the
   * timestamp on update.
   */
  private static String getSQLUpdate()
  {
    return " update SORTTUBRELEASED  set  WORKSTATION_ID = ?, TUBNUMBER = ?, SORTINGRULE_ID = ?, WASHINGPROCESS_ID = ?, CLEANROOMBATCH_ID = ?, RELEASEDATE = ?, WEIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  where SORTTUBRELEASED_ID = ? ";
  }

  private static String getSQLDelete()
  {
    return " delete from SORTTUBRELEASED  where SORTTUBRELEASED_ID = ? ";
  }

  /**
   * FOR UPDATE locks the row until the transaction ends while returning its last writer and
   * timestamp.
   */
  private static String getLockAndGetUpdateInfo()
  {
    return " select SYSTEMUSER_ID, TIMESTAMP  from SORTTUBRELEASED  where SORTTUBRELEASED_ID = ? for update ";
  }

  /**
   * Returns one SortTub per tub number released at the workstation, carrying the sorting rule from
   * that tub's most recent release and skipping any tub numbers in tubsToBeExcluded.
   */
  @Override
  public List<SortTub> getLatestInfoForTubsNotIn(List<Integer> tubsToBeExcluded, long workstationID) throws ServerArchipelException{
    Connection con = Transaction.getConnection(); 
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List<SortTub> releasedTubs = new ArrayList<>();
    try {
      // row_number restarts for each tub number and counts from the newest release date, so RN = 1
      // keeps only the latest release per tub. If two releases share the newest date, which one
      // gets RN 1 is not fixed.
      String sqlStatement = "with RWS as ( \n" + 
          " \t select STR.TUBNUMBER, SR.SORTINGRULE_ID, SR.DESCRIPTION,\n" + 
          "         row_number() over(partition by STR.TUBNUMBER order by STR.RELEASEDATE desc) RN\n" + 
          "    from SORTTUBRELEASED STR\n" + 
          "    left outer join SORTINGRULE SR \n" + 
          "         on STR.SORTINGRULE_ID = SR.SORTINGRULE_ID\n" + 
          "   where STR.WORKSTATION_ID = ?\n" + 
          (!tubsToBeExcluded.isEmpty() ? 
          " and " + prepareConditionsForSqlNotInSplitted("STR.TUBNUMBER", tubsToBeExcluded.size(), 999) + " \n" : "") +
          "   order by STR.RELEASEDATE desc)\n" + 
          "select * from RWS where RN = 1";
      
      stmt = con.prepareStatement(sqlStatement);
      int index = 1;
      stmt.setLong(index++, workstationID);
      // The workstation is parameter 1 and the excluded tub numbers follow in list order, one for
      // each placeholder the condition produced.
      for(Integer tubNumber : tubsToBeExcluded){
        stmt.setInt(index++, tubNumber);
      }

      rs = stmt.executeQuery();

      while(rs.next())
      {
        index = 1;
        SortTub sortTub = new SortTub();
        sortTub.setTubNumber(rs.getInt(index++));
        long ruleID = rs.getLong(index++);
        // A tub whose latest release had no sorting rule is still returned, but without a rule.
        if(!rs.wasNull()){
          sortTub.setSortingRule(new SortingRule(ruleID));
          sortTub.getSortingRule().setDescription(rs.getString(index));
        }
        
        releasedTubs.add(sortTub);
      }
    }
    catch (SQLException e) {
      ExceptionHandlerServer.handle(e);
    }
    finally {
      DbUtils.close(rs, stmt);
    }
    return releasedTubs;
  }
}
