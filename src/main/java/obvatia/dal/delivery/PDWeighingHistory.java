/*
 * Maps WeighingHistory objects to the WEIGHINGHISTORY table and runs the related report and
 * client-correction queries. The SQL strings set in the constructor are inherited fields. create,
 * store and loadInfo each receive a prepared statement and bind or read its parameters in the
 * column order of those strings. The other methods open their own statements on
 * Transaction.getConnection(), so they run on the connection the caller's transaction holds.
 * getWeightsForReport builds one of two SQL shapes depending on the company short name from
 * databaseSettingsCache, and the two client update methods delete or reduce soil weights against a
 * client delivery note.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.WeighingHistory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.WeighingCategoryLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * One instance serves all callers as a Spring repository; its only own field is the settings
 * cache, so no per-call state is kept in fields.
 */
@Repository
public final class PDWeighingHistory extends PersistenceDelegate<WeighingHistory> implements IPDWeighingHistory
{

  /**
   * Supplies the company short name that getWeightsForReport compares, ignoring case, with the ANG
   * and CLU customer codes to choose its SQL variant.
   */
  private DatabaseSettingsCache databaseSettingsCache;

  /**
   * Each of the four SQL strings lists columns in one fixed order, and create, store and loadInfo
   * rely on it when binding or reading by position; moving a column here means changing their
   * index numbers too.
   */
  public PDWeighingHistory()
  {
    // The ID is placeholder 1 here, which is why create binds the new ID before the fourteen data
    // columns.
    CREATE = "insert into WEIGHINGHISTORY (weighinghistory_id, customer_link_id, department_link_id, distributionpoint_link_id, weighingcategory_link_id, weighingdate \t, year, week, daynumber, soilweight, cleanweight, processbusinessunit_id \t, invoicebusinessunit_id, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    // The primary key is the last placeholder, number 15, after the fourteen updated columns, so
    // store binds the ID last.
    STORE = "update WEIGHINGHISTORY set customer_link_id = ?, department_link_id = ?, distributionpoint_link_id = ?, weighingcategory_link_id = ?,  \tweighingdate = ?, year = ?, week = ?, daynumber = ?, soilweight = ?, cleanweight = ?,  \tprocessbusinessunit_id = ?, invoicebusinessunit_id = ?, systemuser_id = ?, timestamp = ?   where weighinghistory_id = ?";
    // Column 1 returns the ID that is already bound as the only parameter, so loadInfo starts
    // reading at column 2.
    LOAD = "select weighinghistory_id, customer_link_id, department_link_id, distributionpoint_link_id, weighingcategory_link_id, weighingdate \t, year, week, daynumber, soilweight, cleanweight, processbusinessunit_id \t, invoicebusinessunit_id, systemuser_id, timestamp from WEIGHINGHISTORY where weighinghistory_id = ? ";
    REMOVE = "delete from WEIGHINGHISTORY where weighinghistory_id = ?";
  }

  /**
   * Binds the fourteen updatable columns in STORE order, then the object's ID for the where
   * clause, and executes. systemuser_id comes from sysUserID and timestamp from the server clock,
   * so whatever the object holds for those is not written. Every link and business unit must be
   * non-null because getID() is called on each.
   */
  @Override
  public void store(PreparedStatement stmt, WeighingHistory obj, long sysUserID) throws Exception
  {
    WeighingHistory wh = obj;
    int index = 1;
    stmt.setLong(index++, wh.getCustomerLink().getID());
    stmt.setLong(index++, wh.getDepartmentLink().getID());
    stmt.setLong(index++, wh.getDistributionPointLink().getID());
    stmt.setLong(index++, wh.getWeighingCategoryLink().getID());
    stmt.setDate(index++, wh.getWeighingDate());
    stmt.setInt(index++, wh.getYear());
    stmt.setInt(index++, wh.getWeek());
    stmt.setInt(index++, wh.getDayNumber());
    stmt.setDouble(index++, wh.getSoilWeight());
    stmt.setDouble(index++, wh.getCleanWeight());
    stmt.setLong(index++, wh.getProcessBusinessUnit().getID());
    stmt.setLong(index++, wh.getInvoiceBusinessUnit().getID());
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

    // Position 15 is the where-clause key; it must stay after the fourteen set columns.
    stmt.setLong(index++, obj.getID());

    int rows = stmt.executeUpdate();

    // Zero updated rows means no row has this ID; this is reported as an SQLException carrying
    // ExceptionHandlerServer.NO_DATA_FOUND instead of passing silently.
    if (rows == 0)
    {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }

  }

