/*
 * Persists and queries picking list line origin rows, each tying a picking list line to the source
 * line it serves (a work order line or a packing note line) through a baseline type, table name
 * and link id, with counters for quantity to pick, picked, cancelled, cancelled on the list and
 * issued. The constructor gives the insert, update and delete SQL to the parent class and builds
 * the base select, whose column order fromRSToPickListLineOrigin reads by position for the single,
 * per-line and full-table loads. createOrStore binds the values for both insert and update. The
 * update methods change the counters with bulk SQL after picking, issuing or cancelling, then cap
 * cancelled quantities and ask the pick list and work order accessors to refresh status, while
 * getAllPLLOriginForPickList builds a read-only display graph for one pick list.
 */
package obvatia.dal.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerRanking;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.OrderPriority;
import obvatia.bl.garment.PickListLine;
import obvatia.bl.garment.PickListLineOrigin;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber2;
import obvatia.dto.product.DTOConfirmPicking;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Single-table accessor for PICKLISTLINEORIGIN under PDPOChild, keyed by PICKLISTLINEORIGIN_ID
 * with PICKLISTLINE_ID as the parent key, registered with Spring as a repository bean.
 */
@Repository
public final class PDPickListLineOrigin extends PDPOChild<PickListLineOrigin> implements IPDPickListLineOrigin
{
    /**
     * Base select shared by the loads. The trailing where 0=0 lets callers append conditions that
     * each begin with and. Its ten columns are read by position in fromRSToPickListLineOrigin, so
     * their order must stay in step with that method.
     */
    private final String LOAD_ALL;
    /**
     * Pick list accessor used to recompute a pick list's status once quantities have been issued
     * against its origins.
     */
    private IPDPickList pdPickList;
    /**
     * Work order accessor used to refresh the picked state of a work order after an issue, called
     * only when a work order id of zero or more is passed.
     */
    private IPDWorkOrder pdWorkOrder;

    /**
     * The insert takes the id as its first value and the update takes it last, in the where
     * clause; createOrStore depends on exactly this order when it binds parameters.
     */
    public PDPickListLineOrigin()
    {
        // getParams is given the count twelve, matching the twelve columns listed and the twelve
        // values createOrStore binds on create.
        super(" insert into PICKLISTLINEORIGIN ( PICKLISTLINEORIGIN_ID, PICKLISTLINE_ID, " +
              "BASELINETYPE, \tBASELINETABLE_LINK_ID, BASELINETABLE, QTYTOPICK, \tQTYPICKED, " +
              "QTYCANCELLED, SYSTEMUSER_ID, TIMESTAMP, QTYCANCELLEDPL, QTYISSUED ) values ( " +
              getParams(12) + " ) ",
// --------------------------------------------------------------------
              " update PICKLISTLINEORIGIN  set  PICKLISTLINE_ID = ?,  BASELINETYPE = ?,   " +
              "BASELINETABLE_LINK_ID = ?,  BASELINETABLE = ?,  QTYTOPICK = ?,   QTYPICKED = ?, " +
              "QTYCANCELLED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, QTYCANCELLEDPL = ?, " +
              "QTYISSUED = ?  where PICKLISTLINEORIGIN_ID = ? ",
// --------------------------------------------------------------------
              "delete from PICKLISTLINEORIGIN where PICKLISTLINEORIGIN_ID = ?");
// --------------------------------------------------------------------
        LOAD_ALL = " select PICKLISTLINEORIGIN_ID, PICKLISTLINE_ID, BASELINETYPE,  " +
                            "BASELINETABLE_LINK_ID, BASELINETABLE, QTYTOPICK,  QTYPICKED, " +
                            "QTYCANCELLED, QTYCANCELLEDPL, QTYISSUED  from PICKLISTLINEORIGIN  " +
                            "where 0=0 ";

        // LOAD narrows the base select to one row by primary key; loadInfo binds the id as its
        // only parameter.
        LOAD = LOAD_ALL + " and PICKLISTLINEORIGIN_ID = ? ";
    }

    @Override
    public void loadInfo(PickListLineOrigin po) throws ServerArchipelException
    {
      // Delegates to the two-argument form, which prepares its own statement.
      loadInfo(null, po);
    }

