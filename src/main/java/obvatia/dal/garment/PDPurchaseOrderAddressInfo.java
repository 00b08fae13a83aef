/*
 * Reads and writes the single PURCHASEORDERADDRESSINFO row that holds a purchase order's address,
 * keyed by the purchase order header's ID. The constructor hands the insert, update and delete SQL
 * to PDPOChild and sets LOAD. create and store both go through createOrStore, which binds the
 * row's values on a statement the caller supplies: the key comes first for an insert and last for
 * an update. load fills an existing object from one row, and remove(long) deletes by header ID.
 * Every read and bind index follows the column order of the SQL strings, so the SQL and the Java
 * code must change together.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;
import obvatia.bl.garment.PurchaseOrderAddressInfo;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDPurchaseOrderAddressInfo extends PDPOChild<PurchaseOrderAddressInfo> implements IPDPurchaseOrderAddressInfo {

  /**
   * The SQL strings go to PDPOChild. LOAD must list its columns in the order load reads them, with
   * the key in column 1.
   */
  public PDPurchaseOrderAddressInfo() {

    super(getSQLInsert(),
          getSQLUpdate(),
          getSQLDelete());

    LOAD = "select PURCHASEORDERHEADER_ID, NAME, EXTRANAME1, EXTRANAME2, CONTACTPERSON, STREET1, STREET2, ZIPCODE, CITY, COUNTY, STATE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP " +
         "\t from PURCHASEORDERADDRESSINFO where PURCHASEORDERHEADER_ID = ? ";
  }

  /**
   * @param po - object to load.
   */
  public void load(PurchaseOrderAddressInfo po) throws ServerArchipelException {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      conn = Transaction.getConnection();
      stmt = conn.prepareStatement(LOAD);

      PurchaseOrderAddressInfo poAddressInfo = po;

                         // The object's ID is used as PURCHASEORDERHEADER_ID, the only key column
                         // of this table.
                         stmt.setLong(1, poAddressInfo.getID());

      rs = stmt.executeQuery();
      // No row means the header has no address. The SQLException carries NO_DATA_FOUND and goes to
      // ExceptionHandlerServer like any other failure.
      if (!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);


      // Reading starts at column 2 because column 1 is the key, which the object already holds.
      int index = 2;
      poAddressInfo.setName(rs.getString(index++));
      poAddressInfo.setExtraName1(rs.getString(index++));
      poAddressInfo.setExtraName2(rs.getString(index++));
      poAddressInfo.setContactPerson(rs.getString(index++));
      poAddressInfo.setStreet1(rs.getString(index++));
      poAddressInfo.setStreet2(rs.getString(index++));
      poAddressInfo.setZipCode(rs.getString(index++));
      poAddressInfo.setCity(rs.getString(index++));
      poAddressInfo.setCounty(rs.getString(index++));
      poAddressInfo.setState(rs.getString(index++));
      // The country key is read as an int and widened to long. wasNull tells a NULL COUNTRY_ID
      // apart from 0, so a missing country leaves the field unset instead of creating Country(0).
      long countryID = rs.getInt(index++);
      if (!rs.wasNull())
        poAddressInfo.setCountry(new Country(countryID));
      poAddressInfo.setDbFlag('U');

    } catch(Exception ex) {
      ExceptionHandlerServer.handle(ex);
    } finally {
      try {
        DbUtils.close(rs, stmt);
      } catch (Exception ex) {
        ExceptionHandlerServer.handle(ex);
      }
    }

  }

  /**
   * Builds one condition on the parent header ID and lets the inherited getCollection run the
   * query.
   */
  public ArrayList loadAll(long parentID) throws ServerArchipelException {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("purchaseOrderHeader", 1, Long.valueOf(parentID),
                     9);
    return (ArrayList)getCollection(sc);
  }

  /**
   * Binds all 14 placeholders in the column order of getSQLInsert or getSQLUpdate. It returns the
   * next free parameter position, not a generated ID. On create the key is 1, NAME 2 and TIMESTAMP
   * 14. On update NAME is 1, TIMESTAMP 13 and the key 14. Both cases return 15.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po,
                              long sysUserID, boolean createOperation) throws SQLException {
    PurchaseOrderAddressInfo poAddressInfo = (PurchaseOrderAddressInfo)po;
    int index = 1;

    //specific - create specific
    if (createOperation){
      stmt.setLong(index++, poAddressInfo.getID());
    }

                         stmt.setString(index++, poAddressInfo.getName());

                         stmt.setString(index++, poAddressInfo.getExtraName1());

                         stmt.setString(index++, poAddressInfo.getExtraName2());

                         stmt.setString(index++, poAddressInfo.getContactPerson());

                         stmt.setString(index++, poAddressInfo.getStreet1());

                         stmt.setString(index++, poAddressInfo.getStreet2());

      // ZIPCODE gets an explicit VARCHAR null. The other string columns pass the getter's value
      // straight to setString.
      if (poAddressInfo.getZipCode() != null)
                         stmt.setString(index++, poAddressInfo.getZipCode());
      else stmt.setNull(index++, Types.VARCHAR);

                         stmt.setString(index++, poAddressInfo.getCity());

                         stmt.setString(index++, poAddressInfo.getCounty());

                         stmt.setString(index++, poAddressInfo.getState());

      // A missing Country is written as a NUMERIC null, which keeps getID from being called on
      // null.
      Country country = poAddressInfo.getCountry();
      if (country == null)
        stmt.setNull(index++, Types.NUMERIC);
      else
        stmt.setLong(index++, country.getID());

                         stmt.setLong(index++, sysUserID);

                         // The audit timestamp comes from the server clock at bind time, not from
                         // the object.
                         stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    //specific - where clause
    if (!createOperation){
      stmt.setLong(index++, poAddressInfo.getID());
    }

    int rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND. Inserts are not checked here.
    if ((!createOperation) && (rows == 0)){
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return index;
  }

  /**
   * parentID is not used, because the row's key comes from the object itself.
   */
  public long create(PreparedStatement stmt, long parentID, PurchaseOrderAddressInfo po,
                        long sysUserID) throws SQLException {
    return createOrStore(stmt, po, sysUserID, true);
  }

  public void store(PreparedStatement stmt, long parentID, PurchaseOrderAddressInfo po,
                        long sysUserID) throws SQLException {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Binds the object's ID to the delete statement's single placeholder and runs it without
   * checking the row count.
   */
  protected void remove(PreparedStatement stmt, long parentID,
                          PurchaseOrderAddressInfo po) throws SQLException {

    PurchaseOrderAddressInfo poAddressInfo = po;

    //specific - where clause
    stmt.setLong(1, poAddressInfo.getID());
    stmt.execute();
  }

  /**
   * Deletes one header's address through the inherited REMOVE statement and raises NO_DATA_FOUND
   * when no row was deleted. Only the statement is closed; the connection from Transaction stays
   * open.
   */
  public void remove(long purchaseOrderHeader_id) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;

    try {
      stmt = con.prepareStatement(REMOVE);

                           stmt.setLong(1, purchaseOrderHeader_id);

      int rows = stmt.executeUpdate();

      if (rows == 0) {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(stmt);
    }
  }

  /**
   * Returns the object's own ID, which is the same value as its header ID under this table's key.
   */
  public long getParentID( PersistentObject po){
    PurchaseOrderAddressInfo poAddressInfo = (PurchaseOrderAddressInfo)po;
    //not sure of this
    return poAddressInfo.getID();
  }

  public String getErrorMessage( PersistentObject po)
  {
    PurchaseOrderAddressInfo poAddressInfo = (PurchaseOrderAddressInfo) po;
    return poAddressInfo.toString();
  }

  //====================================================================//
  //=== Define the data base commands
  //====================================================================//
  private static String getSQLInsert() {
    // Fourteen placeholders, one per listed column. createOrStore must bind them in exactly this
    // order.
    return "insert into PURCHASEORDERADDRESSINFO " +
      "(PURCHASEORDERHEADER_ID, NAME, EXTRANAME1, EXTRANAME2, CONTACTPERSON, STREET1, STREET2, ZIPCODE, CITY, COUNTY, STATE, COUNTRY_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
      "\tvalues ( " + getParams(14) + " )";
  }

  private static String getSQLUpdate() {
    return "update PURCHASEORDERADDRESSINFO  " +
      "set NAME = ?, EXTRANAME1 = ?, EXTRANAME2 = ?, CONTACTPERSON = ?,  " +
      "\tSTREET1 = ?, STREET2 = ?, ZIPCODE = ?, CITY = ?, COUNTY = ?, STATE = ?, COUNTRY_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
      "where PURCHASEORDERHEADER_ID = ? ";
  }

  private static String getSQLDelete() {
    return "delete from PURCHASEORDERADDRESSINFO where PURCHASEORDERHEADER_ID = ? ";
  }
}
