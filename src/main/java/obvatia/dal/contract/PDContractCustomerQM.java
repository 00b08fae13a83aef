/*
 * Reads and writes rows of CONTRACTCUSTOMERQMGROUP, each linking one contract customer (its
 * CONTRACTCUSTOMER_ID is the row key) to one QM group, and handles them as ContractCustomerQM
 * children of that group through PDPOChild. The constructor hands the insert, update and delete
 * text to the base class, and create and store bind parameters in exactly the order those strings
 * expect. The list queries join CONTRACTCUSTOMER, CUSTOMER_LINK, CUSTOMER with BUSINESSUNIT, and
 * CONTRACTQMGROUP to fill in customer data, codes and contract dates. Every query runs on the
 * connection from Transaction.getConnection, closes only its ResultSet and statement, and passes
 * failures to ExceptionHandlerServer.handle.
 */
package obvatia.dal.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomerQM;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDContractCustomerQM extends PDPOChild<ContractCustomerQM>
    implements IPDContractCustomerQM {
  public PDContractCustomerQM() {
    // The SQL builders are static because nothing on the instance can be used before super
    // returns. The single-record select goes into the inherited LOAD field after the call, so its
    // parameter layout must stay in step with load.
    super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
    LOAD = getSQLSelectOneRecord();
  }

  /**
   * parentID is a CONTRACTQMGROUP_ID. The join also requires the group's CONTRACT_ID to equal the
   * contract customer's, so a link row that points to a group of another contract is not returned.
   * The scalar subqueries give null when no CUSTOMER_LINK or business unit row matches, which
   * getLong reads as 0 and getString as null.
   */
  @Override
  public ArrayList<ContractCustomerQM> loadAll(long parentID) throws ServerArchipelException {

    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<ContractCustomerQM> al = null;
    try {
      final String loadAll = "select CCB.CONTRACTCUSTOMER_ID, " +
          "       CCB.CONTRACTQMGROUP_ID, " +
          "       CC.CUSTOMER_LINK_ID, " +
          "       (select C.CUSTOMERNUMBER " +
          "          from CUSTOMER_LINK C " +
          "         where C.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), " +
          "       (select C.NAME " +
          "          from CUSTOMER_LINK C " +
          "         where C.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), " +
          "       (select BU.CODE " +
          "          from CUSTOMER C " +
          "          join BUSINESSUNIT BU " +
          "            on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID " +
          "         where C.CUSTOMER_ID = CC.CUSTOMER_LINK_ID), " +
          "       CG.CODE, " +
          "       CC.STARTDATE, " +
          "       CC.ENDDATE, " +
          "       CCB.SYSTEMUSER_ID, " +
          "       CCB.TIMESTAMP, " +
          "       CC.CONTRACT_ID " +
          "  from CONTRACTCUSTOMERQMGROUP CCB " +
          "  join CONTRACTCUSTOMER CC " +
          "    on CC.CONTRACTCUSTOMER_ID = CCB.CONTRACTCUSTOMER_ID " +
          "  join CONTRACTQMGROUP CG " +
          "    on CCB.CONTRACTQMGROUP_ID = CG.CONTRACTQMGROUP_ID " +
          "   and CG.CONTRACT_ID = CC.CONTRACT_ID " +
          " where CCB.CONTRACTQMGROUP_ID = ? ";

      stmtLoadAll = con.prepareStatement(loadAll);
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<ContractCustomerQM>();
      // Reads the twelve select columns in order: row id, group id, customer link id, number,
      // name, business unit code, group code, start date, end date, user, timestamp and contract
      // id. A change to the select list must shift these reads too.
      while (rs.next()) {
        int index = 1;
        ContractCustomerQM contractcustomerQM =
          new ContractCustomerQM(rs.getLong(index++));
        contractcustomerQM.setContractQMID(rs.getLong(index++));
        contractcustomerQM.setCustomer(new Customer(rs.getLong(index++)));
        contractcustomerQM.getCustomer().setNumber(rs.getLong(index++));
        contractcustomerQM.getCustomer().setName(rs.getString(index++));
        // A BusinessUnit is created even when the code is null, so every loaded customer has a
        // non-null default business unit.
        contractcustomerQM.getCustomer().setDefaultBU(new BusinessUnit());
        contractcustomerQM.getCustomer().getDefaultBU().setCode(rs.getString(index++));
        contractcustomerQM.setContractQMCode(rs.getString(index++));
        contractcustomerQM.setStartDateCustomerContract(rs.getDate(index++));
        contractcustomerQM.setEndDateCustomerContract(rs.getDate(index++));
        contractcustomerQM.setSystemUserID(rs.getLong(index++));
        contractcustomerQM.setTimestamp(rs.getTimestamp(index++));

        contractcustomerQM.setContract(new Contract(rs.getLong(index++)));

        al.add(contractcustomerQM);
      }// end while
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmtLoadAll);
    }
    // If handle returns instead of throwing, al is null when the failure came before the list was
    // created, and partial when it came later.
    return al;
  }// end load all

  /**
   * Looks up the row by the object's ID, the CONTRACTCUSTOMER_ID, and fills only the group id,
   * user and timestamp. The customer, dates and contract already on the object are left as they
   * are.
   */
  @Override
  public void load(ContractCustomerQM contractcustomerQM) throws ServerArchipelException {

    int index = 1;
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sqlStatement = getSQLSelectOneRecord();
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, contractcustomerQM.getID());
      index++;
      rs = stmt.executeQuery();

      // A missing row is raised as an SQLException carrying NO_DATA_FOUND, so it goes through the
      // same handler as a real database error.
      if (!rs.next()) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

      // Result columns are numbered from 1 independently of the bind parameters. The select
      // returns three columns.
      index = 1;
      contractcustomerQM.setContractQMID(rs.getLong(index++));
      contractcustomerQM.setSystemUserID(rs.getLong(index++));
      contractcustomerQM.setTimestamp(rs.getTimestamp(index++));
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
  }

  // Ritorna sempre 0: l'ID del record è quello del CONTRACTCUSTOMER
  public long createOrStore(PreparedStatement stmt,
                            long parentID,
                            ContractCustomerQM contractcustomerQM,
                            long sysUserID,
                            boolean createOperation) throws SQLException {
    long id = 0;
    int index = 1;
    // On insert the contract customer ID is bound first, following the column order of
    // getSQLInsert. On update it is bound last to fill the WHERE clause of getSQLUpdate, so both
    // layouts take four parameters.
    if (createOperation) {
      stmt.setLong(index++, contractcustomerQM.getID());
    }

    // Field that refers to the parent
    stmt.setLong(index++, parentID);
    stmt.setLong(index++, sysUserID);
    // The stored timestamp is always the server clock at write time, never the value held by the
    // object.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation)
      stmt.setLong(index++, contractcustomerQM.getID());

    int rows = stmt.executeUpdate();
    // An update that changes no row means the key does not exist and is reported as NO_DATA_FOUND.
    // On insert the row count is not checked.
    if (!createOperation && rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }


  @Override
  public long create(PreparedStatement stmt,
                     long parentID,
                     ContractCustomerQM contractcustomerQM,
                     long sysUserID) throws SQLException {
    // The returned id is always 0, since createOrStore never generates a key for this table.
    return createOrStore(stmt, parentID, contractcustomerQM, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt,
                    long parentID,
                    ContractCustomerQM contractcustomerQM,
                    long sysUserID) throws SQLException {
    createOrStore(stmt, parentID, contractcustomerQM, sysUserID, false);
  }

  @Override
  public long getParentID(PersistentObject po) {
    ContractCustomerQM contractcustomerQM = (ContractCustomerQM)po;
    // The parent is the QM group id, the same value loadAll takes as its parameter.
    return contractcustomerQM.getContractQMID();
  }

  @Override
  public String getErrorMessage(PersistentObject po) {
    ContractCustomerQM contractcustomerQM = (ContractCustomerQM)po;
    return contractcustomerQM.toString();
  }

  //------------------------------------------------------------------------------------------------------
  //                          S Q L
  //------------------------------------------------------------------------------------------------------

  private static String getSQLSelectOneRecord() {
    // Returns three columns in the order load reads them, with one placeholder bound to the
    // contract customer ID.
    return " select CONTRACTQMGROUP_ID, " +
        "SYSTEMUSER_ID, " +
        "TIMESTAMP " +
        " from CONTRACTCUSTOMERQMGROUP " +
        " where CONTRACTCUSTOMER_ID = ? ";
  }

  private static String getSQLInsert() {
    // The count given to getParams matches the four listed columns and the four values bound on
    // insert.
    return " insert into CONTRACTCUSTOMERQMGROUP " +
        " (CONTRACTCUSTOMER_ID, " +
        "CONTRACTQMGROUP_ID, " +
        "SYSTEMUSER_ID, " +
        "TIMESTAMP ) " +
        " values ( " +
        getParams(4) +
        " )";
  }

  private static String getSQLUpdate() {
    // CONTRACTCUSTOMER_ID is only in the WHERE clause, so store can move a row to another group
    // but cannot change its key.
    return " update CONTRACTCUSTOMERQMGROUP " +
        " set " +
        " CONTRACTQMGROUP_ID = ?, " +
        "SYSTEMUSER_ID = ?, " +
        "TIMESTAMP = ? " +
        " where CONTRACTCUSTOMER_ID = ? "; // PRIMARY KEY
  }

  private static String getSQLDelete() {
    return " delete from CONTRACTCUSTOMERQMGROUP where CONTRACTCUSTOMER_ID = ? ";// PRIMARY KEY
  }

  /**
   * Recupera le CONTRACTCUSTOMER per cui è possibile creare un nuovo QM Group,
   * valide per una certa data, per un certo Contratto e che non abbiano ancora
   * un QM Group associato.
   */
  @Override
  public ArrayList<ContractCustomerQM> getAvailableContractCustomersForQM(long contractID,
                                                                          long qmID) throws ServerArchipelException {

    // The returned objects carry qmID as their group, so they can be passed to create with qmID as
    // parent.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<ContractCustomerQM> al = null;
    try {
      // The not exists clause keeps only contract customers that have no group row at all. ENDDATE
      // > ? is strict, so a customer whose end date is today or earlier is excluded, and a null
      // ENDDATE is excluded as well because the comparison is not true.
      final String loadAll = "select CC.CONTRACTCUSTOMER_ID, " +
          "       CC.CUSTOMER_LINK_ID, " +
          "       (select CL.CUSTOMERNUMBER " +
          "          from CUSTOMER_LINK CL " +
          "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), " +
          "       (select CL.NAME " +
          "          from CUSTOMER_LINK CL " +
          "         where CL.CUSTOMER_LINK_ID = CC.CUSTOMER_LINK_ID), " +
          "       (select BU.CODE " +
          "          from CUSTOMER C " +
          "          join BUSINESSUNIT BU " +
          "            on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID " +
          "         where C.CUSTOMER_ID = CC.CUSTOMER_LINK_ID), " +
          "       (select CG.CODE " +
          "          from CONTRACTCUSTOMERQMGROUP CCB " +
          "          join CONTRACTQMGROUP CG " +
          "            on CCB.CONTRACTQMGROUP_ID = CG.CONTRACTQMGROUP_ID " +
          "         where CG.CONTRACT_ID = CC.CONTRACT_ID " +
          "           and CCB.CONTRACTCUSTOMER_ID = CC.CONTRACTCUSTOMER_ID), " +
          "       CC.STARTDATE, " +
          "       CC.ENDDATE, " +
          "       CC.SYSTEMUSER_ID, " +
          "       CC.TIMESTAMP " +
          "  from CONTRACTCUSTOMER CC " +
          " where CC.CONTRACT_ID = ? " +
          "   and CC.ENDDATE > ? " +
          "   and not exists " +
          "       (select 1 " +
          "          from CONTRACTCUSTOMERQMGROUP CCB " +
          "         where CCB.CONTRACTCUSTOMER_ID = CC.CONTRACTCUSTOMER_ID) ";

      stmt = con.prepareStatement(loadAll);
      int index = 1;
      // The cutoff date comes from the server clock, not from a parameter.
      Date today = new Date(System.currentTimeMillis());
      stmt.setLong(index++, contractID);
      stmt.setDate(index++, today);
      rs = stmt.executeQuery();
      al = new ArrayList<ContractCustomerQM>();
      while (rs.next()) {
        index = 1;
        ContractCustomerQM contractcustomerQM = new ContractCustomerQM(rs.getLong(index++));
        // The group id is taken from the argument, because these rows have no group in the
        // database yet.
        contractcustomerQM.setContractQMID(qmID);
        contractcustomerQM.setCustomer(new Customer(rs.getLong(index++)));
        contractcustomerQM.getCustomer().setNumber(rs.getLong(index++));
        contractcustomerQM.getCustomer().setName(rs.getString(index++));
        contractcustomerQM.getCustomer().setDefaultBU(new BusinessUnit());
        contractcustomerQM.getCustomer().getDefaultBU().setCode(rs.getString(index++));
        contractcustomerQM.setContractQMCode(rs.getString(index++));
        contractcustomerQM.setStartDateCustomerContract(rs.getDate(index++));
        contractcustomerQM.setEndDateCustomerContract(rs.getDate(index++));
        contractcustomerQM.setSystemUserID(rs.getLong(index++));
        contractcustomerQM.setTimestamp(rs.getTimestamp(index++));

        // The contract comes from the argument, and the WHERE clause guarantees it equals
        // CC.CONTRACT_ID.
        contractcustomerQM.setContract(new Contract(contractID));

        al.add(contractcustomerQM);
      }// end while
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }// end getAvailableContractCustomersForQM

  /**
   * Recupera <b>true</b> se per il Quality Manager (QM) dato esiste almeno
   * un CONTRACTCUSTOMER associato ad esso.
   */
  @Override
  public boolean existCustomersUsingQM(long qmID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean result = false;

    try {
      // count(1) always returns exactly one row, so the next() check only guards the read. With a
      // count of 3, result becomes true.
      final String sql = "select count(1) " +
          "  from CONTRACTCUSTOMERQMGROUP CCB " +
          " where CCB.CONTRACTQMGROUP_ID = ? ";
      stmt = con.prepareStatement(sql);
      stmt.setLong(1, qmID);
      rs = stmt.executeQuery();
      if (rs.next()) {
        result = rs.getInt(1) > 0;
      }
    } catch (SQLException sqle) {
      ExceptionHandlerServer.handle(sqle);
    } finally {
      DbUtils.close(rs, stmt);
    }
    return result;
  }

  @Override
  public boolean isCustomerInQMG(long customerId) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      // customerId is compared with CUSTOMER_LINK_ID across all contracts. Finding the first row
      // is enough to answer, so no count is taken.
      String sql = "select 1\n" +
                   "  from CONTRACTCUSTOMERQMGROUP CCQMG, CONTRACTCUSTOMER CC\n" +
                   " where CCQMG.CONTRACTCUSTOMER_ID = CC.CONTRACTCUSTOMER_ID\n" +
                   "   and CC.CUSTOMER_LINK_ID = ? ";
      stmt = con.prepareStatement(sql);
      stmt.setLong(1, customerId);
      rs = stmt.executeQuery();
      if (rs.next())
        return true;
      else
        return false;
    } catch (SQLException sqle) {
      ExceptionHandlerServer.handle(sqle);
    } finally {
      DbUtils.close(rs, stmt);
    }
    // Reached only when handle returns after an SQLException, and then the result is false.
    return false;
  }
}