    /**
     * Reads one row by po's id and copies its ten base columns into po. A missing row becomes an
     * SQLException carrying NO_DATA_FOUND and goes through ExceptionHandlerServer.handle like any
     * other SQL error; the result set and statement are closed on every path.
     */
    @Override
    public void loadInfo(PreparedStatement stmt, PickListLineOrigin po) throws ServerArchipelException
    {
      ResultSet rs = null;
      try
      {
        // A new statement is prepared on the transaction's connection here and assigned to stmt,
        // replacing the statement passed in.
        stmt = Transaction.getConnection().prepareStatement(LOAD);
        stmt.setLong(1, po.getID());
        rs = stmt.executeQuery();

        // An id with no row is reported as no data found instead of leaving po silently unfilled.
        if (!rs.next())
        {
          throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        fromRSToPickListLineOrigin(rs, po);
      }
      catch (SQLException sqle)
      {
        ExceptionHandlerServer.handle(sqle);
      }
      finally
      {
        DbUtils.close(rs, stmt);
      }
    }

    /**
     * Loads the picking list line that po points to through the generic loader. Only po's
     * PickListLine reference is used, so po's base columns must be set first, as
     * fromRSToPickListLineOrigin does with a line object holding just its id.
     */
    @Override
    public void loadDetails(PickListLineOrigin po) throws ServerArchipelException
    {
      PickListLineOrigin plo = po;
      genericLoadInfo(plo.getPickListLine());
    }

    /**
     * Reads every row of the table. The selection criteria argument is not used by the query, so
     * the whole table is returned whatever criteria are passed.
     */
    @Override
    public ArrayList getCollection(SelectionCriteria sc)
        throws ServerArchipelException
    {
      Connection con = Transaction.getConnection();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      ArrayList al = null;

      try
      {
        stmt = con.prepareStatement(LOAD_ALL);
        rs = stmt.executeQuery();
        // The fetch size only sets the list's initial capacity; the list still grows for each row
        // read.
        al = new ArrayList(rs.getFetchSize());
        while (rs.next())
        {
          // The id from column 1 is passed to the constructor and set again by
          // fromRSToPickListLineOrigin.
          PickListLineOrigin pl = new PickListLineOrigin(rs.getLong(1));
          fromRSToPickListLineOrigin(rs, pl);
          al.add(pl);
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

      return al;
    }

  @Override
  public long create(PreparedStatement stmt, long parentID, PickListLineOrigin po, long sysUserID) throws Exception
  {
    // Inserts through createOrStore with a newly drawn id, which is returned and also stored on
    // po.
    return createOrStore(stmt, parentID, po, sysUserID, true);
  }

  @Override
  public void store(PreparedStatement stmt, long parentID, PickListLineOrigin po, long sysUserID) throws Exception
  {
      // Updates the existing row matched by po's id; if no row matches, createOrStore raises
      // NO_DATA_FOUND.
      createOrStore(stmt, parentID, po, sysUserID, false);
  }

  /**
   * Binds values in the order of the insert or update SQL built in the constructor. On create the
   * id comes from getTableNextID and is bound first, so the insert uses parameters 1 to 12. On
   * update the same eleven values take parameters 1 to 11 and po's id takes 12 for the where
   * clause. The timestamp is the current server time, never a value held by po.
   */
  public long createOrStore(PreparedStatement stmt, long parentID, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
  {
    PickListLineOrigin pllo = (PickListLineOrigin) po;
    long id = pllo.getID();
    int idx = 1;

    if(createOperation)
    {
      // The new id is set on po before the insert runs, so po carries it even if executeUpdate
      // then throws.
      id = getTableNextID(Transaction.getConnection(), "PICKLISTLINEORIGIN");
      stmt.setLong(idx++, id);
      po.setID(id);
    }

    // The parent column is bound from parentID, not from po's PickListLine, so the caller decides
    // which picking list line owns the row.
    stmt.setLong(   idx++, parentID);
    stmt.setInt(    idx++, pllo.getBaseLineType());
    stmt.setLong(   idx++, pllo.getBaseLineTableLink());
    stmt.setString( idx++, pllo.getBaseLineTable());
    stmt.setInt(    idx++, pllo.getQtyToPick());
    stmt.setInt(    idx++, pllo.getQtyPicked());
    stmt.setInt(    idx++, pllo.getQtyCancelled());
    stmt.setLong(   idx++, sysUserID);
    // TIMESTAMP and SYSTEMUSER_ID record who saved the row and when; the base select does not read
    // them back.
    stmt.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
    stmt.setInt(    idx++, pllo.getQtyCancelledPl());
    stmt.setInt(    idx++, pllo.getQtyIssued());

    if(!createOperation)
    {
      stmt.setLong( idx++, po.getID());
    }

    int rows = stmt.executeUpdate();

    // An update that changes no row means the id no longer exists; inserts are not checked this
    // way.
    if(!createOperation && rows == 0)
    {
        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }


    // On update this is po's id unchanged; on create it is the id drawn above.
    return id;
  }

  /**
   * Copies the ten base columns by position in LOAD_ALL order. The picking list line is set as a
   * new object holding only its id, so any further data about it needs a detail load. Queries that
   * select extra columns after these ten read them from index 11 on, as getAllPLLOriginForPickList
   * does.
   */
  public PickListLineOrigin fromRSToPickListLineOrigin(ResultSet rs, PersistentObject po) throws SQLException
  {
    long   id  = rs.getLong(1);
    PickListLineOrigin pllo = (PickListLineOrigin) po;

    pllo.setPickListLineOriginId( id);
    pllo.setPickListLine(         new PickListLine(rs.getLong(2)));
    pllo.setBaseLineType(         rs.getInt(3));
    pllo.setBaseLineTableLink(    rs.getLong(4));
    pllo.setBaseLineTable(        rs.getString(5));
    pllo.setQtyToPick(            rs.getInt(6));
    pllo.setQtyPicked(            rs.getInt(7));
    pllo.setQtyCancelled(         rs.getInt(8));
    pllo.setQtyCancelledPl(       rs.getInt(9));
    pllo.setQtyIssued(            rs.getInt(10));

    return pllo;
  }

  /**
   * Returns every origin of one picking list line, or an empty list when it has none. Each row's
   * id builds an object that load then fills through a second query, so n origins take n + 1
   * queries.
   */
  @Override
  public ArrayList loadAll(long parentID) throws ServerArchipelException
  {
    Connection con = Transaction.getConnection();
    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList plLineOrigins = new ArrayList();
// ------------------------------------------------------------------------
    try
    {
      // The parent filter is appended after LOAD_ALL's where 0=0.
      stmtLoadAll = con.prepareStatement( LOAD_ALL + " and PICKLISTLINE_ID = ? " );
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
// ------------------------------------------------------------------------
      while ( rs.next() )
      {
        PickListLineOrigin pllo = new PickListLineOrigin(rs.getLong(1));
        // load reads the row again by id and fills pllo through the parent's load path.
        load(pllo);
        plLineOrigins.add(pllo);
      }

    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      // The statement and result set are closed separately, and a failure while closing is passed
      // to the same handler as query errors.
      try
      {
        if(stmtLoadAll != null)
          stmtLoadAll.close();
        DbUtils.close(rs);
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
// ------------------------------------------------------------------------
    return plLineOrigins;
  }

  @Override
  protected long getParentID(PersistentObject po)
  {
    // Returns the picking list line id, or -1 when po or its line is null.
    PickListLineOrigin pll = (PickListLineOrigin)po;
    if (pll != null && pll.getPickListLine() != null)
    {
      return pll.getPickListLine().getID();
    }
    return -1L;
  }

  @Override
  protected String getErrorMessage(PersistentObject po)
  {
    PickListLineOrigin pllo = (PickListLineOrigin)po;

    // Builds the message text from the object's own toString.
    return "PickListLineOrigin " + pllo.toString();
  }

  public String getStore()
  {
    // Returns the STORE statement text held by the parent class.
    return STORE;
  }

 /** isPickListLineRelated
  *
  * This method returns true if a reference was found to this table
  * and element id.
  */
  @Override
  public boolean isPickListLineRelated(String table, long link_id) throws ServerArchipelException
  {
    // The table name is compared case-insensitively because both sides are upper-cased. COUNT(*)
    // with no grouping always returns exactly one row, so the unchecked rs.next() always lands on
    // a value.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean result = false;

    try
    {
      String sqlStatement = "SELECT COUNT(*) " +
                            " FROM PICKLISTLINEORIGIN " +
                            " WHERE UPPER(BASELINETABLE) = ? " +
                            " AND BASELINETABLE_LINK_ID = ? ";

      stmt = con.prepareStatement(sqlStatement);
      // table must not be null, since toUpperCase is called on it before binding.
      stmt.setString(1, table.toUpperCase());
      stmt.setLong(2, link_id);
      rs = stmt.executeQuery();
      rs.next();
      if(rs.getInt(1) > 0)
        result = true;
      else
        result = false;
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }


    return result;
  }

  @Override
  public void updatePickListIssuedQuantity(long quantity, long link_id,
                                           int origin, long srg_id,
                                           int stockType, long workorderId)
      throws ServerArchipelException
  {
    // Records an issue of quantity against work order line link_id for origins of baseline type
    // origin in three passes: add quantity to QTYPICKED on origins whose pick list has type 1, add
    // it to QTYISSUED on matching origins of any pick list type, then reread the type 1 origins to
    // cap cancelled and refresh status. When origin is 6 the reservation and stock type filters
    // are left out, so srg_id and stockType have no effect.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    PreparedStatement stmt1 = null;
    ResultSet rs = null;

    try
    {
      String sqlStatement = "UPDATE PICKLISTLINEORIGIN PO " +
                            "SET PO.QTYPICKED = PO.QTYPICKED + ? " +
                            " WHERE PO.PICKLISTLINEORIGIN_ID IN " +
                            "  (SELECT PICKLISTLINEORIGIN_ID FROM PICKLISTLINEORIGIN PO1,PICKLISTLINE " +
                            "   PLL, PICKLIST PL WHERE " +
                            "     PL.PICKLIST_ID = PLL.PICKLIST_ID " +
                            "     AND PO1.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                            "     AND UPPER(PO1.BASELINETABLE) = 'WORKORDERLINE' " +
                            "     AND PO1.BASELINETABLE_LINK_ID = ? " +
                            "     AND PO1.BASELINETYPE = ? " +
                            "     AND PL.PICKLISTTYPE = ? ";
      // Origin 6 matches every reservation and stock type of the work order line; any other origin
      // narrows the match to one reservation per grade and one stock type.
      if (origin != 6)
      {
        sqlStatement += " AND PLL.STOCKRESERVATIONPERGRADE_ID = ? AND PLL.STOCKTYPE = ?";
      }

      sqlStatement += ")";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, quantity);
      stmt.setLong(2, link_id);
      stmt.setInt(3, origin);
      // The literal 1 is the only pick list type whose picked quantity is raised by this pass.
      stmt.setInt(4, 1);

      if (origin != 6)
      {
        stmt.setLong(5, srg_id);
        stmt.setInt(6, stockType);
      }

      stmt.executeUpdate();
      // Closing before reassigning stmt releases the first statement; the finally block only
      // closes the statement last assigned.
      stmt.close();

      // Issued is raised without a pick list type filter, so this pass can reach origins on pick
      // lists of other types that the picked pass skipped.
      sqlStatement = "UPDATE PICKLISTLINEORIGIN PO " +
                     "SET PO.qtyissued = PO.qtyissued + ? " +
                     " WHERE PO.PICKLISTLINEORIGIN_ID IN " +
                     "  (SELECT PICKLISTLINEORIGIN_ID FROM PICKLISTLINEORIGIN PO1,PICKLISTLINE " +
                     "   PLL, PICKLIST PL WHERE " +
                     "     PL.PICKLIST_ID = PLL.PICKLIST_ID " +
                     "     AND PO1.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                     "     AND UPPER(PO1.BASELINETABLE) = 'WORKORDERLINE' " +
                     "     AND PO1.BASELINETABLE_LINK_ID = ? " +
                     "     AND PO1.BASELINETYPE = ? ";
      if (origin != 6)
      {
        sqlStatement += " AND PLL.STOCKRESERVATIONPERGRADE_ID = ? AND PLL.STOCKTYPE = ?";
      }

      sqlStatement += ")";

      // Parameter positions shift down by one here because this statement has no pick list type
      // placeholder: srg_id is 4 and stockType 5.
      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, quantity);
      stmt.setLong(2, link_id);
      stmt.setInt(3, origin);

      if (origin != 6)
      {
        stmt.setLong(4, srg_id);
        stmt.setInt(5, stockType);
      }

      stmt.executeUpdate();
      stmt.close();

      // Rereads the type 1 origins matched by the first pass together with their picking list
      // line's picked total and the pick list id, feeding the cap and status refresh below.
      sqlStatement = "SELECT PO.PICKLISTLINEORIGIN_ID, " +
                     "PO.QTYCANCELLED, " +
                     "PO.QTYPICKED , " +
                     "PLL.QTYPICKED, " +
                     "PL.PICKLIST_ID " +
                     "FROM PICKLISTLINE PLL, PICKLIST PL,PICKLISTLINEORIGIN PO " +
                     "WHERE " +
                     "PO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                     "AND PLL.PICKLIST_ID = PL.PICKLIST_ID " +
                     "AND PO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                     "AND UPPER(PO.BASELINETABLE) = 'WORKORDERLINE' " +
                     "AND PO.BASELINETABLE_LINK_ID = ? " +
                     "AND PO.BASELINETYPE = ? " +
                     "AND PL.PICKLISTTYPE = ? ";
      if (origin != 6)
      {
        sqlStatement += " AND PLL.STOCKRESERVATIONPERGRADE_ID = ? AND PLL.STOCKTYPE = ?";
      }

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, link_id);
      stmt.setInt(2, origin);
      stmt.setInt(3, 1);
      if (origin != 6)
      {
        stmt.setLong(4, srg_id);
        stmt.setInt(5, stockType);
      }
      rs = stmt.executeQuery();

      // One update statement is prepared once and reused for every row that needs its cancelled
      // quantity capped.
      stmt1 = con.prepareStatement(
          " UPDATE PICKLISTLINEORIGIN PO " +
          "SET PO.QTYCANCELLED = ? " +
          "WHERE PO.PICKLISTLINEORIGIN_ID = ?");

      while (rs.next())
      {
        // cancelled + picked must not exceed what the picking list line picked
        if (rs.getInt(4) < rs.getInt(2) + rs.getInt(3))
        {
          // Cancelled becomes line picked minus origin picked. Example: line picked 10, origin
          // picked 7, cancelled 5 gives 10 < 12, so cancelled becomes 3; with cancelled 3 or less
          // nothing changes.
          stmt1.setInt(1, rs.getInt(4) - rs.getInt(3));
          stmt1.setLong(2, rs.getLong(1));
          stmt1.executeUpdate();
        }
        // The pick list status is refreshed once per matching origin row, so a pick list shared by
        // several rows is refreshed several times.
        pdPickList.updatePickListStatusAfterIssue(rs.getLong(5));

        // A negative workorderId skips the work order refresh; otherwise updateWOPicked runs once
        // for each row read.
        if (workorderId >= 0)
        {
          pdWorkOrder.updateWOPicked(workorderId);
        }
      }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      try
      {
        // All three resources are closed in one try, and a close failure goes to the same handler
        // as update errors.
        DbUtils.close(stmt);
        DbUtils.close(rs);
        if(stmt1 != null)
          stmt1.close();
      }
      catch (Exception e)
      {
        ExceptionHandlerServer.handle(e);
      }
    }
  }
  /**
   * Updates the quantity picked of the picking list line origin linked to the given element.
   *
   * When picked with differences, only the quantity still pending is picked and the
   * remainder is returned; otherwise the whole quantity to pick is marked as picked
   * and 0 is returned.
   * For work order lines the non-unique reserved quantity is reduced by the picked quantity.
   */
  @Override
  public long updatePickListIssuedQuantity(long quantity, long link_id,
                                          int origin, String baseLineTable,
                                          boolean pickedWithDifferences)
      throws ServerArchipelException
  {
    // ret starts at quantity, so when no origin matches, the caller gets the whole amount back as
    // not applied.
    long ret = quantity;
    try
    {

        // The three criteria restrict the match on link id, baseline type and upper-cased table
        // name; only a single id is taken from the result.
        String sql =
            "\tSELECT PICKLISTLINEORIGIN_ID FROM PICKLISTLINEORIGIN PO1,PICKLISTLINE PLL WHERE " +
            "\t\tPO1.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID ";

        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PO1.BASELINETABLE_LINK_ID",
            1, link_id,
            9);
        sc.addCondition("PO1.BASELINETYPE",
            1, origin,
            9);
        sc.addCondition("UPPER(PO1.BASELINETABLE)",
            1, baseLineTable,
            9);

        // The default -1 is used when no id can be converted, and only ids above zero lead to any
        // update.
        long pllID = ABSNumberUtils.toLong(selectOneColumnGeneric(sql, sc), -1L);
        PickListLineOrigin pllo = null;

        if(pllID > 0)
        {
            pllo = new PickListLineOrigin(pllID);

            load(pllo);

            if(pickedWithDifferences)
            {
                // Example: to pick 10, picked 6, quantity 7: pending is 4 and 7 > 4, so picked
                // becomes 10 and 3 is returned; with quantity 3 picked becomes 9 and 0 is
                // returned. A zero or negative quantity, or a fully picked origin, leaves ret
                // equal to quantity.
                if(quantity <= 0 || pllo.getQtyPicked() >= pllo.getQtyToPick())
                {
                   // nothing left to pick: the quantity received is ignored
                } else if(quantity > (pllo.getQtyToPick() - pllo.getQtyPicked()))
                {
                    //pick the pending quantity and return the excess
                    ret = quantity - (pllo.getQtyToPick() - pllo.getQtyPicked());
                    pllo.setQtyPicked(pllo.getQtyToPick());
                } else
                {
                    //pick the quantity and return 0
                    ret = 0;
                    pllo.setQtyPicked(pllo.getQtyPicked() + (int)quantity);
                }
            } else
            {
                //indicate the entire quantity to pick was picked
                pllo.setQtyPicked(pllo.getQtyToPick());
                ret = 0;
                // quantity is replaced by the quantity to pick, so the reservation below is
                // reduced by that amount rather than by what the caller sent.
                quantity = pllo.getQtyToPick();
            }

            // The new picked quantity is saved before the reservation is adjusted.
            store(pllo);

            // The table name must equal WORKORDERLINE exactly, case included, for the reservation
            // to be touched.
            if (pllo.getBaseLineTable().equals("WORKORDERLINE"))
            {
              StockReservationPerGrade srg = pllo.getPickListLine().getStockReservationPerGrade();
              // genericLoadInfo rereads the reservation from the database before its quantity is
              // changed.
              genericLoadInfo(srg);

              // Reduced by the quantity actually applied, quantity - ret, and floored at zero.
              // Example: reserved 5, quantity 7, ret 3 gives 5 - 4 = 1; with reserved 2 the result
              // is 0 rather than -2.
              srg.setQtyNonUniqueReserved(
                  srg.getQtyNonUniqueReserved() - (quantity - ret) < 0 ? 0 :
                  srg.getQtyNonUniqueReserved() - (quantity - ret));
              genericStore(srg);
            }
        }
    }
    catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }

    // ret is the part of quantity that was not applied to the origin.
    return ret;
  }

  // QTYISSUED is not updated by this operation
  @Override
  public void updateCancelledQuantity(int quantity, long wolID, int origin)
      throws ServerArchipelException
  {
    // Spreads a cancelled quantity for one work order line over that line's reservations, then
    // caps cancelled on every origin where cancelled plus picked exceeds its picking list line's
    // picked quantity.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    PreparedStatement stmtUpdate = null;
    ResultSet rs = null;

    try
    {

      // Reservations come largest first, so the cancellation fills the biggest reservation before
      // touching smaller ones.
      String sqlStatement =
          "SELECT WOLR.STOCKRESERVATIONPERGRADE_ID, WOLR.QUANTITY "
          + "FROM WORKORDERLINERESERVATION WOLR "
          + " WHERE WOLR.WORKORDERLINE_ID = ? "
          + " ORDER BY WOLR.QUANTITY DESC ";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, wolID);
      rs = stmt.executeQuery();

      String sqlUpdateQty =
        "UPDATE PICKLISTLINEORIGIN PO " +
            "SET PO.QTYCANCELLED = PO.QTYCANCELLED + ? "
            + " WHERE PO.PICKLISTLINEORIGIN_ID IN "
            + "  (SELECT PICKLISTLINEORIGIN_ID FROM PICKLISTLINEORIGIN PO1,PICKLISTLINE "
            + "   PLL WHERE "
            + "         PO1.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID "
            + "         AND UPPER(PO1.BASELINETABLE) = 'WORKORDERLINE' "
            + "         AND PO1.BASELINETABLE_LINK_ID = ? "
            + "         AND PO1.BASELINETYPE = ? "
            + "         AND PLL.STOCKRESERVATIONPERGRADE_ID = ? )";

      stmtUpdate = con.prepareStatement(sqlUpdateQty);
      long srgID = 0;
      int qtyReserved = 0;
      // qtyTocancel is reset in each loop pass before it is bound.
      int qtyTocancel = quantity;

      // spread the cancelled quantity over the reservations, largest first
      while (rs.next() && quantity != 0)
      {
        srgID = rs.getLong(1);
        qtyReserved = rs.getInt(2);

        // Example: quantity 7 with reservations 5 and 4: the first pass cancels 5 and leaves 2,
        // the second cancels 2 and sets quantity to 0, ending the loop. A reservation equal to the
        // remainder takes all of it; leftover quantity after the last reservation is not applied
        // anywhere.
        if (qtyReserved < quantity)
        {
          quantity -= qtyReserved;
          qtyTocancel = qtyReserved;
        }
        else
        {
          qtyTocancel = quantity;
          quantity = 0;
        }

        stmtUpdate.setInt(1, qtyTocancel);
        stmtUpdate.setLong(2, wolID);
        stmtUpdate.setInt(3, origin);
        stmtUpdate.setLong(4, srgID);
        // Every origin of the line with this baseline type and reservation receives the same
        // increment, however many picking list lines it is spread over.
        stmtUpdate.executeUpdate();
      }

      // Closed here because the statement and result set variables are reused for the second
      // phase.
      stmtUpdate.close();
      rs.close();
      stmt.close();

      // The condition PLL.QTYPICKED < cancelled + picked is applied in SQL, so every row returned
      // needs its cancelled quantity lowered; the reservation filter limits it to reservations of
      // this work order line.
      sqlStatement = "SELECT PO.PICKLISTLINEORIGIN_ID, " +
                     "PO.QTYCANCELLED, " +
                     "PO.QTYPICKED , " +
                     "PLL.QTYPICKED " +
                     "FROM PICKLISTLINE PLL, PICKLIST PL,PICKLISTLINEORIGIN PO " +
                     "WHERE " +
                     "PO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                     "AND PLL.PICKLIST_ID = PL.PICKLIST_ID " +
                     "AND PO.PICKLISTLINE_ID = PLL.PICKLISTLINE_ID " +
                     "AND PLL.QTYPICKED < PO.QTYCANCELLED + PO.QTYPICKED " +
                     "AND UPPER(PO.BASELINETABLE) = 'WORKORDERLINE' " +
                     "AND PO.BASELINETABLE_LINK_ID = ? " +
                     "AND PO.BASELINETYPE = ?  " +
                     "AND PLL.STOCKRESERVATIONPERGRADE_ID IN " +
                     " (SELECT WOLR.STOCKRESERVATIONPERGRADE_ID FROM WORKORDERLINERESERVATION WOLR "
                     + "\t  WHERE WOLR.WORKORDERLINE_ID = ? )";

      stmt = con.prepareStatement(sqlStatement);
      stmt.setLong(1, wolID);
      stmt.setInt(2, origin);
      stmt.setLong(3, wolID);
      rs = stmt.executeQuery();

      stmtUpdate = con.prepareStatement(" UPDATE PICKLISTLINEORIGIN PO " +
          "SET PO.QTYCANCELLED = ? " +
          "WHERE PO.PICKLISTLINEORIGIN_ID = ?");

      while (rs.next())
      {
        // Example: line picked 8, origin picked 6, cancelled 5: 8 < 11, so cancelled becomes 2.
        stmtUpdate.setInt(1, rs.getInt(4) - rs.getInt(3));
        stmtUpdate.setLong(2, rs.getLong(1));
        stmtUpdate.executeUpdate();
      }

    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
        try
        {
          // The result set and statements of the second phase are closed together, and close
          // failures go to the same handler.
          DbUtils.close(rs, stmt);
          if(stmtUpdate != null)
            stmtUpdate.close();
        }
        catch (Exception e)
        {
          ExceptionHandlerServer.handle(e);
        }
    }
  }