  @Override
  public ArrayList getCollection(SelectionCriteria criteria) throws ServerArchipelException
  {
    //todo : mettre en place getCollection de pdWeighingHistory
    return null;
  }

  /**
   * Fills an existing object, keyed by its ID, from the LOAD query. Links and business units are
   * rebuilt holding only their IDs; loadDetails completes the business units. Only the result set
   * is closed here, as the statement is passed in by the caller.
   */
  @Override
  public void loadInfo(PreparedStatement stmt, WeighingHistory obj) throws Exception
  {
    ResultSet rs = null;
    try
    {
      WeighingHistory wh = obj;
      stmt.setLong(1, wh.getID());
      rs = stmt.executeQuery();
      // IDs are unique, so at most one row is read; no row raises NO_DATA_FOUND, the same signal
      // store uses.
      if (rs.next())
      {
        wh.setCustomerLink(new CustomerLink(rs.getLong(2)));
        wh.setDepartmentLink(new DepartmentLink(rs.getLong(3)));
        wh.setDistributionPointLink(new DistributionPointLink(rs.getLong(4)));
        wh.setWeighingCategoryLink(new WeighingCategoryLink(rs.getLong(5)));
        wh.setWeighingDate(rs.getDate(6));
        wh.setYear(rs.getInt(7));
        wh.setWeek(rs.getInt(8));
        wh.setDayNumber(rs.getInt(9));
        wh.setSoilWeight(rs.getDouble(10));
        wh.setCleanWeight(rs.getDouble(11));
        wh.setProcessBusinessUnit(new BusinessUnit(rs.getLong(12)));
        wh.setInvoiceBusinessUnit(new BusinessUnit(rs.getLong(13)));
        wh.setSystemUserID(rs.getLong(14));
        wh.setTimestamp(rs.getTimestamp(15));
      }
      else
      {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
      }
    }
    finally
    {
      DbUtils.close(rs);
    }
  }

  /**
   * Runs genericLoadInfo on the invoice and process business units, which loadInfo left holding
   * only their IDs; the customer, department, distribution point and category links are not
   * expanded here.
   */
  @Override
  public void loadDetails(WeighingHistory obj) throws ServerArchipelException
  {
    WeighingHistory wh = obj;

    genericLoadInfo(wh.getInvoiceBusinessUnit());
    genericLoadInfo(wh.getProcessBusinessUnit());
  }

  /**
   * Takes the next ID for WEIGHINGHISTORY from getTableNextID on the transaction connection, binds
   * it at position 1 and stores it on the object, then binds the other fourteen columns in CREATE
   * order and returns the new ID.
   */
  @Override
  public long create(PreparedStatement stmt, WeighingHistory obj, long sysUserID) throws Exception
  {
    WeighingHistory wh = obj;
    long id = 0;

    id = getTableNextID(Transaction.getConnection(), "WEIGHINGHISTORY");

    stmt.setLong(1, id);
    // The ID is set on the object before the insert runs, so if execute throws, the object still
    // carries an ID that has no row.
    obj.setID(id);

    stmt.setLong(2, wh.getCustomerLink().getID());
    stmt.setLong(3, wh.getDepartmentLink().getID());
    stmt.setLong(4, wh.getDistributionPointLink().getID());
    stmt.setLong(5, wh.getWeighingCategoryLink().getID());
    stmt.setDate(6, wh.getWeighingDate());
    stmt.setInt(7, wh.getYear());
    stmt.setInt(8, wh.getWeek());
    stmt.setInt(9, wh.getDayNumber());
    stmt.setDouble(10, wh.getSoilWeight());
    stmt.setDouble(11, wh.getCleanWeight());
    stmt.setLong(12, wh.getProcessBusinessUnit().getID());
    stmt.setLong(13, wh.getInvoiceBusinessUnit().getID());

    // As in store, the user comes from the call and the timestamp from the server clock, not from
    // the object.
    stmt.setLong(14, sysUserID);
    stmt.setTimestamp(15, new Timestamp(System.currentTimeMillis()));

    stmt.execute();

    return id;
  }

