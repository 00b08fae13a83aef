/*
 * Persists the tax group chosen for each pair of customer and invoice line type in
 * CUSTOMERINVLINETYPETAXDEF. The object's ID holds the customer ID, and its invoice line type
 * supplies the second key. The constructor assigns the inherited SQL from private builders, and
 * create and store both go through createOrStore. getCollection joins TAXGROUP so that each result
 * also carries the tax group's code and description.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CustomerInvLineTypeTaxDef;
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

/**
 * Tax group definitions per customer and invoice line type. Loads, updates and delete key on
 * CUSTOMER_ID and INVOICELINETYPE_ID.
 */
@Repository
public final class PDCustomerInvLineTypeTaxDef
  extends PersistenceDelegate<CustomerInvLineTypeTaxDef>
  implements IPDCustomerInvLineTypeTaxDef
{
  /**
   * Each SQL field comes from a builder below. The keyed statements list CUSTOMER_ID before
   * INVOICELINETYPE_ID, and the binders follow that order.
   */
  public PDCustomerInvLineTypeTaxDef() {
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = null;
  }

  /**
   * Returns every row matching sc, or every joined row when getSQLWhere yields null. The base
   * select already ends in a join condition, so extra criteria are appended with AND, and bind
   * variables are bound only when such criteria exist.
   */
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection( );
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    try {
      String sqlStatement = getSQLSelectAll();
      String sqlWhere = getSQLWhere(sc);

      if (sqlWhere!=null)
        sqlStatement = sqlStatement.concat(" AND "+sqlWhere);
      stmt = con.prepareStatement(sqlStatement);

      if (sqlWhere != null)
        doBindVariables(stmt,sc);

      rs = stmt.executeQuery();
      // getFetchSize only sets the list's starting capacity; the list grows as rows are read.
      al = new ArrayList(rs.getFetchSize());
      while (rs.next()) {
        // Column 1 is CUSTOMER_ID and becomes the object's ID. index is then moved to 2, so the
        // remaining reads cover columns 2 to 7: line type, tax group, user, timestamp, code,
        // description.
        long id = rs.getLong(1);
        int index = 1;
        index++;
        CustomerInvLineTypeTaxDef customerinvlinetypetaxdef = new CustomerInvLineTypeTaxDef(id);
        long invoiceLineTypeID = rs.getLong(index++);
        // wasNull separates a NULL key from a stored 0, since getLong returns 0 for both.
        if (rs.wasNull())
          customerinvlinetypetaxdef.setInvoiceLineType(null);
        else
          customerinvlinetypetaxdef.setInvoiceLineType(new InvoiceLineType(invoiceLineTypeID));
        long taxGroupID = rs.getLong(index++);
        if (rs.wasNull())
          customerinvlinetypetaxdef.setTaxGroup(null);
        else
          customerinvlinetypetaxdef.setTaxGroup(new TaxGroup(taxGroupID));
        customerinvlinetypetaxdef.setSystemUserID(rs.getLong(index++));
        customerinvlinetypetaxdef.setTimestamp(rs.getTimestamp(index++));
        // The inner join on TAXGROUP_ID drops rows whose TAXGROUP_ID is NULL, so the tax group is
        // always set by this point before its code and description are filled.
        customerinvlinetypetaxdef.getTaxGroup().setCode(rs.getString(index++));
        customerinvlinetypetaxdef.getTaxGroup().setDescription(rs.getString(index++)); 
        al.add(customerinvlinetypetaxdef);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs,stmt);
    }
    return al;
  }

  /**
   * Reads the row of the customer and invoice line type of po into po. Unlike the other delegate,
   * this closes only the result set and leaves the statement open.
   */
  public void loadInfo(PreparedStatement stmt, CustomerInvLineTypeTaxDef po) throws Exception {
    ResultSet rs = null;
    try {
      int index = 1;
      CustomerInvLineTypeTaxDef customerinvlinetypetaxdef = po;
      // Both keys come from po, so its invoice line type must be set before the call. Reading
      // restarts at column 2 because column 1 only repeats the bound customer ID.
      stmt.setLong(1, customerinvlinetypetaxdef.getID());
      stmt.setLong(2, customerinvlinetypetaxdef.getInvoiceLineType().getID());
      rs = stmt.executeQuery();
      if (rs.next()) {
        index = 2;
        long invoiceLineTypeID = rs.getLong(index++);
        if (rs.wasNull())
          customerinvlinetypetaxdef.setInvoiceLineType(null);
        else
          customerinvlinetypetaxdef.setInvoiceLineType(new InvoiceLineType(invoiceLineTypeID));
        long taxGroupID = rs.getLong(index++);
        if (rs.wasNull())
          customerinvlinetypetaxdef.setTaxGroup(null);
        else
          customerinvlinetypetaxdef.setTaxGroup(new TaxGroup(taxGroupID));
        customerinvlinetypetaxdef.setSystemUserID(rs.getLong(index++));
        customerinvlinetypetaxdef.setTimestamp(rs.getTimestamp(index++));
      } else {
        // A missing row raises SQLException with NO_DATA_FOUND.
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    } finally {
      DbUtils.close(rs);
    }
  }

  public void loadDetails(CustomerInvLineTypeTaxDef po) throws ServerArchipelException {
    CustomerInvLineTypeTaxDef customerinvlinetypetaxdef = po;
  }

  /**
   * Shared insert/update binder. On create, CUSTOMER_ID and INVOICELINETYPE_ID are bound first, so
   * parameter numbering shifts by 2. For example, TAXGROUP_ID is parameter 3 on create but 1 on
   * update, and only update binds the key at the end (parameters 4 and 5). The method always returns 0.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    long id = 0;
    int index = 1;
    CustomerInvLineTypeTaxDef customerinvlinetypetaxdef = (CustomerInvLineTypeTaxDef) po;

    if (createOperation) {
      // Create takes the customer key from getCustomer(), whereas the update's key (parameter 4)
      // uses po.getID().
      stmt.setLong(index++, customerinvlinetypetaxdef.getCustomer().getID());
      stmt.setLong(index++, customerinvlinetypetaxdef.getInvoiceLineType().getID());
    }
    // A missing tax group is written as SQL NULL. index is advanced after the if/else so that both
    // branches bind the same position.
    if (customerinvlinetypetaxdef.getTaxGroup() == null) {
      stmt.setNull(index, Types.NUMERIC);
    } else {
      stmt.setLong(index, customerinvlinetypetaxdef.getTaxGroup().getID());
    } 
    index++;
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    if (!createOperation) {
      stmt.setLong(index++, po.getID());
      stmt.setLong(index++, customerinvlinetypetaxdef.getInvoiceLineType().getID());
    }

    int rows = stmt.executeUpdate();
    // Only an update that matches no row is turned into an error here; a failed insert already
    // throws its own SQLException from executeUpdate.
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

    return id;
  }

  public long create(PreparedStatement stmt, CustomerInvLineTypeTaxDef po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }

  public void store(PreparedStatement stmt, CustomerInvLineTypeTaxDef po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  private String getSQLSelectAll() {
    return "select A.CUSTOMER_ID, " +
      "A.INVOICELINETYPE_ID, A.TAXGROUP_ID, " +
      "A.SYSTEMUSER_ID, A.TIMESTAMP, B.CODE,B.DESCRIPTION " +
      " from CUSTOMERINVLINETYPETAXDEF A, TAXGROUP B where A.TAXGROUP_ID = B.TAXGROUP_ID ";
  }

  private static String getSQLSelectOneRecord() {
    return "select CUSTOMER_ID, INVOICELINETYPE_ID, " +
      "TAXGROUP_ID, SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVLINETYPETAXDEF where CUSTOMER_ID = ? AND INVOICELINETYPE_ID = ?";
  }

  /**
   * The five placeholders match the five values createOrStore binds on create.
   */
  private static String getSQLInsert() {
    return "insert into CUSTOMERINVLINETYPETAXDEF (CUSTOMER_ID, " +
      "INVOICELINETYPE_ID, TAXGROUP_ID, SYSTEMUSER_ID, TIMESTAMP ) values ( "+
      getParams(5)+" )";
  }

  private static String getSQLUpdate() {
    return "update CUSTOMERINVLINETYPETAXDEF set TAXGROUP_ID = ?, " +
      "SYSTEMUSER_ID = ?, TIMESTAMP = ?  where CUSTOMER_ID = ? AND INVOICELINETYPE_ID = ? ";
  }

  private static String getSQLDelete() {
    return "delete from CUSTOMERINVLINETYPETAXDEF where CUSTOMER_ID = ? AND INVOICELINETYPE_ID = ? ";
  }

  private static String getLockAndGetUpdateInfo() {
    return "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINVLINETYPETAXDEF where CUSTOMER_ID = ? for update ";
  }

  /**
   * Maps a SelectionCriteria property name to a column under alias A of getSQLSelectAll. Only
   * 'customer' and 'invoiceLineType' are known, and any other name throws
   * IllegalArgumentException.
   */
  public String getDBColumnByProperty(String property) {
    if (property.equals("customer"))
      return "A.CUSTOMER_ID";
    else if (property.equals("invoiceLineType"))
      return "A.INVOICELINETYPE_ID";
    else throw new IllegalArgumentException("Wrong property : "+property);
  }

    @Override
    public void removeCustomerInvLineTypeTaxDef(long customerID, long invoiceLineTypeID) throws ServerArchipelException {
        Connection con = Transaction.getConnection( );
    PreparedStatement stmt = null;
    try {
      stmt = con.prepareStatement(REMOVE);
      stmt.setLong(1, customerID);
      stmt.setLong(2, invoiceLineTypeID);

      stmt.executeUpdate();

    } catch (SQLException sqle) {
      ExceptionHandlerServer.handle(sqle);
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(stmt);
    }
  }
}
