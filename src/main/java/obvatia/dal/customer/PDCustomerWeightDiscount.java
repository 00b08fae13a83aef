/*
 * Reads and writes customer weight discounts in the CUSTOMERWEIGHTDISCOUNT table through the
 * PersistenceDelegate base, using the CREATE, STORE, LOAD and REMOVE statements set in the
 * constructor. getCollection returns a filtered list joined through WEIGHINGCATEGPERCUSTOMER to
 * WEIGHINGCATEGORY, with the category code and a description in the session language;
 * getDBColumnByProperty maps criteria property names to columns of that query. create and store
 * share createOrStore, whose binding order must match the column order of CREATE and STORE.
 * storeAllCustomerWeightDiscounts runs one STORE statement for a whole list on the transaction's
 * connection.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerWeightDiscount;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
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
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDCustomerWeightDiscount extends PersistenceDelegate<CustomerWeightDiscount> implements IPDCustomerWeightDiscount {
  public PDCustomerWeightDiscount() {
    // The ten placeholders take the new ID first, then the nine data columns in the order
    // createOrStore binds them; the creation columns are not written here, though LOAD and
    // getCollection read them.
    CREATE = "insert into CUSTOMERWEIGHTDISCOUNT (customerweightdiscount_id, weighingcategpercustomer_id, discount, startdate, soil, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp) values (" + getParams(10) + ")";
    // The ID comes last, as the tenth parameter, which is why createOrStore binds it after the
    // data columns on update.
    STORE = "update CUSTOMERWEIGHTDISCOUNT set weighingcategpercustomer_id = ?, discount = ?, startdate = ?, soil = ?, systemuser_id = ?, timestamp = ?, ratificationstartdate = ?, ratificationuser_id = ?, ratificationtimestamp = ? where customerweightdiscount_id = ? ";
    // loadInfo reads this result by a running index that starts at 2 after binding the ID, so the
    // column order here must match its sequence of reads.
    LOAD = "select customerweightdiscount_id, weighingcategpercustomer_id, discount, startdate, soil, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp, creationuser_id, creationtimestamp from CUSTOMERWEIGHTDISCOUNT where customerweightdiscount_id = ? ";
    REMOVE = "delete from CUSTOMERWEIGHTDISCOUNT where customerweightdiscount_id = ? ";
  }

  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    getSession().getCurrentLanguage().getID();
    try {
      // Result columns are 1 to 7 from A, 8 and 9 the category ID and code, 10 the description
      // sub-select, 11 to 13 ratification and 14 to 15 creation. The language ID is bound at index
      // 1 before any criteria, so the one placeholder in this fixed text belongs to the
      // description sub-select.
      String sqlStatement = "SELECT A.CUSTOMERWEIGHTDISCOUNT_ID, A.WEIGHINGCATEGPERCUSTOMER_ID, A.DISCOUNT, A.STARTDATE, A.SOIL, A.SYSTEMUSER_ID, A.TIMESTAMP, WEIGHINGCATEGORY.WEIGHINGCATEGORY_ID, WEIGHINGCATEGORY.CODE, " + PersistenceDelegate.getCFsDescriptionSubSelect("WEIGHINGCATEGORY.WEIGHINGCATEGORY_ID", "WEIGHINGCATEGORY") + ", A.RATIFICATIONSTARTDATE, A.RATIFICATIONUSER_ID, A.RATIFICATIONTIMESTAMP, A.CREATIONUSER_ID, A.CREATIONTIMESTAMP FROM CUSTOMERWEIGHTDISCOUNT A, WEIGHINGCATEGPERCUSTOMER, WEIGHINGCATEGORY WHERE A.WEIGHINGCATEGPERCUSTOMER_ID = WEIGHINGCATEGPERCUSTOMER.WEIGHINGCATEGPERCUSTOMER_ID AND WEIGHINGCATEGPERCUSTOMER.WEIGHINGCATEGORY_ID = WEIGHINGCATEGORY.WEIGHINGCATEGORY_ID ";
      String sqlWhere = getSQLWhere(sc);
      // The base query already has a WHERE holding the join conditions, so criteria are added with
      // AND; a null clause means no extra filter.
      if(sqlWhere != null)
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      // Discounts are grouped by category code, with the newest start date first within each
      // category.
      sqlStatement += " ORDER BY WEIGHINGCATEGORY.CODE ASC, A.STARTDATE DESC";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, getSession().getCurrentLanguage().getID());
      if(sqlWhere != null)
        doBindVariables(2, stmt, sc);
      rs = stmt.executeQuery();
      // The fetch size is only a driver hint and sets the initial capacity; the list still grows
      // as rows are added.
      al = new ArrayList(rs.getFetchSize());
      while(rs.next()) {
        long id = rs.getLong(1);
        CustomerWeightDiscount customerweightdiscount = new CustomerWeightDiscount(id);
        long id2 = rs.getLong(2);
        // The link object gets only its ID and category here; its customer is not read by this
        // query.
        WeighingCategoryPerCustomer wcpc = new WeighingCategoryPerCustomer(id2);
        WeighingCategory wc = new WeighingCategory(rs.getLong(8));
        wc.setCode(rs.getString(9));
        // The single description, taken from column 10, is wrapped for the current session
        // language.
        DescriptionObject dob = new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(10));
        ArrayList descr = new ArrayList();
        descr.add(dob);
        wc.setAllDescriptions(descr);
        wcpc.setWeighingCategory(wc);
        customerweightdiscount.setWeighingCategoryPerCustomer(wcpc);
        customerweightdiscount.setDiscount(rs.getDouble(3));
        customerweightdiscount.setStartDate(rs.getDate(4));
        // Any value other than "Y", including null, reads as false.
        customerweightdiscount.setSoil("Y".equals(rs.getString(5)));
        customerweightdiscount.setSystemUserID(rs.getLong(6));
        customerweightdiscount.setTimestamp(rs.getTimestamp(7));
        customerweightdiscount.setRatificationStartDate(rs.getDate(11));
        customerweightdiscount.setRatificationUserID(rs.getLong(12));
        customerweightdiscount.setRatificationTimestamp(rs.getTimestamp(13));
        // creation
        customerweightdiscount.setCreationUserID(rs.getLong(14));
        customerweightdiscount.setCreationTimestamp(rs.getTimestamp(15));
        al.add(customerweightdiscount);
      }
    }
    catch (Exception e) {
      // If the handler returns instead of throwing, the result is null when the failure came
      // before the list was created, or otherwise a partial list.
      ExceptionHandlerServer.handle(e);
    }
    finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  @Override
  public void loadInfo(PreparedStatement stmt, CustomerWeightDiscount po) throws Exception {
    ResultSet rs = null;
    try {
      CustomerWeightDiscount customerweightdiscount = po;
      int idx = 1;
      // The ID is the only parameter, leaving idx at 2, which is the first data column of LOAD.
      stmt.setLong(idx++, customerweightdiscount.getID());
      rs = stmt.executeQuery();
      // A missing row is raised as an SQLException carrying the NO_DATA_FOUND code.
      if (!rs.next())
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      long id2 = rs.getLong(idx++);
      // Only the link ID is set; loadDetails fills in the rest of that object.
      customerweightdiscount.setWeighingCategoryPerCustomer(new WeighingCategoryPerCustomer(id2));
      customerweightdiscount.setDiscount(rs.getDouble(idx++));
      customerweightdiscount.setStartDate(rs.getDate(idx++));
      customerweightdiscount.setSoil("Y".equals(rs.getString(idx++)));
      customerweightdiscount.setSystemUserID(rs.getLong(idx++));
      customerweightdiscount.setTimestamp(rs.getTimestamp(idx++));
      customerweightdiscount.setRatificationStartDate(rs.getDate(idx++));
      customerweightdiscount.setRatificationUserID(rs.getLong(idx++));
      customerweightdiscount.setRatificationTimestamp(rs.getTimestamp(idx++));
      // creation
      customerweightdiscount.setCreationUserID(rs.getLong(idx++));
      customerweightdiscount.setCreationTimestamp(rs.getTimestamp(idx++));
    }
    finally {
      DbUtils.close(rs);
    }
  }

  @Override
  public void loadDetails(CustomerWeightDiscount po) throws ServerArchipelException {
    CustomerWeightDiscount customerweightdiscount = po;
    // Needs loadInfo to have run first so that the link object exists and has its ID.
    genericLoad(customerweightdiscount.getWeighingCategoryPerCustomer());
  }

  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
    long id = 0;
    CustomerWeightDiscount customerweightdiscount = (CustomerWeightDiscount)po;
    int idx = 1;
    if(createOperation) {
      // The new ID is set on the object before the insert runs, so the caller sees it on the
      // object as well as in the return value of create.
      id = getTableNextID(Transaction.getConnection(), "CUSTOMERWEIGHTDISCOUNT");
      stmt.setLong(idx++, id);
      po.setID(id);
    }
    stmt.setLong(idx++, customerweightdiscount.getWeighingCategoryPerCustomer().getID());
    stmt.setDouble(idx++, customerweightdiscount.getDiscount());
    stmt.setDate(idx++, customerweightdiscount.getStartDate());
    stmt.setString(idx++, customerweightdiscount.isSoil() ? "Y" : "N");
    stmt.setLong(idx++, sysUserID);
    // The timestamp is always the current time; any timestamp held on the object is ignored.
    stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
    stmt.setDate(idx++, customerweightdiscount.getRatificationStartDate());
    // A ratification user ID of 0 means none and is written as SQL NULL; the ratification date and
    // timestamp are passed as they are.
    if(customerweightdiscount.getRatificationUserID() != 0)
      stmt.setLong(idx++, customerweightdiscount.getRatificationUserID());
    else stmt.setNull(idx++, Types.NUMERIC);
    stmt.setTimestamp(idx++, customerweightdiscount.getRatificationTimestamp());
    if(!createOperation) 
      stmt.setLong(idx++, po.getID());
    final int rows = stmt.executeUpdate();
    // An update that matches no row reports NO_DATA_FOUND; create returns the new ID, while store
    // gets 0 and discards it.
    if(!createOperation && rows == 0)
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    return id;
  }
  
  @Override
  public long create(PreparedStatement stmt, CustomerWeightDiscount po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, CustomerWeightDiscount po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  @Override
  public String getDBColumnByProperty(String property) {
    // These column names fit only getCollection's query, where A and WEIGHINGCATEGPERCUSTOMER are
    // in scope. An unknown name throws, and a null property passes the first test but fails with a
    // NullPointerException on the second.
    if("customer".equals(property)) 
      return "WEIGHINGCATEGPERCUSTOMER.CUSTOMER_ID";
    else if(property.equals("ratificationstartdate"))
      return "A.RATIFICATIONSTARTDATE";
    else if(property.equals("ratificationuser_id"))
      return "A.RATIFICATIONUSER_ID";
    else if(property.equals("ratificationtimestamp"))
      return "A.RATIFICATIONTIMESTAMP";
    else if(property.equals("creationuser_id"))
      return "A.CREATIONUSER_ID";
    else if(property.equals("creationtimestamp"))
      return "A.CREATIONTIMESTAMP";      
    else throw new IllegalArgumentException("Wrong property : " + property);
  }
  
  @Override
  public void storeAllCustomerWeightDiscounts(List objectList) throws ServerArchipelException {
    // A null or empty list returns at once, without opening a statement.
    if(objectList == null || objectList.isEmpty())
      return;
    Connection con = Transaction.getConnection();
    long sysUserID = getSysUserID(); 

    PreparedStatement stmtStore = null;
    // store
    try {
      // One prepared STORE statement serves every element; the first failure ends the loop, and
      // rows already updated stay on the transaction's connection.
      stmtStore = con.prepareStatement(STORE);
      // The raw list is read as CustomerWeightDiscount elements, so any other element type fails
      // with a ClassCastException that the catch below receives.
      for (Iterator<CustomerWeightDiscount> it = objectList.iterator(); it.hasNext();) {
        final CustomerWeightDiscount po = it.next();
        store(stmtStore, po, sysUserID);
      }
    }
    catch(Exception sqle) {
      // The failure is reported with the Customer_Weight resource text as context.
      ExceptionHandlerServer.handle(sqle, getResourceBundle().getString("Customer_Weight"));
    }
    finally {
      try {
        // Errors while closing are only logged, so they never replace an error handled above.
        if(stmtStore != null) stmtStore.close();
      }
      catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, "");
      }
    }
  }
}