    @Override
    public ArrayList getAllPLLOriginForPickList(long plId) throws ServerArchipelException
    {
        // Builds the display graph for all origins of pick list plId in one union query. The first
        // branch covers every origin that is not a type 90 PACKINGNOTELINE and outer-joins work
        // order, customer, ranking, priority, status, distribution point and wearer; the second
        // covers type 90 packing note lines and joins packing note, distribution point, department
        // and customer. Both branches return the same column layout, padded with nulls, so one
        // positional reader handles each row.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList al = null;

        int idx;
        try
        {
            // Descriptions for size, product, priority and status are fetched in the session
            // language through scalar subqueries, so a missing translation gives null rather than
            // dropping the row.
            String sqlStatement =
                "select plo.picklistlineorigin_id, plo.picklistline_id, plo.baselinetype, " +
                "       plo.baselinetable_link_id, plo.baselinetable, plo.qtytopick, \n" +
                "       plo.qtypicked, plo.qtycancelled, plo.qtycancelledpl, plo.qtyissued, " +
                "       plo.timestamp, plo.systemuser_id, \n" +
                "       (plo.qtytopick - plo.qtypicked - plo.qtycancelled - plo.qtycancelledpl) pendingqty, \n" +
                "       (plo.Qtypicked - plo.QTYCANCELLED - plo.QTYCANCELLEDPL - plo.Qtyissued) qtycompleted, \n" +
                "       sdi.stockdefinitionperitem_id, sdi.sizedefinition_id, sd.code, sdi.product_id, p.code, \n" +
                "       (select sdd.description from sizedefinition_desc sdd where sdd.sizedefinition_id = sd.sizedefinition_id and sdd.language_id = ?) sizedesc, \n" +
                "       (select pd.description from product_desc pd where pd.product_id = p.product_id and pd.language_id = ?) proddesc, \n" +
                "       qg.qualitygrade_id, qg.code, wlink.workorder_id, wlink.workordernumber, wlink.neededdate, wlink.distributionpoint_id, \n" +
                "       wlink.distributionpointnumber, wlink.description, null, wlink.customer_id, wlink.customernumber, wlink.name, \n" +
                "       wlink.customerranking_id, wlink.priority, wlink.ranking, wlink.orderpriority_id, wlink.prioritycode, wlink.opd_desc, \n" +
                "       wlink.sequencenumber, wlink.prioritycolor, wlink.active, wlink.status_id, wlink.status_desc, \n" +
                "       wlink.weareremployment_id, wlink.wearer_id, wlink.wearernumber, wlink.fullname, \n" +
                "       wlink.code, wlink.origin, wlink.driversales, wlink.blocked, wlink.subtype \n" +
                "  from picklistlineorigin plo \n" +
                "        left outer join (select plo1.picklistlineorigin_id, wo.workorder_id, wo.workordernumber, wo.neededdate, \n" +
                "                                c.customer_id, c.customernumber, c.name, cr.customerranking_id, cr.priority, cr.ranking, \n" +
                "                                op.orderpriority_id, op.prioritycode, \n" +
                "                                (select opd.description from orderpriority_desc opd \n" +
                "                                  where opd.orderpriority_id = op.orderpriority_id and opd.language_id = ?) opd_desc, \n" +
                "                                op.sequencenumber, op.prioritycolor, op.active, wo.status_id, \n" +
                "                                (select sd.description from status_desc sd \n" +
                "                                  where sd.status_id = wo.status_id and sd.language_id = ?) status_desc, \n" +
                "                                dp.distributionpoint_id, dp.distributionpointnumber, dp.description, \n" +
                "                                we.weareremployment_id, w.wearer_id, w.wearernumber, w.fullname, \n" +
                "                                s.code, wo.origin, wo.driversales, wo.blocked, wo.subtype \n" +
                "                         from workorderline      wol, \n" +
                "                              picklistlineorigin plo1, \n" +
                "                              orderpriority      op, \n" +
                "                              status             s, \n" +
                "                              workorder          wo \n" +
                "                               left outer join(customer c left outer join customerranking cr on cr.customerranking_id = c.customerranking_id) \n" +
                "                                    on c.customer_id = wo.customer_link_id \n" +
                "                               left outer join distributionpoint dp \n" +
                "                                    on dp.distributionpoint_id = wo.distributionpoint_link_id \n" +
                "                               left outer join(weareremployment we left outer join wearer w on w.wearer_id = we.wearer_id) \n" +
                "                                    on we.weareremployment_id = wo.weareremployment_link_id \n" +
                "                         where wo.workorder_id = wol.workorder_id \n" +
                "                               and wol.workorderline_id = plo1.baselinetable_link_id \n" +
                "                               and (plo1.baselinetype != ? or upper(plo1.baselinetable) != ?) \n" +
                "                               and op.orderpriority_id = wo.orderpriority_id \n" +
                "                               and s.status_id = wo.status_id) WLINK \n" +
                "             on plo.picklistlineorigin_id = wlink.picklistlineorigin_id, \n" +
                "       picklistline             pll,  \n" +
                "       stockreservationpergrade srpg, \n" +
                "       stockdefinitionperitem   sdi, \n" +
                "       sizedefinition           sd, \n" +
                "       product                  p, \n" +
                "       qualitygrade             qg \n" +
                " where plo.picklistline_id = pll.picklistline_id \n" +
                "   and pll.stockreservationpergrade_id = srpg.stockreservationpergrade_id \n" +
                "   and srpg.qualitygrade_id = qg.qualitygrade_id \n" +
                "   and srpg.stockdefinitionperitem_id = sdi.stockdefinitionperitem_id \n" +
                "   and sdi.sizedefinition_id = sd.sizedefinition_id \n" +
                "   and sdi.product_id = p.product_id \n" +
                "   and (plo.baselinetype != ? or upper(plo.baselinetable) != ?) \n" +
                "   and pll.picklist_id = ? \n" +
                "union all \n" +
                "select plo.picklistlineorigin_id, plo.picklistline_id, plo.baselinetype, plo.baselinetable_link_id, plo.baselinetable, plo.qtytopick, \n" +
                "       plo.qtypicked, plo.qtycancelled, plo.qtycancelledpl, plo.qtyissued, plo.timestamp, plo.systemuser_id, \n" +
                "       (plo.qtytopick - plo.qtypicked - plo.qtycancelled - plo.qtycancelledpl) pendingqty, \n" +
                "       (plo.Qtypicked - plo.QTYCANCELLED - plo.QTYCANCELLEDPL - plo.Qtyissued) qtycompleted, \n" +
                "       sdi.stockdefinitionperitem_id, sdi.sizedefinition_id, sd.code, sdi.product_id, p.code, \n" +
                "       (select sdd.description from sizedefinition_desc sdd where sdd.sizedefinition_id = sd.sizedefinition_id and sdd.language_id = ?) sizedesc, \n" +
                "       (select pd.description from product_desc pd where pd.product_id = p.product_id and pd.language_id = ?) proddesc, \n" +
                "       qg.qualitygrade_id, qg.code, plink.packingnote_id, plink.notenumber, plink.deliverydate, plink.distributionpoint_id, \n" +
                "       plink.distributionpointnumber, plink.description, plink.department_id, plink.customer_id, plink.customernumber, plink.name, \n" +
                "       plink.customerranking_id, plink.priority, plink.ranking, null, null, null, \n" +
                "       null, null, null, plink.status_id, plink.status_desc, \n" +
                "       null, null, null, null, \n" +
                "       null, null, null, null, null \n" +
                "  from picklistlineorigin plo \n" +
                "        left outer join (select plo1.picklistlineorigin_id, pn.packingnote_id, pn.notenumber, pn.deliverydate, \n" +
                "                                pn.status_id, \n" +
                "                                (select sd.description from status_desc sd \n" +
                "                                  where sd.status_id = pn.status_id and sd.language_id = ?) status_desc, \n" +
                "                                dp.distributionpoint_id, dp.distributionpointnumber, dp.description, \n" +
                "                                d.department_id, c.customer_id, c.customernumber, c.name, \n" +
                "                                cr.customerranking_id, cr.priority, cr.ranking \n" +
                "                         from packingnoteline    pnl, \n" +
                "                              picklistlineorigin plo1, \n" +
                "                              packingnote        pn, \n" +
                "                              distributionpoint  dp, \n" +
                "                              department         d, \n" +
                "                              customer           c \n" +
                "                               left outer join customerranking cr \n" +
                "                                    on cr.customerranking_id = c.customerranking_id \n" +
                "                         where pn.packingnote_id = pnl.packingnote_id \n" +
                "                               and pnl.packingnoteline_id = plo1.baselinetable_link_id \n" +
                "                               and (plo1.baselinetype = ? and upper(plo1.baselinetable) = ?) \n" +
                "                               and pn.distributionpoint_id = dp.distributionpoint_id \n" +
                "                               and dp.department_id = d.department_id \n" +
                "                               and d.customer_id = c.customer_id) PLINK \n" +
                "             on plo.picklistlineorigin_id = plink.picklistlineorigin_id, \n" +
                "       picklistline             pll, \n" +
                "       stockreservationpergrade srpg, \n" +
                "       stockdefinitionperitem   sdi, \n" +
                "       sizedefinition           sd, \n" +
                "       product                  p, \n" +
                "       qualitygrade             qg \n" +
                " where plo.picklistline_id = pll.picklistline_id \n" +
                "   and pll.stockreservationpergrade_id = srpg.stockreservationpergrade_id \n" +
                "   and srpg.qualitygrade_id = qg.qualitygrade_id \n" +
                "   and srpg.stockdefinitionperitem_id = sdi.stockdefinitionperitem_id \n" +
                "   and sdi.sizedefinition_id = sd.sizedefinition_id \n" +
                "   and sdi.product_id = p.product_id \n" +
                "   and (plo.baselinetype = ? and upper(plo.baselinetable) = ?) \n" +
                "   and pll.picklist_id = ? \n";

            stmt = con.prepareStatement(sqlStatement);
            idx = 1;
            // Binding order: four language ids (size, product, priority, status), the inner and
            // outer baseline filter pairs, then plId; the second branch takes three language ids
            // (size, product, status), the same two pairs and plId again, seventeen values in all.
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setInt(    idx++, 90);
            stmt.setString( idx++, "PACKINGNOTELINE");
            stmt.setInt(    idx++, 90);
            stmt.setString( idx++, "PACKINGNOTELINE");
            stmt.setLong(   idx++, plId);
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setLong(   idx++, getSession().getCurrentLanguage().getID());
            stmt.setInt(    idx++, 90);
            stmt.setString( idx++, "PACKINGNOTELINE");
            stmt.setInt(    idx++, 90);
            stmt.setString( idx++, "PACKINGNOTELINE");
            stmt.setLong(   idx++, plId);

            rs = stmt.executeQuery();
            al = new ArrayList(rs.getFetchSize());
            while (rs.next())
            {
                PickListLineOrigin plo = new PickListLineOrigin(rs.getLong(1));
                // Columns 1 to 10 are the base columns; reading continues from 11.
                fromRSToPickListLineOrigin(rs, plo);

                idx = 11;
                plo.setTimestamp(               rs.getTimestamp(idx++));
                plo.setSystemUserID(            rs.getLong(idx++));
                plo.setPendingQty(              rs.getInt(idx++));
                plo.setQtyCompleted(            rs.getInt(idx++));

                // Loads the picking list line so that its reservation exists to receive the item,
                // size, product and grade read next from this row.
                loadDetails(plo);

                plo.getPickListLine().getStockReservationPerGrade().setStockDefinitionPerItem(new StockDefinitionPerItem(rs.getLong(idx++)));
                SizeDefinition sd = new SizeDefinition(rs.getLong(idx++));
                sd.setCode(rs.getString(idx++));
                Product prod = new Product(rs.getLong(idx++));
                prod.setCode(rs.getString(idx++));

                // Description lists are reset so each object holds only the session-language
                // description read from this row.
                sd.setAllDescriptions(new ArrayList());
                sd.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
                prod.setAllDescriptions(new ArrayList());
                prod.addDescription(new DescriptionObject('X', getSession().getCurrentLanguage(), rs.getString(idx++)));
                plo.getPickListLine().getStockReservationPerGrade().getStockDefinitionPerItem().setSizeDefinition(sd);
                plo.getPickListLine().getStockReservationPerGrade().getStockDefinitionPerItem().setProduct(prod);

                QualityGrade qg = new QualityGrade(rs.getLong(idx++));
                qg.setCode(rs.getString(idx++));
                plo.getPickListLine().getStockReservationPerGrade().setQualityGrade(qg);

                // Chosen by the row's own baseline type and table, mirroring the union split; the
                // table name is compared ignoring case, like the upper() filters in SQL.
                if (plo.getBaseLineType() == 90 && plo.getBaseLineTable().equalsIgnoreCase("PACKINGNOTELINE"))
                {
                    plo.setPackingNoteLine(new PackingNoteLine(plo.getBaseLineTableLink()));

                    PackingNote pn = new PackingNote(rs.getLong(idx++));
                    pn.setNoteNumber(rs.getLong(idx++));
                    pn.setDeliveryDate(rs.getDate(idx++));

                    DistributionPoint dp = new DistributionPoint(rs.getLong(idx++));
                    dp.setDistributionPointNumber(rs.getLong(idx++));
                    dp.setDescription(rs.getString(idx++));

                    dp.setDepartment(new Department(rs.getLong(idx++)));
                    Customer c = new Customer(rs.getLong(idx++));

                    c.setNumber(rs.getLong(idx++));
                    c.setName(rs.getString(idx++));

                    // Columns after name are ranking id, priority, ranking, six nulls, then
                    // status. Without a ranking the index skips priority, ranking and the six
                    // nulls (8); with one it reads two and skips the six nulls, so both paths land
                    // on status.
                    long custRankId = rs.getLong(idx++);
                    if (rs.wasNull())
                    {
                        idx += 8;
                    }
                    else
                    {
                        c.setCustomerRanking(new CustomerRanking(custRankId));
                        c.getCustomerRanking().setPriority(rs.getInt(idx++));
                        c.getCustomerRanking().setRanking(rs.getString(idx++));

                        idx += 6;
                    }

                    dp.getDepartment().setCustomer(c);
                    pn.setDistributionPoint(dp);

                    pn.setStatus(new Status(rs.getLong(idx++)));
                    pn.getStatus().addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(idx++)));

                    plo.getPackingNoteLine().setPackingNote(pn);
                }
                else
                {
                    plo.setWorkOrderLine( new WorkOrderLine(plo.getBaseLineTableLink()));

                    // The link id is turned into a work order line whose work order is filled from
                    // the WLINK columns; a row the left outer join did not match reads zero ids
                    // and null texts.
                    WorkOrder wo = new WorkOrder(rs.getLong(idx++));
                    wo.setWorkOrderNumber(rs.getLong(idx++));
                    wo.setNeededDate(rs.getDate(idx++));
                    long dpId = rs.getLong(idx++);
                    // With no distribution point, its number and description are skipped.
                    if (rs.wasNull())
                    {
                        idx += 2;
                    }
                    else
                    {
                        wo.setDistributionPoint(new DistributionPoint(dpId));
                        wo.getDistributionPoint().setDistributionPointNumber(rs.getLong(idx++));
                        wo.getDistributionPoint().setDescription(rs.getString(idx++));
                    }

                    // Skips the column that the packing note branch fills with department id and
                    // this branch fills with null.
                    idx++;

                    long custId = rs.getLong(idx++);
                    if (rs.wasNull())
                    {
                        // With no customer, the index skips number, name, ranking id, priority and
                        // ranking.
                        idx += 5;
                    }
                    else
                    {
                        wo.setCustomer(new Customer(custId));
                        wo.getCustomer().setNumber(rs.getLong(idx++));
                        wo.getCustomer().setName(rs.getString(idx++));

                        long custRankId = rs.getLong(idx++);
                        if (rs.wasNull())
                        {
                            // With no ranking, priority and ranking are skipped so the index
                            // reaches the order priority columns.
                            idx += 2;
                        }
                        else
                        {
                            wo.getCustomer().setCustomerRanking(new CustomerRanking(custRankId));
                            wo.getCustomer().getCustomerRanking().setPriority(rs.getInt(idx++));
                            wo.getCustomer().getCustomerRanking().setRanking(rs.getString(idx++));
                        }
                    }

                    // Order priority and status are joined inside the subquery without outer
                    // joins, so these columns are read without wasNull checks.
                    wo.setOrderPriority(new OrderPriority(rs.getLong(idx++)));
                    wo.getOrderPriority().setPriorityCode(rs.getString(idx++));
                    wo.getOrderPriority().addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(idx++)));
                    wo.getOrderPriority().setSequenceNumber(rs.getShort(idx++));
                    wo.getOrderPriority().setPriorityColor(rs.getString(idx++));
                    // Active is true for Y in either case, while driver sales and blocked below
                    // need an exact upper-case Y.
                    wo.getOrderPriority().setActive("Y".equalsIgnoreCase(rs.getString(idx++)));

