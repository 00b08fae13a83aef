/*
 * Reads and writes PURCHASEORDERAPPROVAL rows, each recording an approval of a purchase order
 * header by an employee in a function. create and store share createOrStore, which binds values on
 * a statement the caller supplies. On create it first takes a fresh key from getTableNextID.
 * loadAll and load map plain table rows onto PurchaseOrderApproval objects.
 * getPurchaseOrderApprovalCollectionForPO joins the employee, function and system user tables into
 * DTOPurchaseOrderApproval rows. Every read and bind index follows the column order of the SQL
 * strings, so they must change together. Connections come from Transaction and are not closed
 * here.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOPurchaseOrderApproval;
import obvatia.bl.garment.PurchaseOrderApproval;
import obvatia.bl.garment.PurchaseOrderHeader;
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

@Repository
public final class PDPurchaseOrderApproval extends PDPOChild<PurchaseOrderApproval> implements IPDPurchaseOrderApproval {

  public PDPurchaseOrderApproval() {
    super(getSQLInsert(),
          getSQLUpdate(),
          getSQLDelete());
  }

  /**
   * Each row's key is read from column 1 on its own, and index is moved past it so the field reads
   * start at column 2.
   */
  @Override
  public ArrayList<PurchaseOrderApproval> loadAll( long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<PurchaseOrderApproval> al = null;

    try {
      String loadAll = getSQLSelectAll();
      stmtLoadAll = con.prepareStatement(loadAll);

      stmtLoadAll.setLong(1, parentID);

      rs = stmtLoadAll.executeQuery();
      // The list is created only after the query has run. If ExceptionHandlerServer.handle returns
      // instead of throwing, the method returns null rather than an empty list.
      al = new ArrayList<PurchaseOrderApproval>();
      while (rs.next()) {
        long id = rs.getLong(1);
        int index = 1;
                                   index++;
        PurchaseOrderApproval purchaseorderapproval = new PurchaseOrderApproval(id);
        // Only the header ID is available, so a bare PurchaseOrderHeader is built from it and its
        // other fields are not loaded.
        purchaseorderapproval.setPurchaseOrderHeader(new PurchaseOrderHeader(rs.getLong(index++)));
        purchaseorderapproval.setApprovalTimestamp(rs.getDate(index++));
        purchaseorderapproval.setSystemUserID(rs.getLong(index++));
        purchaseorderapproval.setTimestamp(rs.getTimestamp(index++));
        al.add(purchaseorderapproval);
      } // while
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } //catch
    finally{
      // The result set and statement are closed separately. The statement is closed only if
      // preparing it succeeded.
      try {
        DbUtils.close(rs);
        if (stmtLoadAll != null)
          stmtLoadAll.close();
      } catch (Exception e) {
        ExceptionHandlerServer.handle(e);
      }
    }
    return al;
  }

  /**
   * Loads one approval by its own key, filling the header, approval date, system user and
   * timestamp from columns 2 to 5. It raises NO_DATA_FOUND when the key matches no row.
   */
  public void load(PurchaseOrderApproval purchaseorderapproval) throws ServerArchipelException {
    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);

                           stmt.setLong(index++, purchaseorderapproval.getID());

      index++; //Add the PK

      rs = stmt.executeQuery();
      if (!rs.next()) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      } //if
      // Setting index back to 2 makes the column reads independent of the increments made while
      // binding.
      index = 2; //skip the PK column
      purchaseorderapproval.setPurchaseOrderHeader(new PurchaseOrderHeader(rs.getLong(index++)));
      purchaseorderapproval.setApprovalTimestamp(rs.getDate(index++));
      purchaseorderapproval.setSystemUserID(rs.getLong(index++));
      purchaseorderapproval.setTimestamp(rs.getTimestamp(index++));
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } //catch
    finally{
      try {
        DbUtils.close(rs, stmt);
      }
      catch (Exception e) {
        ExceptionHandlerServer.handle(e);
      }
    }
  } //load

  /**
   * Binds the 8 placeholders of getSQLInsert or getSQLUpdate. On create, a new key is fetched and
   * stored on the object before binding, so the caller sees it afterwards. On update, the key
   * fills the WHERE placeholder last. Returns the new key on create and 0 on update.
   */
  public long createOrStore(PreparedStatement stmt, PurchaseOrderApproval purchaseorderapproval,
                            long sysUserID, boolean createOperation) throws SQLException {
    long id = 0;
    int index = 1;

    //specific - create specific
    if (createOperation){
      try {
        id = getTableNextID(Transaction.getConnection(), "PURCHASEORDERAPPROVAL");
      } catch (Exception ex) {
        // If the key cannot be obtained, the failure becomes an SQLException with a localized
        // message, so the method keeps its declared exception type.
        throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
      }
      purchaseorderapproval.setID(id);
      stmt.setLong(index++, purchaseorderapproval.getID());
    }

                         // getPurchaseOrderHeader must not return null, because its ID is read
                         // without a check.
                         stmt.setLong(index++, purchaseorderapproval.getPurchaseOrderHeader().getID());

                         stmt.setDate(index++, purchaseorderapproval.getApprovalTimestamp());

                         stmt.setLong(index++, purchaseorderapproval.getEmployeeID());

                         stmt.setLong(index++, purchaseorderapproval.getEmployeeFunctionID());

                         // The same sysUserID fills both APPROVALUSER_ID and SYSTEMUSER_ID, so the
                         // approving user is recorded as whoever saves the row.
                         stmt.setLong(index++, sysUserID); //approval user

                         stmt.setLong(index++, sysUserID);

                         stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    //specific - where clause
    if (!createOperation){
      stmt.setLong(index++, purchaseorderapproval.getID());
    }

    int rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND. Inserts are not checked.
    if ((!createOperation) && (rows == 0)){
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  /**
   * parentID is not used, because the header comes from the approval object itself.
   */
  public long create(PreparedStatement stmt, long parentID, PurchaseOrderApproval purchaseorderapproval,
                        long sysUserID) throws SQLException {
    return createOrStore(stmt, purchaseorderapproval, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, PurchaseOrderApproval purchaseorderapproval,
                        long sysUserID) throws SQLException {
    createOrStore(stmt, purchaseorderapproval, sysUserID, false);
  }

  /**
   * Returns -1 for every object, so no parent key is derived from an approval.
   */
  public long getParentID( PersistentObject po){
    return -1;
  }

  public String getErrorMessage( PersistentObject po){
    PurchaseOrderApproval purchaseorderapproval = (PurchaseOrderApproval)po;
    return purchaseorderapproval.toString();
  }

  //====================================================================//
  //=== Define the data base commands
  //====================================================================//

  private static String getSQLSelectAll() {
    return " select PURCHASEORDERAPPROVAL_ID, PURCHASEORDERHEADER_ID, APPROVALTIMESTAMP, EMPLOYEE_ID, EMPLOYEEFUNCTION_ID, APPROVALUSER_ID, SYSTEMUSER_ID, TIMESTAMP  from PURCHASEORDERAPPROVAL  where 0=0";
  }

  private static String getSQLSelectOneRecord() {
    return " select PURCHASEORDERAPPROVAL_ID, PURCHASEORDERHEADER_ID, APPROVALTIMESTAMP, EMPLOYEE_ID, EMPLOYEEFUNCTION_ID, APPROVALUSER_ID, SYSTEMUSER_ID, TIMESTAMP  from PURCHASEORDERAPPROVAL  where PURCHASEORDERAPPROVAL_ID = ? ";
  }

  private static String getSQLInsert() {
    return " insert into PURCHASEORDERAPPROVAL " +
      " (PURCHASEORDERAPPROVAL_ID, PURCHASEORDERHEADER_ID, APPROVALTIMESTAMP, EMPLOYEE_ID, EMPLOYEEFUNCTION_ID, APPROVALUSER_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
      " values ( " + getParams(8) +" )";
  }

  private static String getSQLUpdate() {
    return " update PURCHASEORDERAPPROVAL  " +
      "set  PURCHASEORDERHEADER_ID = ?, APPROVALTIMESTAMP = ?, EMPLOYEE_ID = ?, EMPLOYEEFUNCTION_ID = ?, APPROVALUSER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
      "where PURCHASEORDERAPPROVAL_ID = ? ";
  }

  private static String getSQLDelete() {
    return " delete from PURCHASEORDERAPPROVAL where PURCHASEORDERAPPROVAL_ID = ? ";
  }

  /**
   * Only PURCHASEORDERHEADER maps to a column, qualified with the POA alias used in
   * GET_COLLECTION_FOR_PO. Any other property throws IllegalArgumentException, and a null property
   * throws NullPointerException.
   */
  public String getDBColumnByProperty(String property) {
    if (property.equals("PURCHASEORDERHEADER")){
      return "POA.PURCHASEORDERHEADER_ID";
    } else throw new IllegalArgumentException("Wrong property : "+property);
  }


  /**
   * The left joins keep approvals whose employee, function or approving user has no matching row.
   * The matching DTO fields are then read as null.
   */
  private static final String GET_COLLECTION_FOR_PO =
    " SELECT POA.PURCHASEORDERAPPROVAL_ID, \n" +
    "       E.EMPLOYEENUMBER, \n" +
    "       E.NAME, \n" +
    "       EF.CODE, \n" +
    "       EF.DESCRIPTION, \n" +
    "       POA.APPROVALTIMESTAMP, \n" +
    "       SU.FULLNAME, \n" +
    "       POA.SYSTEMUSER_ID, \n" +
    "       POA.TIMESTAMP \n" +
    "  FROM PURCHASEORDERAPPROVAL POA \n" +
    "  LEFT JOIN EMPLOYEE E \n" +
    "    ON POA.EMPLOYEE_ID = E.EMPLOYEE_ID \n" +
    "  LEFT JOIN EMPLOYEEFUNCTION EF \n" +
    "    ON POA.EMPLOYEEFUNCTION_ID = EF.EMPLOYEEFUNCTION_ID \n" +
    "  LEFT JOIN SYSTEMUSER SU \n" +
    "    ON POA.APPROVALUSER_ID = SU.SYSTEMUSER_ID \n" +
    " WHERE POA.PURCHASEORDERHEADER_ID = ? ";

  /**
   * Takes the header ID from the PURCHASEORDERHEADER condition and removes that condition from the
   * caller's criteria. Without that condition, poID stays -1 and is bound as it is. For example,
   * criteria holding PURCHASEORDERHEADER = 42 run the query for header 42 and come back without
   * that entry.
   */
  public List<DTOPurchaseOrderApproval> getPurchaseOrderApprovalCollectionForPO(SelectionCriteria conditions) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try{
      String sqlStatement;

      SelectionCriteria.ConditionObject co = null;

      long poID = -1;
      if (conditions != null){
        co = conditions.getConditionForField("PURCHASEORDERHEADER");
      }
      if ((conditions != null) && (co != null)){
        // The condition's value must be a Long. Any other type fails with ClassCastException,
        // which the SQLException catch below does not handle.
        poID = (Long)co.value;
        conditions.removeCondition(co);
      }

      sqlStatement = GET_COLLECTION_FOR_PO;

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, poID);
      rs = stmt.executeQuery();
      ArrayList<DTOPurchaseOrderApproval> result = new ArrayList<DTOPurchaseOrderApproval>();
      // Columns are read strictly in the select order of GET_COLLECTION_FOR_PO, starting with the
      // approval key.
      while (rs.next()){
        int index = 1;
        DTOPurchaseOrderApproval poApproval = new DTOPurchaseOrderApproval(rs.getLong(index++));
        poApproval.setEmployeeNumber(rs.getString(index++));
        poApproval.setEmployeeName(rs.getString(index++));
        poApproval.setEmployeeFunctionCode(rs.getString(index++));
        poApproval.setEmployeeFunctionDescription(rs.getString(index++));
        poApproval.setApprovalTimestamp(rs.getDate(index++));
        poApproval.setApprovalUserFullName(rs.getString(index++));
        poApproval.setSystemUserID(rs.getLong(index++));
        poApproval.setTimestamp(rs.getTimestamp(index++));
        result.add(poApproval);
      }
      return result;
    } catch (SQLException e){
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    // Reached only when handle returns after an SQLException, in which case callers get null.
    return null;
  }
}
