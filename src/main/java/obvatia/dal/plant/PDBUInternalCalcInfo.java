/*
 * Reads and writes rows of the BUINTERNALCALCINFO table as BUInternalCalcInfo objects with plain
 * JDBC, on the connection that Transaction hands out. The constructor fills the inherited SQL
 * fields once. Three readers (by parent business unit, by selection criteria, and by ID into an
 * existing object) walk the same joined column layout with a running index. create and store share
 * one binder that fills insert or update parameters in the table's column order. The two optional
 * price lists and the optional invoice unit are read with wasNull and written with setNull, and
 * every caught error goes to ExceptionHandlerServer.handle.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BUInternalCalcInfo;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.CostPriceList;
import obvatia.bl.plant.Plant;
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
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDBUInternalCalcInfo extends PersistenceDelegate<BUInternalCalcInfo> implements IPDBUInternalCalcInfo {

  /**
   * The column order in these SQL strings is a contract. The index arithmetic in the read methods
   * and in createOrStore depends on it, so adding or moving a column means changing both sides.
   */
  public PDBUInternalCalcInfo() {
    CREATE = getSQLInsert();
    STORE = getSQLUpdate();
    REMOVE = getSQLDelete();
    LOAD = getSQLSelectOneRecord();
    LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
  }

  /**
   * Returns every row whose BUSINESSUNIT_ID equals parentID. Each row comes with its internal
   * processing unit, that unit's plant, and the optional price lists and invoice unit from the
   * outer joins. No match gives an empty list. If handle returns after an error, the caller gets
   * the partly filled list, or null if the failure came before the list was created.
   */
  @Override
  public ArrayList<BUInternalCalcInfo> loadAllBUInternalCalcInfos(long parentID) throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmtLoadAll = null;
    ResultSet rs = null;
    ArrayList<BUInternalCalcInfo> al = null;
    try {
      // The single placeholder is buici.BUSINESSUNIT_ID. The unit and plant are inner-joined
      // through the where clause, so a row whose processing unit or plant is missing is not
      // returned.
      stmtLoadAll = con.prepareStatement(getSQLSelectAll());
      stmtLoadAll.setLong(1, parentID);
      rs = stmtLoadAll.executeQuery();
      al = new ArrayList<BUInternalCalcInfo>();
      while (rs.next()) {

        // index moves through the 23 select columns from left to right. Each branch below must
        // advance it by the same number of columns whether or not the optional value is present;
        // otherwise every later read shifts onto the wrong column.
        int index = 1;
        BUInternalCalcInfo businessunitinternalcalcinfo = new BUInternalCalcInfo(rs.getLong(index++));
        businessunitinternalcalcinfo.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
        businessunitinternalcalcinfo.setInternalProcessingBU(new BusinessUnit(rs.getLong(index++)));
        businessunitinternalcalcinfo.getInternalProcessingBU().setCode(rs.getString(index++));
        businessunitinternalcalcinfo.getInternalProcessingBU().setDescription(rs.getString(index++));
        Plant p = new Plant();
        p.setCode(rs.getString(index++));
        p.setName(rs.getString(index++));
        businessunitinternalcalcinfo.getInternalProcessingBU().setPlant(p);
        businessunitinternalcalcinfo.setWashInternCalcPercentLog(rs.getDouble(index++));
        businessunitinternalcalcinfo.setWashInternCalcPercentCog(rs.getDouble(index++));
        long id2;
        id2 = rs.getLong(index++);
        // getLong returns 0 for SQL NULL, so wasNull is the only way to tell an absent price list.
        // For example, a NULL wash list ID in column 10 leaves index at 11; the extra increment
        // skips the NULL code so the split log percentage is read from column 12.
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setWashCostPriceList(null);
          index++;
        } else {
          businessunitinternalcalcinfo.setWashCostPriceList(new CostPriceList(id2));
          businessunitinternalcalcinfo.getWashCostPriceList().setCode(rs.getString(index++));
        }
        businessunitinternalcalcinfo.setSplitInternCalcPercentLog(rs.getDouble(index++));
        businessunitinternalcalcinfo.setSplitInternCalcPercentCog(rs.getDouble(index++));
        long id3;
        id3 = rs.getLong(index++);
        // Same pattern for the rent price list: ID in column 14 and its code in 15. When the ID is
        // NULL, the code column is skipped.
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setRentCostPriceList(null);
          index++;
        } else {
          businessunitinternalcalcinfo.setRentCostPriceList(new CostPriceList(id3));
          businessunitinternalcalcinfo.getRentCostPriceList().setCode(rs.getString(index++));
        }
        businessunitinternalcalcinfo.setRentPriceFactor(rs.getDouble(index++));
        businessunitinternalcalcinfo.setRentInternalCalcPercentage(rs.getDouble(index++));
        businessunitinternalcalcinfo.setSystemUserID(rs.getLong(index++));
        businessunitinternalcalcinfo.setTimestamp(rs.getTimestamp(index++));
        businessunitinternalcalcinfo.setWashInternCalcPercentRes(rs.getDouble(index++));
        // The invoice unit spans three columns: ID at 21, then code and description. When the ID
        // is NULL, both text columns are skipped with += 2. id2 is reused here only as a
        // temporary.
        id2 = rs.getLong(index++);
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setInvoiceBusinessUnit(null);
          index += 2;
        } else {
          businessunitinternalcalcinfo.setInvoiceBusinessUnit(new BusinessUnit(id2));
          businessunitinternalcalcinfo.getInvoiceBusinessUnit().setCode(rs.getString(index++));
          businessunitinternalcalcinfo.getInvoiceBusinessUnit().setDescription(rs.getString(index++));
        }

        al.add(businessunitinternalcalcinfo);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return al;
    } finally {
      // Closes only the result set and the statement. The connection belongs to the current
      // Transaction and stays open.
      DbUtils.close(rs, stmtLoadAll);
    }
    return al;
  }

  /**
   * Runs the same joined select as loadAllBUInternalCalcInfos but without the parent filter,
   * narrowed by whatever clause getSQLWhere builds from sc. Variables are bound only when a clause
   * exists, so a null clause returns every row that passes the joins.
   */
  @Override
  public ArrayList<BUInternalCalcInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList<BUInternalCalcInfo> al = null;
    try {
      // The base where clause already holds the join conditions, which is why extra criteria are
      // added with a leading AND rather than WHERE.
      String sqlStatement = "select buici.BUINTERNALCALCINFO_ID, buici.BUSINESSUNIT_ID,       buici.INTERNALPROCESSINGBU_ID, bu.CODE, bu.DESCRIPTION, p.CODE, p.NAME,       buici.WASHINTERNCALCPERCENTLOG,       buici.WASHINTERNCALCPERCENTCOG,       buici.WASHCOSTPRICELIST_ID, washCPL.CODE,       buici.SPLITINTERNCALCPERCENTLOG,       buici.SPLITINTERNCALCPERCENTCOG,       buici.RENTCOSTPRICELIST_ID, rentCPL.CODE,       buici.RENTPRICEFACTOR,       buici.RENTINTERNALCALCPERCENTAGE,       buici.SYSTEMUSER_ID,       buici.TIMESTAMP,       buici.washinterncalcpercentres, buici.INVOICEBUSINESSUNIT_ID, invoicebu.CODE, invoicebu.DESCRIPTION   from BUINTERNALCALCINFO buici  left outer join BUSINESSUNIT invoicebu on invoicebu.BUSINESSUNIT_ID = buici.INVOICEBUSINESSUNIT_ID  left outer join COSTPRICELIST washCPL on washCPL.COSTPRICELIST_ID = buici.WASHCOSTPRICELIST_ID  left outer join COSTPRICELIST rentCPL on rentCPL.COSTPRICELIST_ID = buici.RENTCOSTPRICELIST_ID, BUSINESSUNIT bu, PLANT p where bu.BUSINESSUNIT_ID = buici.INTERNALPROCESSINGBU_ID and bu.PLANT_ID = p.PLANT_ID";
      String sqlWhere = getSQLWhere(sc);
      if (sqlWhere != null) {
        sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
      }
      stmt = con.prepareStatement(sqlStatement);
      if (sqlWhere != null) {
        doBindVariables(stmt, sc);
      }
      rs = stmt.executeQuery();
      // The fetch size is only the list's starting capacity; a driver that reports 0 still works
      // because the list grows.
      al = new ArrayList<BUInternalCalcInfo>(rs.getFetchSize());
      while (rs.next()) {
        // The ID is taken first from column 1. index then starts at 2, so the following reads use
        // the same positions as loadAllBUInternalCalcInfos.
        long id = rs.getLong(1); 

        int index = 1;
        index++; 

	BUInternalCalcInfo businessunitinternalcalcinfo = new BUInternalCalcInfo(id); 
	businessunitinternalcalcinfo.setBusinessUnit(new BusinessUnit(rs.getLong(index++))); 
	businessunitinternalcalcinfo.setInternalProcessingBU(new BusinessUnit(rs.getLong(index++))); 
	businessunitinternalcalcinfo.getInternalProcessingBU().setCode(rs.getString(index++)); 
	businessunitinternalcalcinfo.getInternalProcessingBU().setDescription(rs.getString(index++)); 
	Plant p = new Plant(); 
	p.setCode(rs.getString(index++)); 
	p.setName(rs.getString(index++)); 
	businessunitinternalcalcinfo.getInternalProcessingBU().setPlant(p);
	businessunitinternalcalcinfo.setWashInternCalcPercentLog(rs.getDouble(index++));
	businessunitinternalcalcinfo.setWashInternCalcPercentCog(rs.getDouble(index++));
	long id2;
	id2 = rs.getLong(index++);
	if (rs.wasNull()) {
	    businessunitinternalcalcinfo.setWashCostPriceList(null);
	    index++;
	} else {
	    businessunitinternalcalcinfo.setWashCostPriceList(new CostPriceList(id2));
	    businessunitinternalcalcinfo.getWashCostPriceList().setCode(rs.getString(index++));
	}
	businessunitinternalcalcinfo.setSplitInternCalcPercentLog(rs.getDouble(index++));
	businessunitinternalcalcinfo.setSplitInternCalcPercentCog(rs.getDouble(index++));
	long id3;
	id3 = rs.getLong(index++);
	if (rs.wasNull()) {
	    businessunitinternalcalcinfo.setRentCostPriceList(null);
	    index++;
	} else {
	    businessunitinternalcalcinfo.setRentCostPriceList(new CostPriceList(id3));
	    businessunitinternalcalcinfo.getRentCostPriceList().setCode(rs.getString(index++));
	}
	businessunitinternalcalcinfo.setRentPriceFactor(rs.getDouble(index++));
	businessunitinternalcalcinfo.setRentInternalCalcPercentage(rs.getDouble(index++));
	businessunitinternalcalcinfo.setSystemUserID(rs.getLong(index++)); 
	businessunitinternalcalcinfo.setTimestamp(rs.getTimestamp(index++));
	businessunitinternalcalcinfo.setWashInternCalcPercentRes(rs.getDouble(index++));
		// Invoice unit: ID in column 21, with code and description skipped together when it is
		// NULL.
		id2 = rs.getLong(index++);
	if (rs.wasNull()) {
	    businessunitinternalcalcinfo.setInvoiceBusinessUnit(null);
	    index += 2;
	} else {
	    businessunitinternalcalcinfo.setInvoiceBusinessUnit(new BusinessUnit(id2));
	    businessunitinternalcalcinfo.getInvoiceBusinessUnit().setCode(rs.getString(index++));
	    businessunitinternalcalcinfo.getInvoiceBusinessUnit().setDescription(rs.getString(index++));
	}


        al.add(businessunitinternalcalcinfo);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
      return al;
    } finally {
      DbUtils.close(rs, stmt);
    }
    return al;
  }

  /**
   * Fills the given object in place, looked up by its ID. The LOAD query leaves out the ID column,
   * so every position is one lower than in the list queries; for example, the wash price list ID
   * is column 9 here.
   */
  @Override
  public void load(BUInternalCalcInfo po) throws ServerArchipelException {
    BUInternalCalcInfo businessunitinternalcalcinfo = po;
    Connection con = Transaction.getConnection();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      stmt = con.prepareStatement(LOAD);
      stmt.setLong(1, businessunitinternalcalcinfo.getID());
      rs = stmt.executeQuery();
      // Only the first row is used; the ID is the table key, so at most one is expected.
      if (rs.next()) {
        int index = 1;
        businessunitinternalcalcinfo.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
        businessunitinternalcalcinfo.setInternalProcessingBU(new BusinessUnit(rs.getLong(index++)));
        businessunitinternalcalcinfo.getInternalProcessingBU().setCode(rs.getString(index++));
        businessunitinternalcalcinfo.getInternalProcessingBU().setDescription(rs.getString(index++));
	Plant p = new Plant(); 
	p.setCode(rs.getString(index++)); 
	p.setName(rs.getString(index++)); 
	businessunitinternalcalcinfo.getInternalProcessingBU().setPlant(p);
        businessunitinternalcalcinfo.setWashInternCalcPercentLog(rs.getDouble(index++));
        businessunitinternalcalcinfo.setWashInternCalcPercentCog(rs.getDouble(index++));
        long id2;
        // A NULL wash list ID at column 9 moves index to 11, where the split log percentage is
        // read.
        id2 = rs.getLong(index++);
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setWashCostPriceList(null);
          index++;
        } else {
          businessunitinternalcalcinfo.setWashCostPriceList(new CostPriceList(id2));
          businessunitinternalcalcinfo.getWashCostPriceList().setCode(rs.getString(index++));
        }
        businessunitinternalcalcinfo.setSplitInternCalcPercentLog(rs.getDouble(index++));
        businessunitinternalcalcinfo.setSplitInternCalcPercentCog(rs.getDouble(index++));
        long id3;
        id3 = rs.getLong(index++);
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setRentCostPriceList(null);
          index++;
        } else {
          businessunitinternalcalcinfo.setRentCostPriceList(new CostPriceList(id3));
          businessunitinternalcalcinfo.getRentCostPriceList().setCode(rs.getString(index++));
        }
        businessunitinternalcalcinfo.setRentPriceFactor(rs.getDouble(index++));
        businessunitinternalcalcinfo.setRentInternalCalcPercentage(rs.getDouble(index++));
        businessunitinternalcalcinfo.setSystemUserID(rs.getLong(index++));
        businessunitinternalcalcinfo.setTimestamp(rs.getTimestamp(index++));
        businessunitinternalcalcinfo.setWashInternCalcPercentRes(rs.getDouble(index++));
        // Invoice unit ID at column 20. When it is NULL, the two increments below skip its code
        // and description.
        id2 = rs.getLong(index++);
        if (rs.wasNull()) {
          businessunitinternalcalcinfo.setInvoiceBusinessUnit(null);
          index++;
          index++;
        } else {
          businessunitinternalcalcinfo.setInvoiceBusinessUnit(new BusinessUnit(id2));
          businessunitinternalcalcinfo.getInvoiceBusinessUnit().setCode(rs.getString(index++));
          businessunitinternalcalcinfo.getInvoiceBusinessUnit().setDescription(rs.getString(index++));
        }

        // Returning here avoids the not-found exception below.
        return;
      }
      // Reached only when no row matched the ID. The SQLException carries the NO_DATA_FOUND code
      // and is caught just below, so it reaches ExceptionHandlerServer.handle like any other
      // error.
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    } finally {
      DbUtils.close(rs, stmt);
    }
  }

  @Override
  @Deprecated
  public void loadInfo(PreparedStatement stmt, BUInternalCalcInfo businessunitinternalcalcinfo) throws Exception {
  }  

  /**
   * Returns the ID that createOrStore generated, which it also sets on po.
   */
  @Override
  public long create(PreparedStatement stmt, BUInternalCalcInfo po, long sysUserID) throws Exception {
    return createOrStore(stmt, po, sysUserID, true);
  }

  /**
   * The update needs po's ID for its where clause; the return value 0 is dropped.
   */
  @Override
  public void store(PreparedStatement stmt, BUInternalCalcInfo po, long sysUserID) throws Exception {
    createOrStore(stmt, po, sysUserID, false);
  }

  /**
   * Binds parameters in table column order. On create, parameter 1 is a fresh ID from
   * getTableNextID, which is also set on the object, and every other value shifts one place right:
   * 15 values, with the invoice unit at 15. On store, the 14 set values take positions 1 to 14 and
   * the ID fills the where clause at 15. SYSTEMUSER_ID comes from sysUserID, not from the object.
   * Store returns 0.
   */
  public long createOrStore(PreparedStatement stmt, BUInternalCalcInfo businessunitinternalcalcinfo, long sysUserID, boolean createOperation) throws Exception {
    int index = 1;
    long id = 0;
    if (createOperation) {
      id = getTableNextID("BUINTERNALCALCINFO");
      stmt.setLong(1, id);
      businessunitinternalcalcinfo.setID(id);
      index++;
    }
    // The business unit and the internal processing unit are dereferenced without a check, so both
    // must be set before saving.
    stmt.setLong(index++, businessunitinternalcalcinfo.getBusinessUnit().getID());
    stmt.setLong(index++, businessunitinternalcalcinfo.getInternalProcessingBU().getID());
    stmt.setDouble(index++, businessunitinternalcalcinfo.getWashInternCalcPercentLog());
    stmt.setDouble(index++, businessunitinternalcalcinfo.getWashInternCalcPercentCog());
    // A missing price list is stored as SQL NULL of type NUMERIC. index is advanced after the
    // if/else so that both branches consume one position.
    if (businessunitinternalcalcinfo.getWashCostPriceList() == null) {
      stmt.setNull(index, java.sql.Types.NUMERIC);
    } else {
      stmt.setLong(index, businessunitinternalcalcinfo.getWashCostPriceList().getID());
    }
    index++;
    stmt.setDouble(index++, businessunitinternalcalcinfo.getSplitInternCalcPercentLog());
    stmt.setDouble(index++, businessunitinternalcalcinfo.getSplitInternCalcPercentCog());
    if (businessunitinternalcalcinfo.getRentCostPriceList() == null) {
      stmt.setNull(index, java.sql.Types.NUMERIC);
    } else {
      stmt.setLong(index, businessunitinternalcalcinfo.getRentCostPriceList().getID());
    }
    index++;
    stmt.setDouble(index++, businessunitinternalcalcinfo.getRentPriceFactor());
    stmt.setDouble(index++, businessunitinternalcalcinfo.getRentInternalCalcPercentage());
    stmt.setLong(index++, sysUserID);
    // TIMESTAMP is always the application server's clock at bind time; any timestamp held in the
    // object is ignored.
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setDouble(index++, businessunitinternalcalcinfo.getWashInternCalcPercentRes());
    // Here index advances inside each branch. When storing, it then points at the ID placeholder,
    // which is 15.
    if (businessunitinternalcalcinfo.getInvoiceBusinessUnit() == null) {
      stmt.setNull(index++, java.sql.Types.NUMERIC);
    } else {
      stmt.setLong(index++, businessunitinternalcalcinfo.getInvoiceBusinessUnit().getID());
    }
    if (!createOperation) {
      stmt.setLong(index, businessunitinternalcalcinfo.getID());
    }
    int rows = stmt.executeUpdate();
    // An update that matches no row is reported as NO_DATA_FOUND. An insert's row count is not
    // checked.
    if (!createOperation && rows == 0) {
      throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
    }
    return id;
  }

  /**
   * 23 columns: the ID, then the 22 that getSQLSelectOneRecord also returns. The only placeholder
   * filters on the owning business unit.
   */
  private static String getSQLSelectAll() {
    return "select buici.BUINTERNALCALCINFO_ID, buici.BUSINESSUNIT_ID,       buici.INTERNALPROCESSINGBU_ID, bu.CODE, bu.DESCRIPTION, p.CODE, p.NAME,       buici.WASHINTERNCALCPERCENTLOG,       buici.WASHINTERNCALCPERCENTCOG,       buici.WASHCOSTPRICELIST_ID, washCPL.CODE,       buici.SPLITINTERNCALCPERCENTLOG,       buici.SPLITINTERNCALCPERCENTCOG,       buici.RENTCOSTPRICELIST_ID, rentCPL.CODE,       buici.RENTPRICEFACTOR,       buici.RENTINTERNALCALCPERCENTAGE,       buici.SYSTEMUSER_ID,       buici.TIMESTAMP,       buici.washinterncalcpercentres, buici.INVOICEBUSINESSUNIT_ID, invoicebu.CODE, invoicebu.DESCRIPTION   from BUINTERNALCALCINFO buici  left outer join BUSINESSUNIT invoicebu on invoicebu.BUSINESSUNIT_ID = buici.INVOICEBUSINESSUNIT_ID  left outer join COSTPRICELIST washCPL on washCPL.COSTPRICELIST_ID = buici.WASHCOSTPRICELIST_ID  left outer join COSTPRICELIST rentCPL on rentCPL.COSTPRICELIST_ID = buici.RENTCOSTPRICELIST_ID, BUSINESSUNIT bu, PLANT p where buici.BUSINESSUNIT_ID = ? and  bu.BUSINESSUNIT_ID = buici.INTERNALPROCESSINGBU_ID and bu.PLANT_ID = p.PLANT_ID";
  }

  /**
   * 22 columns, the same as getSQLSelectAll minus the leading ID, filtered by
   * BUINTERNALCALCINFO_ID.
   */
  private static String getSQLSelectOneRecord() {
    return "select buici.BUSINESSUNIT_ID,       buici.INTERNALPROCESSINGBU_ID, bu.CODE, bu.DESCRIPTION, p.CODE, p.NAME,       buici.WASHINTERNCALCPERCENTLOG,       buici.WASHINTERNCALCPERCENTCOG,       buici.WASHCOSTPRICELIST_ID, washCPL.CODE,       buici.SPLITINTERNCALCPERCENTLOG,       buici.SPLITINTERNCALCPERCENTCOG,       buici.RENTCOSTPRICELIST_ID, rentCPL.CODE,       buici.RENTPRICEFACTOR,       buici.RENTINTERNALCALCPERCENTAGE,       buici.SYSTEMUSER_ID,       buici.TIMESTAMP,       buici.washinterncalcpercentres, buici.INVOICEBUSINESSUNIT_ID, invoicebu.CODE, invoicebu.DESCRIPTION    from BUINTERNALCALCINFO buici  left outer join BUSINESSUNIT invoicebu on invoicebu.BUSINESSUNIT_ID = buici.INVOICEBUSINESSUNIT_ID  left outer join COSTPRICELIST washCPL on washCPL.COSTPRICELIST_ID = buici.WASHCOSTPRICELIST_ID  left outer join COSTPRICELIST rentCPL on rentCPL.COSTPRICELIST_ID = buici.RENTCOSTPRICELIST_ID, BUSINESSUNIT bu, PLANT p where buici.BUINTERNALCALCINFO_ID = ? and  bu.BUSINESSUNIT_ID = buici.INTERNALPROCESSINGBU_ID and bu.PLANT_ID = p.PLANT_ID";
  }

  /**
   * The 15 listed columns must line up with the 15 values that createOrStore binds when creating,
   * ID first.
   */
  private static String getSQLInsert() {
    return "insert into BUINTERNALCALCINFO (BUINTERNALCALCINFO_ID, BUSINESSUNIT_ID, INTERNALPROCESSINGBU_ID, WASHINTERNCALCPERCENTLOG, WASHINTERNCALCPERCENTCOG, WASHCOSTPRICELIST_ID, SPLITINTERNCALCPERCENTLOG, SPLITINTERNCALCPERCENTCOG, RENTCOSTPRICELIST_ID, RENTPRICEFACTOR, RENTINTERNALCALCPERCENTAGE, SYSTEMUSER_ID, TIMESTAMP, washinterncalcpercentres, INVOICEBUSINESSUNIT_ID) values ( " + getParams(15) + " )";
  }

  /**
   * 14 set columns followed by the key in the where clause, bound in that order by createOrStore
   * when storing.
   */
  private static String getSQLUpdate() {
    return "update BUINTERNALCALCINFO set BUSINESSUNIT_ID = ?, INTERNALPROCESSINGBU_ID = ?, WASHINTERNCALCPERCENTLOG = ?, WASHINTERNCALCPERCENTCOG = ?, WASHCOSTPRICELIST_ID = ?, SPLITINTERNCALCPERCENTLOG = ?, SPLITINTERNCALCPERCENTCOG = ?, RENTCOSTPRICELIST_ID = ?, RENTPRICEFACTOR = ?, RENTINTERNALCALCPERCENTAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?, washinterncalcpercentres = ?, INVOICEBUSINESSUNIT_ID = ? where BUINTERNALCALCINFO_ID = ? ";
  }

  private static String getSQLDelete() {
    return "delete from BUINTERNALCALCINFO where BUINTERNALCALCINFO_ID = ?";
  }

  /**
   * for update locks the row until the transaction ends and returns the last editor and the
   * timestamp that createOrStore wrote.
   */
  private static String getLockAndGetUpdateInfo() {
    return "select SYSTEMUSER_ID, TIMESTAMP from BUINTERNALCALCINFO where BUINTERNALCALCINFO_ID = ? for update ";
  }
    /**
     * BUSINESSUNIT_ID is qualified with the buici alias because the getCollection query also joins
     * bu and invoicebu, which both have a column of that name. Every other property is mapped by
     * the base class.
     */
    @Override
    public String getDBColumnByProperty(String property) {
        if ("BUSINESSUNIT_ID".equals(property)) {
            return "BUICI.BUSINESSUNIT_ID";
        }
        return super.getDBColumnByProperty(property);
    }
}