                    wo.setStatus(new Status(rs.getLong(idx++)));
                    wo.getStatus().addDescription(new DescriptionObject(' ', getSession().getCurrentLanguage(), rs.getString(idx++)));
                    long weId = rs.getLong(idx++);
                    if (rs.wasNull())
                    {
                        // With no wearer employment, wearer id, number and full name are skipped.
                        idx += 3;
                    }
                    else
                    {
                        wo.setWearerEmployment(new WearerEmployment(weId));
                        wo.getWearerEmployment().setWearer(new Wearer(rs.getLong(idx++)));
                        wo.getWearerEmployment().getWearer().setWearerNumber(rs.getLong(idx++));
                        wo.getWearerEmployment().getWearer().setFullName(rs.getString(idx++));
                    }

                    // The status code column is set on the status object created above.
                    wo.getStatus().setCode(rs.getString(idx++));
                    wo.setOrigin(rs.getInt(idx++));
                    wo.setDriverSales("Y".equals(rs.getString(idx++)));
                    wo.setBlocked("Y".equals(rs.getString(idx++)));
                    wo.setSubType(rs.getInt(idx++));

                    plo.getWorkOrderLine().setWorkOrder(wo);
                }

                // The status is reached through getPickList, so the line's details are loaded
                // before the status.
                genericLoadDetails(plo.getPickListLine());
                genericLoad(plo.getPickListLine().getPickList().getStatus());
                al.add(plo);
            }
        }
        catch (SQLException e)
        {
            ExceptionHandlerServer.handle(e);
        }
        finally
        {
            DbUtils.close(rs, stmt);
        }
        return al;
    }
  /**
   * Updates the quantities picked, issued and cancelled of a picking list line origin
   * after a pick list based issue, then refreshes the pick list and work order status.
   * */
  @Override
  public void updatePLIssuedQuantityFromPLBasedIssue(long quantity, long pickListId, long pickListLineOriginId, long workorderId) throws ServerArchipelException
  {
    // Works on a single origin by id, unlike the variant that matches origins by work order line
    // link.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt  = null;

    try
    {
        // Picked is raised only when pick list pickListId has type 1; when the scalar subquery
        // returns another type, the update changes no row.
        String sqlStatement =
            "UPDATE PICKLISTLINEORIGIN PO " +
            "SET PO.QTYPICKED = PO.QTYPICKED + ? " +
            " WHERE PO.PICKLISTLINEORIGIN_ID = ? " +
            " and (select pl.picklisttype from picklist pl where pl.picklist_id = ?) = ?";

        stmt = con.prepareStatement(sqlStatement);
        stmt.setLong(1, quantity);
        stmt.setLong(2, pickListLineOriginId);
        stmt.setLong(3, pickListId);
        stmt.setInt(4, 1);
        stmt.executeUpdate();
        stmt.close();

        // Issued is raised for the origin whatever the pick list type.
        sqlStatement =
                "UPDATE PICKLISTLINEORIGIN PO " +
                "SET PO.qtyissued = PO.qtyissued + ? " +
                " WHERE PO.PICKLISTLINEORIGIN_ID = ? ";

        stmt = con.prepareStatement(sqlStatement);
        stmt.setLong(1, quantity);
        stmt.setLong(2, pickListLineOriginId);
        stmt.executeUpdate();
        stmt.close();

        // Work Order Line
        stmt = con.prepareStatement("update picklistlineorigin plo1" +
        "    set plo1.qtycancelled =" +
        "        (select decode(sign(wol.quantitycancelled - (pll.qtypicked - plo.qtypicked))," +
        "                       0, wol.quantitycancelled," +
        "                       -1, wol.quantitycancelled," +
        "                       1, (pll.qtypicked - plo.qtypicked))" +
        "           from picklistlineorigin plo," +
        "                picklistline       pll," +
        "                picklist           pl," +
        "                workorderline      wol" +
        "          where plo.picklistline_id = pll.picklistline_id" +
        "            and pll.picklist_id = pl.picklist_id" +
        "            and plo.baselinetable_link_id = wol.workorderline_id" +
        "            and plo.picklistlineorigin_id = ?)" +
        "  where plo1.picklistlineorigin_id = ? " );

        // Cancelled is set to the work order line's cancelled quantity capped by line picked minus
        // origin picked: decode on the sign picks the smaller. Example: work order line cancelled
        // 4, line picked 10, origin picked 7 gives sign(4 - 3) = 1, so 3; with 2 cancelled it
        // stays 2. The same id fills both placeholders.
        stmt.setLong(1, pickListLineOriginId);
        stmt.setLong(2, pickListLineOriginId);
        stmt.executeUpdate();

        // The status refresh and work order update run after all three updates so they read the
        // new counters.
        pdPickList.updatePickListStatusAfterIssue(pickListId);

        if (workorderId >= 0)
        {
          pdWorkOrder.updateWOPicked(workorderId);
        }

    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
        DbUtils.close(stmt);
    }
  }

    @Override
    public PickListLineOrigin getDefaultIssueQty(long pickListLineOriginID) throws ServerArchipelException
    {
        // Suggests a quantity to issue for one origin and the most that may be issued, returned as
        // pendingQty and maxQtyAllowed on a new object; the result is null when the origin id has
        // no row. Columns: 1 pick list type, 2 origins on the line, 3 total issued on the line, 4
        // origin picked, 5 origin to pick, 6 origin issued, 7 line picked.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PickListLineOrigin ret = null;

        try
        {
            String sqlStatement =
                "select pl.picklisttype,\n" +
                "       (select count(1)\n" +
                "          from picklistlineorigin\n" +
                "         where picklistline_id = pll.picklistline_id) num_pllo_linked,\n" +
                "       (select sum(qtyissued)\n" +
                "          from picklistlineorigin\n" +
                "         where picklistline_id = pll.picklistline_id) total_issued_pllo_linked,\n" +
                "       pllo.qtypicked,\n" +
                "       pllo.qtytopick,\n" +
                "       pllo.qtyissued,\n" +
                "       pll.qtypicked\n" +
                "  from picklistline pll, picklistlineorigin pllo, picklist pl\n" +
                " where pllo.picklistline_id = pll.picklistline_id\n" +
                " and pl.picklist_id = pll.picklist_id\n" +
                "   and pllo.picklistlineorigin_id = ? ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;

            stmt.setLong(index++, pickListLineOriginID);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                ret = new PickListLineOrigin(pickListLineOriginID);
                int qtyRet = -1;
                int maxAllowed = -1;

                // With several origins on the line, issues are bounded by what the line picked
                // minus the total already issued across its origins; a null sum reads as 0 through
                // getInt.
                if (rs.getInt(2) > 1)
                {
                    if (rs.getInt(1) == 1)
                    {
                        // pending: qty to pick - qty issued, limited by the line's picked qty not yet issued
                        qtyRet = rs.getInt(5) - rs.getInt(6);
                        // Example for pick list type 1: to pick 5, issued 1, line picked 8, total
                        // issued 6: pending 4, maximum 2, so 2 is suggested.
                        maxAllowed = rs.getInt(7) - rs.getInt(3);
                        if (qtyRet > maxAllowed)
                        {
                            qtyRet = maxAllowed;
                        }
                    }
                    else
                    {
                        // pending: (qty picked, or qty to pick if nothing picked) - qty issued
                        qtyRet = (rs.getInt(4) > 0 ? rs.getInt(4) : rs.getInt(5)) - rs.getInt(6);
                        // Example: origin picked 0, to pick 5, issued 0, line picked 3, total
                        // issued 1: pending 5, maximum 2, result 2. With origin picked 4 and
                        // issued 1, both pending and maximum are 3.
                        maxAllowed = rs.getInt(4) > 0 ? rs.getInt(4) - rs.getInt(6) : rs.getInt(7) - rs.getInt(3);
                        if (qtyRet > maxAllowed)
                        {
                            qtyRet = maxAllowed;
                        }
                    }
                }
                else
                {
                    // single origin: the line's picked qty minus the qty issued
                    qtyRet = rs.getInt(7) - rs.getInt(6);
                    // With a single origin the suggestion and the maximum are the same value.
                    maxAllowed = rs.getInt(7) - rs.getInt(6);
                }
                ret.setPendingQty(qtyRet);
                ret.setMaxQtyAllowed(maxAllowed);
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

        return ret;
    }

    @Override
    public DTONumber2 getSumPLLOforOrigin(long pickListLineID) throws ServerArchipelException
    {
        // Sums qtytopick over one line's origins in three groups: baseline type 10 (QTY_SUM_MO),
        // type 6 (QTY_SUM_SN) and every other type, returned in that order. A group with no
        // origins gives a null sum, which getInt reads as 0.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The -1 values remain when no picking list line row matches the id.
        DTONumber2 dto = new DTONumber2(-1L, -1L, -1L, "");

        try
        {
            String sqlStatement =
                " select (select sum(pllo.qtytopick)\n" +
                "          from PICKLISTLINEORIGIN PLLO\n" +
                "         where pll.picklistline_id = pllo.picklistline_id\n" +
                "           and pllo.baselinetype = ?) QTY_SUM_MO,\n" +
                "       (select sum(pllo.qtytopick)\n" +
                "          from PICKLISTLINEORIGIN PLLO\n" +
                "         where pll.picklistline_id = pllo.picklistline_id\n" +
                "           and pllo.baselinetype = ?) QTY_SUM_SN,\n" +
                "       (select sum(pllo.qtytopick)\n" +
                "          from PICKLISTLINEORIGIN PLLO\n" +
                "         where pll.picklistline_id = pllo.picklistline_id\n" +
                "           and pllo.baselinetype not in (?, ?)) QTY_SUM_OTHERS\n" +
                "\n" +
                "  from picklistline pll\n" +
                " where pll.picklistline_id = ? ";

            stmt = con.prepareStatement(sqlStatement);
            int idx = 1;
            // Types 10 and 6 are bound twice: once for their own sums and again for the not in
            // list of the third sum.
            stmt.setInt(idx++, 10);
            stmt.setInt(idx++, 6);
            stmt.setInt(idx++, 10);
            stmt.setInt(idx++, 6);
            stmt.setLong(idx++, pickListLineID);

            rs = stmt.executeQuery();
            if (rs.next())
            {
                dto = new DTONumber2(rs.getInt(1), rs.getInt(2), rs.getInt(3), "");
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

        return dto;
    }
    
    /**
     * Devuelve las cantidades preconfirmadas en venta (tanto de stock activo como no activo) para un determinado PL WO Line
     */
    @Override
    public DTOConfirmPicking getPLLOSalesQuantities(long pickListLineID) throws ServerArchipelException
    {
        // Each selected row is an origin of the line pointing to a work order line. For each, four
        // sums of picked quantity over all origins of that work order line are added to the DTO:
        // sales item Y with work order origin 10, any item with origin 6, sales item N with origin
        // 10, and all origins.
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        DTOConfirmPicking dto = null;

        try
        {
            // The exists clause holds for every selected row, since each row matches itself.
            String sqlStatement =
                " select "
                + " ( select   sum( pllosum.qtypicked )  from workorderline wol join picklistlineorigin pllosum on pllosum.baselinetable_link_id=wol.workorderline_id  join workorder wo on wo.workorder_id = wol.workorder_id where wol.workorderline_id = pllo.baselinetable_link_id and wol.salesitem = ? and wo.origin = ? ) M_PLLO_SALES_MO, "
                + " (select sum( pllosum.qtypicked )  from workorderline wol join picklistlineorigin pllosum on pllosum.baselinetable_link_id=wol.workorderline_id  join workorder wo on wo.workorder_id = wol.workorder_id where wol.workorderline_id = pllo.baselinetable_link_id and wo.origin = ? ) M_PLLO_SALES_SN, "
                + " ( select sum( pllosum.qtypicked ) from workorderline wol  join workorder wo on wo.workorder_id = wol.workorder_id  join picklistlineorigin pllosum on pllosum.baselinetable_link_id=wol.workorderline_id where wol.workorderline_id = pllo.baselinetable_link_id and wol.salesitem = ? and wo.origin = ? ) M_PLLO_NOSALES, "
                + " ( select sum( pllosum.qtypicked ) from workorderline wol join picklistlineorigin pllosum on pllosum.baselinetable_link_id=wol.workorderline_id where wol.workorderline_id = pllo.baselinetable_link_id ) M_WO_QTY_ACTIVESTOCK "
                + " from PICKLISTLINEORIGIN pllo where  "
                + "  UPPER(pllo.baselinetable) = ? "
                + " and pllo.picklistline_id = ? "
                + " and exists (select 1 from picklistlineorigin pllom where pllo.PICKLISTLINE_ID=pllom.PICKLISTLINE_ID) ";

            stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            // Binding order follows the text: Y and 10 for the first sum, 6 for the second, N and
            // 10 for the third, then the table name and the line id.
            stmt.setString(index++, "Y");
            stmt.setInt(index++, 10);
            stmt.setInt(index++, 6);
            stmt.setString(index++, "N");
            stmt.setInt(index++, 10);
            stmt.setString(index++, "WORKORDERLINE");
            stmt.setLong(index++, pickListLineID);
            rs = stmt.executeQuery();
            dto = new DTOConfirmPicking(-1L);
            // Null sums read as 0 through getLong, so an empty group adds nothing. When two
            // origins of the line point to the same work order line, that line's sums are added
            // once per origin.
            while (rs.next())
            {
                dto.setQtySalesOriginMO(dto.getQtySalesOriginMO() + rs.getLong(1));
                dto.setQtySalesOriginSN(dto.getQtySalesOriginSN() + rs.getLong(2));
                dto.setQtyNOSales(dto.getQtyNOSales() + rs.getLong(3));
                dto.setQtyIssuedWOQty(dto.getQtyIssuedWOQty() + rs.getLong(4));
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

        return dto;
    }

}
