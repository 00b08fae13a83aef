/*
 * Reads and writes customer rent discount rows. The constructor supplies the insert, update,
 * load-by-id and delete SQL that the inherited base class runs, and the hook methods here bind
 * parameters and map result columns. getCollection joins each discount through its
 * product-list-per-customer row to product, size definition and finishing method, and builds a
 * shallow object graph in which each of those three carries one description in the session
 * language. create and store both go through createOrStore, whose binding order must match the
 * CREATE and STORE column lists. The remaining methods update a list of discounts and copy a list
 * row's discounts onto another row.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerRentDiscount;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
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

@SuppressWarnings({"unchecked", "rawtypes"})
@Repository
public final class PDCustomerRentDiscount extends PersistenceDelegate<CustomerRentDiscount> implements IPDCustomerRentDiscount {
   // CREATE takes ten placeholders with the id first, while STORE binds the same nine fields in
   // the same order and puts the id last; createOrStore relies on exactly this layout. LOAD also
   // returns the creation user and timestamp, which neither CREATE nor STORE writes.
   public PDCustomerRentDiscount() {
      CREATE = "insert into CUSTOMERRENTDISCOUNT (customerrentdiscount_id, productlistpercustomer_id, discount, startdate, typeofrent, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp) values (" + getParams(10) + ") ";
      STORE = "update CUSTOMERRENTDISCOUNT set productlistpercustomer_id = ?, discount = ?, startdate = ?, typeofrent = ?, systemuser_id = ?, timestamp = ?, ratificationstartdate = ?, ratificationuser_id = ?, ratificationtimestamp = ? where customerrentdiscount_id = ? ";
      LOAD = "select customerrentdiscount_id, productlistpercustomer_id, discount, startdate, typeofrent, systemuser_id, timestamp, ratificationstartdate, ratificationuser_id, ratificationtimestamp, creationuser_id, creationtimestamp from CUSTOMERRENTDISCOUNT where customerrentdiscount_id = ? ";
      REMOVE = "delete from CUSTOMERRENTDISCOUNT where customerrentdiscount_id = ? ";
   }

   @Override
   public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
      java.sql.Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList al = null;
      getSession().getCurrentLanguage().getID();

      try {
            // the three description sub-selects each take the current language id as a bind variable
            String sqlStatement =
                    "SELECT A.CUSTOMERRENTDISCOUNT_ID, A.PRODUCTLISTPERCUSTOMER_ID, A.TYPEOFRENT, " +
                            "A.STARTDATE, A.DISCOUNT, A.SYSTEMUSER_ID, A.TIMESTAMP, " +
                            "PRODUCT.PRODUCT_ID, PRODUCT.CODE, " + PersistenceDelegate.getCFsDescriptionSubSelect("PRODUCT.PRODUCT_ID", "PRODUCT") + ", " +
                            "SIZEDEFINITION.SIZEDEFINITION_ID, SIZEDEFINITION.CODE, " + PersistenceDelegate.getCFsDescriptionSubSelect("SIZEDEFINITION.SIZEDEFINITION_ID", "SIZEDEFINITION") + ", " +
                            "FINISHINGMETHOD.FINISHINGMETHOD_ID, FINISHINGMETHOD.CODE, " + PersistenceDelegate.getCFsDescriptionSubSelect("FINISHINGMETHOD.FINISHINGMETHOD_ID", "FINISHINGMETHOD") + ", " +
                            "A.RATIFICATIONSTARTDATE, A.RATIFICATIONUSER_ID, A.RATIFICATIONTIMESTAMP, A.CREATIONUSER_ID, A.CREATIONTIMESTAMP " +
                            "FROM CUSTOMERRENTDISCOUNT A, PRODUCTLISTPERCUSTOMER, PRODUCT, SIZEDEFINITION, FINISHINGMETHOD " +
                            "WHERE A.PRODUCTLISTPERCUSTOMER_ID = PRODUCTLISTPERCUSTOMER.PRODUCTLISTPERCUSTOMER_ID " +
                            "AND PRODUCTLISTPERCUSTOMER.PRODUCT_ID = PRODUCT.PRODUCT_ID " +
                            "AND PRODUCTLISTPERCUSTOMER.SIZEDEFINITION_ID = SIZEDEFINITION.SIZEDEFINITION_ID " +
                            "AND PRODUCTLISTPERCUSTOMER.FINISHINGMETHOD_ID = FINISHINGMETHOD.FINISHINGMETHOD_ID ";

            // A null result means there are no criteria, so neither the AND clause nor any
            // criteria bind variables are added below.
            String sqlWhere = getSQLWhere(sc);

         if (sqlWhere != null) {
            sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
         }

         // Rows are grouped by product, size and finishing codes, and within each group the newest
         // start date comes first.
         sqlStatement = sqlStatement + " ORDER BY PRODUCT.CODE, SIZEDEFINITION.CODE, FINISHINGMETHOD.CODE ASC, A.STARTDATE DESC";
         stmt = con.prepareStatement(sqlStatement);
         // The three sub-selects sit in the select list, which comes before the WHERE text, so
         // their placeholders are positions 1 to 3 and any criteria variables start at 4.
         stmt.setLong(1, getSession().getCurrentLanguage().getID());
         stmt.setLong(2, getSession().getCurrentLanguage().getID());
         stmt.setLong(3, getSession().getCurrentLanguage().getID());
         if (sqlWhere != null) {
            doBindVariables(4, stmt, sc);
         }

         rs = stmt.executeQuery();
         // The fetch size is only an initial capacity hint; the list still grows to hold every
         // row.
         al = new ArrayList(rs.getFetchSize());
         // Result columns follow the select list above, not LOAD: 3 to 7 are rent type, start
         // date, discount, system user and timestamp; 8 to 10, 11 to 13 and 14 to 16 are the id,
         // code and description of product, size and finishing method; 17 to 21 are the
         // ratification and creation fields.
         while (rs.next()) {
            long id = rs.getLong(1);
            CustomerRentDiscount customerrentdiscount = new CustomerRentDiscount(id);

            long id2 = rs.getLong(2);
            ProductListPerCustomer plpc = new ProductListPerCustomer(id2);

            Product product = new Product(rs.getLong(8));
            product.setCode(rs.getString(9));

            // Each nested object gets a one-entry description list that holds only the
            // current-language text returned by its sub-select.
            DescriptionObject dob = new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(10));
            ArrayList descr = new ArrayList();
            descr.add(dob);
            product.setAllDescriptions(descr);
            plpc.setProduct(product);

            SizeDefinition sd = new SizeDefinition(rs.getLong(11));
            sd.setCode(rs.getString(12));
            dob = new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(13));
            descr = new ArrayList();
            descr.add(dob);
            sd.setAllDescriptions(descr);
            plpc.setSizeDefinition(sd);

            FinishingMethod fm = new FinishingMethod(rs.getLong(14));
            fm.setCode(rs.getString(15));
            dob = new DescriptionObject('U', getSession().getCurrentLanguage(), rs.getString(16));
            descr = new ArrayList();
            descr.add(dob);
            fm.setAllDescriptions(descr);
            plpc.setFinishingMethod(fm);
            customerrentdiscount.setProductListPerCustomer(plpc);

            customerrentdiscount.setTypeOfRent(rs.getByte(3));
            customerrentdiscount.setStartDate(rs.getDate(4));
            customerrentdiscount.setDiscount(rs.getDouble(5));
            customerrentdiscount.setSystemUserID(rs.getLong(6));
            customerrentdiscount.setTimestamp(rs.getTimestamp(7));
            customerrentdiscount.setRatificationStartDate(rs.getDate(17));
            customerrentdiscount.setRatificationUserID(rs.getLong(18));
            customerrentdiscount.setRatificationTimestamp(rs.getTimestamp(19));
            customerrentdiscount.setCreationUserID(rs.getLong(20));
            customerrentdiscount.setCreationTimestamp(rs.getTimestamp(21));
            al.add(customerrentdiscount);
         }

      }
      catch (SQLException e) {
         // If the handler returns without throwing, the method returns the rows read so far, or
         // null when the failure happened before the list was created.
         ExceptionHandlerServer.handle(e);
      }
      finally {
         DbUtils.close(rs, stmt);
      }
      return al;
   }

   @Override
   public void loadInfo(PreparedStatement stmt, CustomerRentDiscount po) throws Exception {
      java.sql.ResultSet rs = null;

      try {
         CustomerRentDiscount customerrentdiscount = po;

         // idx is 1 for the single id placeholder and is 2 after binding, so reading starts at
         // result column 2 and skips the id the object already holds.
         int idx = 1;
         stmt.setLong(idx++, customerrentdiscount.getID());
         rs = stmt.executeQuery();

         if (rs.next()) {
            long id2 = rs.getLong(idx++);
            // Only the id of the product list row is set here; loadDetails fills in the rest.
            customerrentdiscount.setProductListPerCustomer(new ProductListPerCustomer(id2));
            customerrentdiscount.setDiscount(rs.getDouble(idx++));
            customerrentdiscount.setStartDate(rs.getDate(idx++));
            customerrentdiscount.setTypeOfRent(rs.getByte(idx++));
            customerrentdiscount.setSystemUserID(rs.getLong(idx++));
            customerrentdiscount.setTimestamp(rs.getTimestamp(idx++));
            customerrentdiscount.setRatificationStartDate(rs.getDate(idx++));
            customerrentdiscount.setRatificationUserID(rs.getLong(idx++));
            customerrentdiscount.setRatificationTimestamp(rs.getTimestamp(idx++));
            customerrentdiscount.setCreationUserID(rs.getLong(idx++));
            customerrentdiscount.setCreationTimestamp(rs.getTimestamp(idx++));
         }
         else {
            // A missing row is reported as an SQLException that carries the handler's
            // NO_DATA_FOUND code as its vendor code.
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
         }
      }
      finally {
         DbUtils.close(rs);
      }
   }

   @Override
   public void loadDetails(CustomerRentDiscount po) throws ServerArchipelException {
      CustomerRentDiscount customerrentdiscount = po;
      // Fills in the product list row that loadInfo left holding only its id.
      genericLoad(customerrentdiscount.getProductListPerCustomer());
   }

   // Binds the nine data fields between an optional leading id and an optional trailing id. On
   // create the id goes in position 1 and the fields in 2 to 10; on store the fields go in 1 to 9
   // and the id in 10. Returns the new id on create and 0 on store.
   public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {
      long id = 0;
      CustomerRentDiscount customerrentdiscount = (CustomerRentDiscount) po;

      int idx = 1;
      if (createOperation) {
         // The id is taken from the table's next-id source and also written into the object, so
         // the caller sees the assigned id after the insert.
         id = getTableNextID(Transaction.getConnection(), "CUSTOMERRENTDISCOUNT");
         stmt.setLong(idx++, id);
         po.setID(id);
      }

      stmt.setLong(idx++, customerrentdiscount.getProductListPerCustomer().getID());
      stmt.setDouble(idx++, customerrentdiscount.getDiscount());
      stmt.setDate(idx++, customerrentdiscount.getStartDate());
      stmt.setByte(idx++, customerrentdiscount.getTypeOfRent());
      // The acting user and the current time always overwrite whatever the object holds, so both
      // describe the latest write, not the object's own values.
      stmt.setLong(idx++, sysUserID);
      stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
      stmt.setDate(idx++, customerrentdiscount.getRatificationStartDate());
      // A ratification user id of 0 means none, and it is written as SQL NULL; the ratification
      // date and timestamp are passed through as they are.
      if (customerrentdiscount.getRatificationUserID() != 0) {
         stmt.setLong(idx++, customerrentdiscount.getRatificationUserID());
      }
      else {
         stmt.setNull(idx++, Types.NUMERIC);
      }
      stmt.setTimestamp(idx++, customerrentdiscount.getRatificationTimestamp());

      if (!createOperation) {
         stmt.setLong(idx++, po.getID());
      }
      int rows = stmt.executeUpdate();

      // An update that touches no rows means the id does not exist. Inserts are not checked this
      // way.
      if (!createOperation && rows == 0) {
         throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }

      return id;
   }

   @Override
   public long create(PreparedStatement stmt, CustomerRentDiscount po, long sysUserID) throws Exception {
      return createOrStore(stmt, po, sysUserID, true);
   }

   @Override
   public void store(PreparedStatement stmt, CustomerRentDiscount po, long sysUserID) throws Exception {
      createOrStore(stmt, po, sysUserID, false);
   }

   @Override
   public String getDBColumnByProperty(final String property) {
      // Only the customer property is supported. It maps to a column of the joined product list
      // table, so criteria built with it only work in queries that join that table, such as
      // getCollection.
      if ("customer".equals(property)) {
         return "PRODUCTLISTPERCUSTOMER.CUSTOMER_ID";
      }

      throw new IllegalArgumentException("Wrong property : " + property);
   }

   @Override
   public void storeAllCustomerRentDiscounts(List objectList) throws ServerArchipelException {
      // A null or empty list returns before any connection or statement is used.
      if ((objectList == null) || (objectList.isEmpty())) {
         return;
      }

      Connection con = Transaction.getConnection();
      long sysUserID = getSysUserID();
      PreparedStatement stmtStore = null;

      try {
         // One prepared statement is reused for every object. The first failure stops the loop,
         // and rows already updated are not undone here.
         stmtStore = con.prepareStatement(STORE);
         Iterator<CustomerRentDiscount> it = objectList.iterator();
         while (it.hasNext()) {
            CustomerRentDiscount po = it.next();
            store(stmtStore, po, sysUserID);
         }
      }
      catch (Exception sqle) {
         ExceptionHandlerServer.handle(sqle, "Customer Rent Discounts");
      }
      finally {
         // A failure while closing is only logged, so it cannot replace an exception that was
         // already handled above.
         try {
            if (stmtStore != null) {
               stmtStore.close();
            }
         }
         catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
         }
      }
   }

   @Override
   public List<CustomerRentDiscount> copyCustomerRentDiscount(long plpcOldID, long plpcNewID) throws ServerArchipelException {
      Connection conn = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;

      List<CustomerRentDiscount> crdList = new ArrayList<CustomerRentDiscount>();
      try {
         // Only ids are selected here; each full row is read through loadInfo inside the loop,
         // while this result set is still open.
         stmt = conn.prepareStatement("select crd.customerrentdiscount_id " +
                 " from customerrentdiscount crd " +
                 " where crd.productlistpercustomer_id = ?");
         stmt.setLong(1, plpcOldID);

         rs = stmt.executeQuery();
         while (rs.next()) {
            long crdID = rs.getLong(1);
            CustomerRentDiscount crd = new CustomerRentDiscount(crdID);
            loadInfo(crd);
            // Setting the id to -1 keeps the object from referring to the source row;
            // createOrStore assigns the fresh id when it inserts.
            crd.setID(-1);
            crd.setProductListPerCustomer(new ProductListPerCustomer(plpcNewID));
            try {
               create(crd);
            } catch (UniqueConstrainedException uce) {
               // A copy that collides with an existing row is skipped and returned to the caller
               // instead of aborting the whole copy.
               crdList.add(crd);
            }
         }

      }
      catch (Exception e) {
         ExceptionHandlerServer.handle(e);
      }
      finally {
         DbUtils.close(rs, stmt);
      }
      return crdList;
   }
}