  /**
   * Looks up a weighing by customer, department, distribution point, category, weighing date and
   * processing business unit. Returns null when nothing matches; if several rows match, only the
   * first one the database returns is used. Any exception goes to ExceptionHandlerServer.handle.
   */
  @Override
  public PersistentObject getUnique(long customerID, long departmentID, long distributionPointID,
                                    long weighingCategoryID, Date deliveryDate, long processBusinessUnitID)
          throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    WeighingHistory po = null;

    try
    {
      String sqlStatement = "SELECT WEIGHINGHISTORY_ID, CUSTOMER_LINK_ID, DEPARTMENT_LINK_ID, DISTRIBUTIONPOINT_LINK_ID, WEIGHINGCATEGORY_LINK_ID, WEIGHINGDATE, YEAR, WEEK, DAYNUMBER, SOILWEIGHT, CLEANWEIGHT, PROCESSBUSINESSUNIT_ID ,INVOICEBUSINESSUNIT_ID ,SYSTEMUSER_ID ,TIMESTAMP FROM WEIGHINGHISTORY WHERE CUSTOMER_LINK_ID = ? AND DEPARTMENT_LINK_ID = ? AND DISTRIBUTIONPOINT_LINK_ID = ? AND WEIGHINGCATEGORY_LINK_ID = ? AND WEIGHINGDATE = ? AND PROCESSBUSINESSUNIT_ID = ?";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, customerID);
      stmt.setLong(2, departmentID);
      stmt.setLong(3, distributionPointID);
      stmt.setLong(4, weighingCategoryID);
      // WEIGHINGDATE is compared with =, so the stored date must equal deliveryDate exactly.
      stmt.setDate(5, deliveryDate);
      stmt.setLong(6, processBusinessUnitID);

