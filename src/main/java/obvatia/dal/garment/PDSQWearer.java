/*
 * Reads and writes the SQWEARER table through JDBC, turning each row into an SQWearer whose
 * customer, department, distribution point, status quo header and wearer function are id-only
 * objects. The constructor fills the inherited SQL strings. loadInfo, create and store bind and
 * run statements handed in by the caller, while getCollection and getLinesToInvoiceForCustomer
 * prepare their own on the connection from Transaction. Every read and bind is by column position,
 * so a column change must be made in all the SQL strings and in every index-based getter and
 * setter together. Nullable foreign keys become null references via wasNull, while NULL counts
 * read as 0.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.SQWearer;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSQWearer extends PersistenceDelegate<SQWearer> implements IPDSQWearer
{
  public PDSQWearer()
  {
    // The 24 columns here are bound by createOrStore in exactly this order, with the new id first,
    // so the count given to getParams must stay equal to the column count.
    CREATE = "insert into SQWEARER (sqwearer_id, customer_link_id, department_link_id, distributionpoint_link_id, activewearers, inactivewearers " +
        "\t, lockersinuse, variationactivewearers, variationinactivewearers, variationlockersinuse, statusquoheader_id, activewearerswithgarm " +
        "\t, activeemployments, activeemploymentswithgarm, inactiveemployments, variationactivewearerswithgarm, variationactiveemployments, variationactiveemploywithgarm " +
        "\t, variationinactiveemployments, wearerfunction_id, activewearerswithfunction, variationactivewearerswithfunc, systemuser_id, timestamp) values (" +
        getParams(24) + ")";

    // Here 23 columns are set and the key comes last as parameter 24, which is why createOrStore
    // binds the id after the timestamp when updating.
    STORE = "update SQWEARER set customer_link_id = ?, department_link_id = ?, distributionpoint_link_id = ?, activewearers = ?, " +
        "\tinactivewearers = ?, lockersinuse = ?, variationactivewearers = ?, variationinactivewearers = ?, variationlockersinuse = ?, statusquoheader_id = ?, " +
        "\tactivewearerswithgarm = ?, activeemployments = ?, activeemploymentswithgarm = ?, inactiveemployments = ?, variationactivewearerswithgarm = ?, variationactiveemployments = ?, " +
        "\tvariationactiveemploywithgarm = ?, variationinactiveemployments = ?, wearerfunction_id = ?, activewearerswithfunction = ?, variationactivewearerswithfunc = ?, systemuser_id = ?, " +
        "\ttimestamp = ? where sqwearer_id = ? ";

    // loadInfo binds the id as parameter 1 and reads columns 2 to 24 by position; column 1 is not
    // read back because the object already holds its id.
    LOAD = "select sqwearer_id, customer_link_id, department_link_id, distributionpoint_link_id, activewearers, inactivewearers " +
        "\t, lockersinuse, variationactivewearers, variationinactivewearers, variationlockersinuse, statusquoheader_id, activewearerswithgarm " +
        "\t, activeemployments, activeemploymentswithgarm, inactiveemployments, variationactivewearerswithgarm, variationactiveemployments, variationactiveemploywithgarm " +
        "\t, variationinactiveemployments, wearerfunction_id, activewearerswithfunction, variationactivewearerswithfunc, systemuser_id, timestamp from SQWEARER where sqwearer_id = ? ";

    REMOVE = "delete from SQWEARER where sqwearer_id = ?";
  }

  @Override
  public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException
  {
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList list = null;
    String sqlStatement = null;
    String sqlWhere = null;

    // Only the result set and statement are closed in the finally block; the connection comes from
    // Transaction and is left open here.
    con = Transaction.getConnection();
    try
    {
      // The always-true "0=0" lets optional criteria be appended with a plain AND, with no check
      // on whether a WHERE clause already exists.
      sqlStatement = "select SQWEARER_ID,CUSTOMER_LINK_ID,DEPARTMENT_LINK_ID,DISTRIBUTIONPOINT_LINK_ID,ACTIVEWEARERS,INACTIVEWEARERS, " +
          "LOCKERSINUSE,VARIATIONACTIVEWEARERS,VARIATIONINACTIVEWEARERS,VARIATIONLOCKERSINUSE,STATUSQUOHEADER_ID,ACTIVEWEARERSWITHGARM," +
          "ACTIVEEMPLOYMENTS,ACTIVEEMPLOYMENTSWITHGARM,INACTIVEEMPLOYMENTS,VARIATIONACTIVEWEARERSWITHGARM,VARIATIONACTIVEEMPLOYMENTS," +
          "VARIATIONACTIVEEMPLOYWITHGARM,VARIATIONINACTIVEEMPLOYMENTS,WEARERFUNCTION_ID,ACTIVEWEARERSWITHFUNCTION,VARIATIONACTIVEWEARERSWITHFUNC," +
          "SYSTEMUSER_ID,TIMESTAMP FROM SQWEARER WHERE 0=0 ";
      // A null result means no filter, and then doBindVariables is skipped, so the statement runs
      // with no bound parameters.
      sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null)
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null)
        doBindVariables(stmt, sc);
      rs = stmt.executeQuery();
      // The fetch size only sets the starting capacity; it may be 0 and the list still grows as
      // rows are added.
      list = new ArrayList(rs.getFetchSize());

      while (rs.next())
      {
        SQWearer sqwearer = new SQWearer(rs.getLong(1));

        // getLong returns 0 for SQL NULL, so wasNull must be checked right after this read, before
        // any other getter, or the flag would refer to a different column.
        long customerId = rs.getLong(2);
        if (rs.wasNull())
          sqwearer.setCustomer(null);
        else
          sqwearer.setCustomer(new Customer(customerId));

        long departmentId = rs.getLong(3);
        if (rs.wasNull())
          sqwearer.setDepartment(null);
        else
          sqwearer.setDepartment(new Department(departmentId));

        long distributionPointId = rs.getLong(4);
        if (rs.wasNull())
          sqwearer.setDistributionPoint(null);
        else
          sqwearer.setDistributionPoint(new DistributionPoint(distributionPointId));

        // Count columns are taken as read, so a NULL count becomes 0 with no way to tell it apart
        // from a real zero.
        sqwearer.setActiveWearers(rs.getLong(5));
        sqwearer.setInactiveWearers(rs.getLong(6));
        sqwearer.setLockersInUse(rs.getLong(7));

        sqwearer.setVariationActiveWearers(rs.getLong(8));
        sqwearer.setVariationInactiveWearers(rs.getLong(9));
        sqwearer.setVariationLockersInUse(rs.getLong(10));

        long statusQuoHeaderId = rs.getLong(11);
        if (rs.wasNull())
          sqwearer.setStatusQuoHeader(null);
        else
          sqwearer.setStatusQuoHeader(new StatusQuoHeader(statusQuoHeaderId));

        sqwearer.setActiveWearersWithGarments(rs.getLong(12));
        sqwearer.setActiveEmployments(rs.getLong(13));
        sqwearer.setActiveEmploymentsWithGarments(rs.getLong(14));
        sqwearer.setInactiveEmployments(rs.getLong(15));

        sqwearer.setVariationActiveWearersWithGarments(rs.getLong(16));
        sqwearer.setVariationActiveEmployments(rs.getLong(17));
        sqwearer.setVariationActiveEmploymentsWithGarments(rs.getLong(18));
        sqwearer.setVariationInactiveEmployments(rs.getLong(19));

        long wearerFunctionId = rs.getLong(20);
        if (rs.wasNull())
          sqwearer.setWearerFunction(null);
        else
          sqwearer.setWearerFunction(new WearerFunction(wearerFunctionId));

        sqwearer.setActiveWearersWithFunction(rs.getLong(21));
        sqwearer.setVariationActiveWearersWithFunction(rs.getLong(22));

        // These two columns are written by createOrStore from the caller's user id and the server
        // clock at save time.
        sqwearer.setSystemUserID(rs.getLong(23));
        sqwearer.setTimestamp(rs.getTimestamp(24));

        list.add(sqwearer);
      }
    } catch (Exception e)
    {
      // On any failure the error goes to ExceptionHandlerServer and whatever was built is
      // returned: for example, if the third row fails the first two come back, and if the query
      // itself fails the result is null.
      ExceptionHandlerServer.handle(e);
      return list;
    } finally
    {
      DbUtils.close(rs, stmt);
    }
    return list;
  }

  @Override
  public void loadInfo(PreparedStatement stmt, SQWearer po) throws Exception
  {
    SQWearer sqwearer = po;

    // The statement is expected to be prepared from LOAD, whose only parameter is the id.
    stmt.setLong(1, sqwearer.getID());
    ResultSet rs = null;
    try
    {
      rs = stmt.executeQuery();

      // Only the first row is read; with no row an SQLException carrying NO_DATA_FOUND is thrown
      // and the object keeps the values it had before.
      if (rs.next())
      {
        long customerId = rs.getLong(2);
        if (rs.wasNull())
          sqwearer.setCustomer(null);
        else
          sqwearer.setCustomer(new Customer(customerId));

        long departmentId = rs.getLong(3);
        if (rs.wasNull())
          sqwearer.setDepartment(null);
        else
          sqwearer.setDepartment(new Department(departmentId));

        long distributionPointId = rs.getLong(4);
        if (rs.wasNull())
          sqwearer.setDistributionPoint(null);
        else
          sqwearer.setDistributionPoint(new DistributionPoint(distributionPointId));

        sqwearer.setActiveWearers(rs.getLong(5));
        sqwearer.setInactiveWearers(rs.getLong(6));
        sqwearer.setLockersInUse(rs.getLong(7));

        sqwearer.setVariationActiveWearers(rs.getLong(8));
        sqwearer.setVariationInactiveWearers(rs.getLong(9));
        sqwearer.setVariationLockersInUse(rs.getLong(10));

        long statusQuoHeaderId = rs.getLong(11);
        if (rs.wasNull())
          sqwearer.setStatusQuoHeader(null);
        else
          sqwearer.setStatusQuoHeader(new StatusQuoHeader(statusQuoHeaderId));

        sqwearer.setActiveWearersWithGarments(rs.getLong(12));
        sqwearer.setActiveEmployments(rs.getLong(13));
        sqwearer.setActiveEmploymentsWithGarments(rs.getLong(14));
        sqwearer.setInactiveEmployments(rs.getLong(15));

        sqwearer.setVariationActiveWearersWithGarments(rs.getLong(16));
        sqwearer.setVariationActiveEmployments(rs.getLong(17));
        sqwearer.setVariationActiveEmploymentsWithGarments(rs.getLong(18));
        sqwearer.setVariationInactiveEmployments(rs.getLong(19));

        long wearerFunctionId = rs.getLong(20);
        if (rs.wasNull())
          sqwearer.setWearerFunction(null);
        else
          sqwearer.setWearerFunction(new WearerFunction(wearerFunctionId));

        sqwearer.setActiveWearersWithFunction(rs.getLong(21));
        sqwearer.setVariationActiveWearersWithFunction(rs.getLong(22));

        sqwearer.setSystemUserID(rs.getLong(23));
        sqwearer.setTimestamp(rs.getTimestamp(24));
      } else
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    } finally
    {
      // Only the result set is closed, because the statement belongs to the caller.
      DbUtils.close(rs);
    }
  }

  /**
   * Creates or Stores a <code>PersistentObject</code> in the database.
   *
   * @param stmt SQL Statement to be used in creation.
   * @param po a reference to a PersistentObject.
   * @param sysUserID System User ID executing the operation.
   * @param createOperation true to insert a new record, false to update an existing one.
   * @return the new ID when creating, otherwise 0.
   * @exception Exception - Whenever an unhandled exception occurs.
   */
  public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
  {
    // Stays 0 when updating, so store callers get 0 and create callers get the new key.
    long id = 0;
    // The index walks the placeholders in order. On create the id takes 1, customer 2 and
    // timestamp 24; on update customer takes 1, timestamp 23 and the id 24.
    int index = 1;
    SQWearer sqwearer = (SQWearer) po;
    if (createOperation)
    {
      // The new id is set on the object before executeUpdate runs, so if the insert fails the
      // object still carries an id that was never stored.
      id = getTableNextID(Transaction.getConnection(), "SQWEARER");
      stmt.setLong(index++, id);
      po.setID(id);
    }
    // A missing reference is bound as a NUMERIC NULL, which loadInfo and getCollection turn back
    // into a null reference via wasNull.
    if (sqwearer.getCustomer() == null)
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index++, sqwearer.getCustomer().getID());

    if (sqwearer.getDepartment() == null)
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index++, sqwearer.getDepartment().getID());

    if (sqwearer.getDistributionPoint() == null)
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index++, sqwearer.getDistributionPoint().getID());

    stmt.setLong(index++, sqwearer.getActiveWearers());
    stmt.setLong(index++, sqwearer.getInactiveWearers());
    stmt.setLong(index++, sqwearer.getLockersInUse());

    stmt.setLong(index++, sqwearer.getVariationActiveWearers());
    stmt.setLong(index++, sqwearer.getVariationInactiveWearers());
    stmt.setLong(index++, sqwearer.getVariationLockersInUse());

    if (sqwearer.getStatusQuoHeader() == null)
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index++, sqwearer.getStatusQuoHeader().getID());

    stmt.setLong(index++, sqwearer.getActiveWearersWithGarments());
    stmt.setLong(index++, sqwearer.getActiveEmployments());
    stmt.setLong(index++, sqwearer.getActiveEmploymentsWithGarments());
    stmt.setLong(index++, sqwearer.getInactiveEmployments());

    stmt.setLong(index++, sqwearer.getVariationActiveWearersWithGarments());
    stmt.setLong(index++, sqwearer.getVariationActiveEmployments());
    stmt.setLong(index++, sqwearer.getVariationActiveEmploymentsWithGarments());
    stmt.setLong(index++, sqwearer.getVariationInactiveEmployments());

    if (sqwearer.getWearerFunction() == null)
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    else
      stmt.setLong(index++, sqwearer.getWearerFunction().getID());

    stmt.setLong(index++, sqwearer.getActiveWearersWithFunction());
    stmt.setLong(index++, sqwearer.getVariationActiveWearersWithFunction());

    stmt.setLong(index++, sysUserID);
    // The timestamp comes from the server clock at bind time, not from the object, and the
    // object's own timestamp is not updated here.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    // The key goes last to fill the where clause of STORE; on create it was already bound first.
    if (!createOperation)
      stmt.setLong(index++, po.getID());
    int rows = stmt.executeUpdate();
    // if the record was updated but no data was found then throw an exception.
    if (!createOperation && rows == 0)
    {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  @Override
  public long create(PreparedStatement stmt, SQWearer po, long sysUserID) throws Exception
  {
    // Returns the id from getTableNextID, which createOrStore has also set on the object.
    return createOrStore(stmt, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, SQWearer po, long sysUserID) throws Exception
  {
    // A zero-row update surfaces as an SQLException with NO_DATA_FOUND from createOrStore.
    createOrStore(stmt, po, sysUserID, false);
  }

  @Override
  public String getDBColumnByProperty(String property)
  {
    // Only "statusQuoHeader" is mapped; any other name throws IllegalArgumentException, and a null
    // name throws NullPointerException from equals.
    if (property.equals("statusQuoHeader"))
      return "STATUSQUOHEADER_ID";
    else
      throw new IllegalArgumentException("Wrong property : " + property);
  }

  @Override
  public ArrayList getLinesToInvoiceForCustomer(long customerID, long invoiceBusinessUnitID, Date fromDate, Date toDate) throws ServerArchipelException
  {
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement = null;
    SQWearer sqw = null;
    ArrayList result = null;

    con = Transaction.getConnection();
    try
    {
      // SQWEARER is inner-joined to STATUSQUOHEADER and DISTRIBUTIONPOINT, so rows lacking either
      // are dropped, while WEARERFUNCTION is outer-joined so rows without a function still appear.
      // Both date bounds are inclusive. An invoiceBusinessUnitID of -1 or less leaves out the
      // business unit filter: with 7 the clause is added and 7 is bound as parameter 4, with -1
      // only three parameters exist.
      sqlStatement = "select SQW.SQWEARER_ID, " +
          "SQW.DISTRIBUTIONPOINT_LINK_ID, DIP.COSTCENTER_ID, " +
          //WearersFunction
          "SQW.WEARERFUNCTION_ID, WF.CODE, WF.DESCRIPTION, SQW.ACTIVEWEARERSWITHFUNCTION, " +
          //StatusQuoHeader
          "SQH.STATUSQUOHEADER_ID, SQH.YEAR, SQH.WEEK, SQH.STATUSQUODATE, SQW.LOCKERSINUSE, SQH.PROCESSBUSINESSUNIT_ID from SQWEARER SQW" +
          " left outer join WEARERFUNCTION WF on SQW.WEARERFUNCTION_ID = WF.WEARERFUNCTION_ID, STATUSQUOHEADER SQH, DISTRIBUTIONPOINT DIP where SQW.STATUSQUOHEADER_ID = SQH.STATUSQUOHEADER_ID and SQH.STATUSQUODATE >= ? and SQH.STATUSQUODATE <= ? and " +
          "SQW.CUSTOMER_LINK_ID = ? and " + (invoiceBusinessUnitID > -1 ? "SQH.INVOICEBUSINESSUNIT_ID = ? and " : "") +
          "SQW.DISTRIBUTIONPOINT_LINK_ID = DIP.DISTRIBUTIONPOINT_ID ";

      stmt = con.prepareStatement(sqlStatement);

      result = new ArrayList();

      stmt.setDate(1, fromDate);
      stmt.setDate(2, toDate);
      stmt.setLong(3, customerID);
      // This test must match the one that built the SQL string, or the number of bound parameters
      // would differ from the placeholders.
      if (invoiceBusinessUnitID > -1)
        stmt.setLong(4, invoiceBusinessUnitID);

      rs = stmt.executeQuery();
      while (rs.next())
      {
        // Only the selected columns are filled in; the other counts and references of the SQWearer
        // are not set here.
        sqw = new SQWearer(rs.getLong(1));
        // No wasNull checks here: a NULL cost center id becomes a CostCenter with id 0.
        sqw.setDistributionPoint(new DistributionPoint(rs.getLong(2)));
        sqw.getDistributionPoint().setCostCenter(new CostCenter(rs.getLong(3)));

        long wearerFunctionId = rs.getLong(4);
        // When the outer join found no function the reference stays null, and code and description
        // are read only when an id is present.
        if (rs.wasNull())
          sqw.setWearerFunction(null);
        else
        {
          sqw.setWearerFunction(new WearerFunction(wearerFunctionId));
          sqw.getWearerFunction().setCode(rs.getString(5));
          sqw.getWearerFunction().setDescription(rs.getString(6));
        }

        sqw.setActiveWearersWithFunction(rs.getLong(7));

        // A new header object is made for each row, so rows sharing one header get separate
        // instances holding the same year, week, date and process business unit.
        sqw.setStatusQuoHeader(new StatusQuoHeader(rs.getLong(8)));
        sqw.getStatusQuoHeader().setYear(rs.getInt(9));
        sqw.getStatusQuoHeader().setWeek(rs.getInt(10));
        sqw.getStatusQuoHeader().setStatusQuoDate(rs.getDate(11));
        sqw.setLockersInUse(rs.getLong(12));

        sqw.getStatusQuoHeader().setProcessBusinessUnit(new BusinessUnit(rs.getLong(13)));

        result.add(sqw);
      }

      return result;
    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
      // After any failure the caller gets null, not an empty list, once ExceptionHandlerServer has
      // handled the error.
      return null;
    } finally
    {
      // Runs on both the normal and the error return, closing the result set and statement but not
      // the connection.
      DbUtils.close(rs, stmt);
    }
  }
}