      rs = stmt.executeQuery();
      if (rs.next())
      {
        // Columns are read by their position in the select list, so the order of the setter calls
        // below does not matter, only the column numbers.
        po = new WeighingHistory(rs.getLong(1));
        po.setCustomerLink(new CustomerLink(rs.getLong(2)));
        po.setDepartmentLink(new DepartmentLink(rs.getLong(3)));
        po.setDistributionPointLink(new DistributionPointLink(rs.getLong(4)));
        po.setWeighingCategoryLink(new WeighingCategoryLink(rs.getLong(5)));
        po.setWeighingDate(rs.getDate(6));
        po.setDayNumber(rs.getInt(9));
        po.setWeek(rs.getInt(8));
        po.setYear(rs.getInt(7));
        po.setSoilWeight(rs.getDouble(10));
        po.setCleanWeight(rs.getDouble(11));
        po.setProcessBusinessUnit(new BusinessUnit(rs.getLong(12)));
        po.setInvoiceBusinessUnit(new BusinessUnit(rs.getLong(13)));
        po.setSystemUserID(rs.getLong(14));
        po.setTimestamp(rs.getTimestamp(15));
      }
    }
    catch (Exception e)
    {

      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // Closes both the result set and the statement in every case, since this method opened them.
      DbUtils.close(rs, stmt);
    }
    return po;
  }

  /**
   * Sums clean and soil weights per weighing category, keyed either by department link ID when
   * showDepartments is true or by customer number otherwise. The sums are limited to inclusive
   * ranges of customer number, department number, category code (compared as strings) and weighing
   * date. Returns one ReportParam per result row, or an empty list when nothing matches.
   */
  @Override
  public List<ReportParam> getWeightsForReport(long minCust, long maxCust, long minDep, long maxDep,
                                               String minWCat, String maxWCat, Date minDate, Date maxDate,
                                               boolean showDepartments)
          throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List<ReportParam> parameters = new ArrayList<ReportParam>();

    try
    {
      String sqlStatement = "";
      // For these two companies, soil weight is not summed per category but taken from a subquery
      // over category code '90009' only; every other company uses the union form further down.
      boolean isANG = CustomerCode.ANG.getCode().equalsIgnoreCase(databaseSettingsCache.getCompanyShortName());
      boolean isCLU = CustomerCode.CLU.getCode().equalsIgnoreCase(databaseSettingsCache.getCompanyShortName());

      // The first select column is the key: it decides both the grouping and the first ReportParam
      // argument read later.
      if (showDepartments)
      {
        sqlStatement = "select weighis.department_link_id, weighis.weighingcategory_link_id, ";
      }
      else
      {
        sqlStatement = "select cl.customernumber, weighis.weighingcategory_link_id, ";
      }

      // For ANG/CLU, the joined subquery yields one soil total per key, repeated on each category
      // row of that key, so MIN only collapses identical values within the group.
      if (isANG || isCLU)
      {
        sqlStatement += " SUM(weighis.cleanweight), MIN(v_soilweight.soil) ";
      }
      else
      {
        sqlStatement += " SUM(weighis.cleanweight) cleanweight, SUM(weighis.soilweight) soilweight ";
      }

      // The comma list ends with the table the outer join below attaches to: dl for departments,
      // cl for customers. An explicit join binds tighter than commas, so only the last listed
      // table may be referenced in its on clause.
      if (showDepartments)
      {
        sqlStatement += " from weighinghistory weighis, customer_link cl, weighingcategory_link wcat, department_link dl ";
      }
      else
      {
        sqlStatement += " from weighinghistory weighis, weighingcategory_link wcat, department_link dl, customer_link cl ";
      }

      /* Code spécifique à ANG et CLU */
      if (isANG || isCLU)
      {
        if (showDepartments)
        {
          sqlStatement += "left outer join (select weighis2.department_link_id, SUM(weighis2.soilweight) soil ";
        }
        else
        {
          sqlStatement += "left outer join (select cl2.customernumber, SUM(weighis2.soilweight) soil ";
        }
        sqlStatement += " from weighinghistory weighis2, customer_link cl2, weighingcategory_link wcat2," +
                "department_link dl2  where weighis2.customer_link_id = cl2.customer_link_id and  wcat2.weighingcategory_link_id = weighis2.weighingcategory_link_id and  weighis2.department_link_id = dl2.department_link_id ";
        // The subquery filters on only one range: customer numbers when keyed by department,
        // department numbers when keyed by customer. Its four placeholders come first in the text,
        // so they are bound as 1 to 4 below.
        if (showDepartments)
        {
          sqlStatement += " and cl2.customernumber >= ?  and cl2.customernumber <= ? ";
        }
        else
        {
          sqlStatement += "and dl2.departmentnumber >= ?  and dl2.departmentnumber <= ? ";
        }
        // Only rows with category code '90009' contribute to the soil total joined in.
        sqlStatement += "and weighis2.weighingdate >= ? and weighis2.weighingdate <= ? and wcat2.code = '90009' ";
        if (showDepartments)
        {
          sqlStatement += " group by weighis2.department_link_id ";
        }
        else
        {
          sqlStatement += " group by cl2.customernumber ";
        }
        sqlStatement += ")  v_soilweight ";
        if (showDepartments)
        {
          sqlStatement += " on dl.department_link_id = v_soilweight.department_link_id ";
        }
        else
        {
          sqlStatement += " on cl.customernumber = v_soilweight.customernumber ";
        }
      }

      // Eight placeholders in the order customer range, department range, category code range,
      // date range; every variant binds them in this order.
      sqlStatement += ("where      weighis.customer_link_id = cl.customer_link_id "
              + "    and wcat.weighingcategory_link_id = weighis.weighingcategory_link_id "
              + "    and weighis.department_link_id = dl.department_link_id "
              + "    and cl.customernumber >= ? "
              + "    and cl.customernumber <= ? "
              + "    and dl.departmentnumber >= ? "
              + "    and dl.departmentnumber <= ? "
              + "    and wcat.code >= ? "
              + "    and wcat.code <= ? "
              + "    and weighis.weighingdate >= ? "
              + "    and weighis.weighingdate <= ? ");

      if (showDepartments)
      {
        sqlStatement += " group by weighis.department_link_id, weighis.weighingcategory_link_id ";
      }
      else
      {
        sqlStatement += " group by cl.customernumber, weighis.weighingcategory_link_id ";
      }
      // Ce code n'est pas lancé si c'est chez ANG ou CLU...
      if (!isANG && !isCLU)
      {
        if (showDepartments)
        {
          sqlStatement += " union select dh.department_link_id, wcat.weighingcategory_link_id, 0 cleanweight, 0 soilweight "
                  + " from deliveryhistory dh, customer_link c, product p, department_link dl, weighingcategory_link wcat "
                  + " where dh.customer_link_id = c.customer_id and dh.product_link_id = p.product_id and dh.department_link_id = dl.department_link_id"
                  + " and p.weighingcategory_id = wcat.weighingcategory_id"
                  + " and c.customernumber >= ? and c.customernumber <= ? and dl.departmentnumber >= ? and dl.departmentnumber <= ?"
                  + " and wcat.code >= ? and wcat.code <= ? and dh.deliverydate >= ? and dh.deliverydate <= ?"
                  + " group by dh.department_link_id, wcat.weighingcategory_link_id";
        }
        else
        {
          sqlStatement += " union select c.customernumber, wcat.weighingcategory_link_id, 0 cleanweight, 0 soilweight "
                  + " from deliveryhistory dh, customer_link c, product p, department_link dl, weighingcategory_link wcat "
                  + " where dh.customer_link_id = c.customer_id and dh.product_link_id = p.product_id and dh.department_link_id = dl.department_link_id"
                  + " and p.weighingcategory_id = wcat.weighingcategory_id"
                  + " and c.customernumber >= ? and c.customernumber <= ? and dl.departmentnumber >= ? and dl.departmentnumber <= ?"
                  + " and wcat.code >= ? and wcat.code <= ? and dh.deliverydate >= ? and dh.deliverydate <= ?"
                  + " group by c.customernumber, wcat.weighingcategory_link_id";
        }

        /* Effectue le max des cas */
        if (showDepartments)
        {
          sqlStatement = "select v.department_link_id, v.weighingcategory_link_id , max(v.cleanweight), max(v.soilweight) \n"
                  + "from (" + sqlStatement + ") v\n"
                  + "group by v.department_link_id, v.weighingcategory_link_id";
        }
        else
        {
          sqlStatement = "select v.customernumber, v.weighingcategory_link_id , max(v.cleanweight), max(v.soilweight) \n"
                  + "from (" + sqlStatement + ") v\n"
                  + "group by v.customernumber, v.weighingcategory_link_id";
        }
      }

      stmt = con.prepareStatement(sqlStatement);
      // The union form has 16 placeholders, the same eight range values twice: 1 to 8 for the
      // weighing half and 9 to 16 for the delivery half.
      if (!isANG && !isCLU)
      {
        stmt.setLong(1, minCust);
        stmt.setLong(2, maxCust);
        stmt.setLong(3, minDep);
        stmt.setLong(4, maxDep);
        stmt.setString(5, minWCat);
        stmt.setString(6, maxWCat);
        stmt.setDate(7, minDate);
        stmt.setDate(8, maxDate);
        stmt.setLong(9, minCust);
        stmt.setLong(10, maxCust);
        stmt.setLong(11, minDep);
        stmt.setLong(12, maxDep);
        stmt.setString(13, minWCat);
        stmt.setString(14, maxWCat);
        stmt.setDate(15, minDate);
        stmt.setDate(16, maxDate);
      }
      else
      {
        // The ANG/CLU form has 12 placeholders: four for the soil subquery, then the eight main
        // ranges. The first two are the customer or department range, matching the subquery filter
        // chosen above.
        if (showDepartments)
        {
          stmt.setLong(1, minCust);
          stmt.setLong(2, maxCust);
          stmt.setDate(3, minDate);
          stmt.setDate(4, maxDate);
          stmt.setLong(5, minCust);
          stmt.setLong(6, maxCust);
          stmt.setLong(7, minDep);
          stmt.setLong(8, maxDep);
          stmt.setString(9, minWCat);
          stmt.setString(10, maxWCat);
          stmt.setDate(11, minDate);
          stmt.setDate(12, maxDate);
        }
        else
        {
          stmt.setLong(1, minDep);
          stmt.setLong(2, maxDep);
          stmt.setDate(3, minDate);
          stmt.setDate(4, maxDate);
          stmt.setLong(5, minCust);
          stmt.setLong(6, maxCust);
          stmt.setLong(7, minDep);
          stmt.setLong(8, maxDep);
          stmt.setString(9, minWCat);
          stmt.setString(10, maxWCat);
          stmt.setDate(11, minDate);
          stmt.setDate(12, maxDate);
        }
      }

      rs = stmt.executeQuery();

      while (rs.next())
      {
        // Column 1 holds the department link ID or the customer number depending on
        // showDepartments; the other variable stays -1 and is not passed on.
        long value = rs.getLong(1);
        long custNo = -1;
        long dep_link_id = -1;

        if (showDepartments)
        {
          dep_link_id = value;
        }
        else
        {
          custNo = value;
        }

        long wCat_link_id = rs.getLong(2);
        // Columns 3 and 4 are the clean and soil totals. A SQL NULL, such as when no '90009' soil
        // row exists for the key in the outer join, reads as 0 through getDouble.
        double sumClean = rs.getDouble(3);
        double sumSoil = rs.getDouble(4);
        ReportParam r = null;
        if (showDepartments)
        {
          // The key is the first argument, and the category link ID is passed twice: once as text
          // and once as a number.
          r = new ReportParam(dep_link_id, 0, String.valueOf(wCat_link_id), wCat_link_id, 0, sumClean, 0, sumSoil);
        }
        else
        {
          r = new ReportParam(custNo, 0, String.valueOf(wCat_link_id), wCat_link_id, 0, sumClean, 0, sumSoil);
        }

        parameters.add(r);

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
    return parameters;
  }

  /**
   * Permet de modifier la pesée d'un pensionnaire
   */
  @Override
  public void updateWeighingHistoryForClientResident(long clientID, long clientDeliveryNoteID, long customerID,
                                                     long weighingCategID,
                                                     Date oldDeliveryDate, Date newDeliveryDate) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement;

    try
    {
      //Si la pesée est inférieure ou égale au total enlevé, on la supprime
      int idx = 1;
      // Deleting first matters. If the update ran first, a weighing of 10 with a note total of 6
      // would drop to 4, then meet the delete condition 4 <= 6 and vanish. In this order, 10 <= 6
      // fails, the row survives the delete, and the update leaves 4.
      sqlStatement = "delete from weighinghistory wh2 where wh2.weighinghistory_id in (\n"
              + "  select wh.weighinghistory_id\n"
              + "  from weighinghistory wh, clientdeliverynote cdn\n"
              + "  where wh.customer_link_id = ?\n"
              + "  and cdn.clientdeliverynote_id = ?\n"
              + "  and wh.department_link_id = (select dr.department_id from departmentroom dr where\n"
              + "        dr.departmentroom_id = ( select cr.departmentroom_id from clientresident cr\n"
              + "        where cr.client_id = ?))\n"
              + "  and wh.distributionpoint_link_id = (select dr.distributionpoint_id from departmentroom dr where\n"
              + "        dr.departmentroom_id = ( select cr.departmentroom_id from clientresident cr\n"
              + "        where cr.client_id = ?))\n"
              + "  and wh.weighingcategory_link_id = ?\n"
              + "  and wh.weighingdate = ?\n"
              + "  and wh.soilweight <=( cdn.grossweight + cdn.tareweight )\n"
              + ")";
      // Each room lookup is a scalar subquery, so it must return at most one row or the database
      // raises an error.
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(idx++, customerID);
      stmt.setLong(idx++, clientDeliveryNoteID);
      // The client ID is bound twice: once for the department lookup and once for the distribution
      // point lookup.
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, weighingCategID);
      stmt.setDate(idx++, oldDeliveryDate);
      stmt.executeUpdate();
      // The first statement is closed here before the variable is reused, because finally only
      // closes the last one assigned.
      stmt.close();
      //Si la pesée est strictement supérieure au total enlevé, on retranche simplement la pesée
      sqlStatement = "update weighinghistory wh2 set wh2.soilweight = wh2.soilweight - \n"
              + "        (select cdn.grossweight + cdn.tareweight\n"
              + "         from clientdeliverynote cdn \n"
              + "         where  cdn.clientdeliverynote_id = ?\n"
              + "        )\n"
              + "where wh2.weighinghistory_id in \n"
              + "(\n"
              + "  select wh.weighinghistory_id\n"
              + "  from weighinghistory wh, clientdeliverynote cdn\n"
              + "  where wh.customer_link_id = ?\n"
              + "  and cdn.clientdeliverynote_id = ?\n"
              + "  and wh.department_link_id = (select dr.department_id from departmentroom dr where\n"
              + "        dr.departmentroom_id = ( select cr.departmentroom_id from clientresident cr\n"
              + "        where cr.client_id = ?))\n"
              + "  and wh.distributionpoint_link_id = (select dr.distributionpoint_id from departmentroom dr where\n"
              + "        dr.departmentroom_id = ( select cr.departmentroom_id from clientresident cr\n"
              + "        where cr.client_id = ?))\n"
              + "  and wh.weighingcategory_link_id = ?\n"
              + "  and wh.weighingdate = ?\n"
              + "  and wh.soilweight > ( cdn.grossweight + cdn.tareweight )\n"
              + ")";
      // The update's first placeholder is the note ID inside the subtracted expression, so every
      // later value shifts by one position compared with the delete.
      stmt = con.prepareStatement(sqlStatement);
      idx = 1;
      stmt.setLong(idx++, clientDeliveryNoteID);
      stmt.setLong(idx++, customerID);
      stmt.setLong(idx++, clientDeliveryNoteID);
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, weighingCategID);
      stmt.setDate(idx++, oldDeliveryDate);
      // With the delete already done, the > condition picks only weighings that stay positive
      // after the subtraction; equal or smaller ones were removed.
      stmt.executeUpdate();
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
  }

  /**
   * Permet de modifier la pesée d'une personne extérieure
   */
  @Override
  public void updateWeighingHistoryForClientPrivatePerson(long clientID, long clientDeliveryNoteID, long customerID,
                                                          long weighingCategID,
                                                          Date oldDeliveryDate, Date newDeliveryDate) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sqlStatement;

    try
    {
      //Si la pesée est inférieure ou égale au total enlevé, on la supprime
      int idx = 1;
      // The ordering reason is the same as for residents: weighings at or below the note quantity
      // must be deleted before the rest are reduced.
      sqlStatement = "delete from weighinghistory wh2 where wh2.weighinghistory_id in (\n"
              + "  select wh.weighinghistory_id\n"
              + "  from weighinghistory wh, clientdeliverynote cdn\n"
              + "  where wh.customer_link_id = ?\n"
              + "  and cdn.clientdeliverynote_id = ?\n"
              + "  and wh.department_link_id = (select dp.department_id from distributionpoint dp \n"
              + "            where dp.distributionpoint_id = (\n"
              + "            select cp.distributionpoint_id from clientprivateperson cp\n"
              + "            where cp.client_id = ?))\n"
              + "  and wh.distributionpoint_link_id = (select cp.distributionpoint_id from clientprivateperson cp\n"
              + "            where cp.client_id = ?)\n"
              + "  and wh.weighingcategory_link_id = ?\n"
              + "  and wh.weighingdate = ?\n"
              + "  and wh.soilweight <=( cdn.grossweight - cdn.tareweight )\n"
              + ")";
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(idx++, customerID);
      stmt.setLong(idx++, clientDeliveryNoteID);
      stmt.setLong(idx++, clientID);
      // The client ID is bound twice: once through distributionpoint for the department and once
      // directly for the distribution point.
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, weighingCategID);
      stmt.setDate(idx++, oldDeliveryDate);
      stmt.executeUpdate();
      stmt.close();
      //Si la pesée est strictement supérieure au total enlevé, on retranche simplement la pesée
      sqlStatement = "update weighinghistory wh2 set wh2.soilweight = wh2.soilweight - \n"
              + "        (select cdn.grossweight - cdn.tareweight\n"
              + "         from clientdeliverynote cdn \n"
              + "         where  cdn.clientdeliverynote_id = ?\n"
              + "        )\n"
              + "where wh2.weighinghistory_id in \n"
              + "(\n"
              + "  select wh.weighinghistory_id\n"
              + "  from weighinghistory wh, clientdeliverynote cdn\n"
              + "  where wh.customer_link_id = ?\n"
              + "  and cdn.clientdeliverynote_id = ?\n"
              + "  and wh.department_link_id = (select dp.department_id from distributionpoint dp \n"
              + "            where dp.distributionpoint_id = (\n"
              + "            select cp.distributionpoint_id from clientprivateperson cp\n"
              + "            where cp.client_id = ?))\n"
              + "  and wh.distributionpoint_link_id = (select cp.distributionpoint_id from clientprivateperson cp\n"
              + "            where cp.client_id = ?)\n"
              + "  and wh.weighingcategory_link_id = ?\n"
              + "  and wh.weighingdate = ?\n"
              + "  and wh.soilweight > ( cdn.grossweight - cdn.tareweight )\n"
              + ")";
      // Placeholder 1 is the note ID in the subtracted expression; the remaining six follow the
      // delete's order.
      stmt = con.prepareStatement(sqlStatement);
      idx = 1;
      stmt.setLong(idx++, clientDeliveryNoteID);
      stmt.setLong(idx++, customerID);
      stmt.setLong(idx++, clientDeliveryNoteID);
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, clientID);
      stmt.setLong(idx++, weighingCategID);
      stmt.setDate(idx++, oldDeliveryDate);
      stmt.executeUpdate();
    }
    catch (Exception e)
    {

      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // This closes the second statement; the first was closed right after its executeUpdate.
      DbUtils.close(rs, stmt);
    }
  }

}
