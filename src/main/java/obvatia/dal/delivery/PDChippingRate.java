/*
 * Reads and writes ChippingRate records as rows of CHIPPINGRATE and runs three further queries
 * over that table and the packing note tables. The constructor fixes the insert, update, delete,
 * load and lock SQL, whose placeholder order must match the binds in loadInfo and createOrStore;
 * on create, createOrStore draws a new id from getTableNextID and stores it on the object before
 * binding. collectDataForChippingPercentageFormula aggregates scanned and delivered amounts per
 * business unit, product, size and finishing method, getWeekAndYear reads the year and week of a
 * unit's newest rate row, and getChippingRate looks up one stored rate by its six key values. Each
 * query uses the connection from Transaction.getConnection and closes only its result set and
 * statement.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ChippingRate;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber2;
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

/**
 * <p>
 * Description: This class is the Persistence Delegate for ChippingRate-level of
 * Record ChippingRate and its paste associations.
 * </p>
 */
@Repository
public final class PDChippingRate extends PersistenceDelegate<ChippingRate> implements IPDChippingRate {

	/**
	 * The SQL text is built once per instance; changing a column list means changing the matching
	 * bind order in loadInfo and createOrStore.
	 */
	public PDChippingRate() {
        CREATE	= getSQLInsert();
        STORE	= getSQLUpdate();
        REMOVE	= getSQLDelete();
        LOAD = getSQLSelectOneRecord();
        LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
    }

    /**
     * Same pattern as a "where 0=0" select plus " AND " criteria text; related business unit,
     * product, size and finishing method objects are created holding only their ids.
     */
    @Override
	public ArrayList<ChippingRate> getCollection(SelectionCriteria sc) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement	stmt	= null;
        ResultSet			rs		= null;
        ArrayList<ChippingRate> al = null;

        try {
            String sqlStatement = getSQLSelectAll();
            String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
            stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
            rs = stmt.executeQuery();
            // The fetch size only sets the initial list capacity.
            al = new ArrayList<ChippingRate>(rs.getFetchSize());

            while (rs.next()) {
                long id = rs.getLong(1);
                // Column 1 is the id, so pre-increment makes the first read column 2,
                // BUSINESSUNIT_ID, following the select order through TIMESTAMP at column 12.
                int  index = 1;

                ChippingRate chippingrate = new ChippingRate(id);
                chippingrate.setBusinessUnit(new BusinessUnit(rs.getLong(++index)));
                chippingrate.setYear(rs.getInt(++index));
                chippingrate.setWeek(rs.getInt(++index));
                chippingrate.setProduct(new ProductLink(rs.getLong(++index)));
                chippingrate.setSizeDefinition(new SizeDefinitionLink(rs.getLong(++index)));
                chippingrate.setFinishingMethod(new FinishingMethod(rs.getLong(++index)));
                chippingrate.setChippingRate(rs.getDouble(++index));
                chippingrate.setTotalDelivered(rs.getInt(++index));
                chippingrate.setTotalScanned(rs.getInt(++index));
                chippingrate.setSystemUserID(rs.getLong(++index));
                chippingrate.setTimestamp(rs.getTimestamp(++index));

                al.add(chippingrate);
            }
        } catch( SQLException e ) {
           	ExceptionHandlerServer.handle(e);
            return al;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return al;
    }

    /**
     * Expects the LOAD statement with the id as its only parameter; a missing row raises
     * NO_DATA_FOUND as the vendor code.
     */
    @Override
	public void loadInfo( PreparedStatement stmt, ChippingRate chippingrate ) throws Exception {
        int				index	= 1;
        ResultSet		rs		= null;

        try {
            stmt.setLong(index++, chippingrate.getID());
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
            }

            // Starts at column 2 to skip the id and follows the eleven remaining columns of the
            // select.
            index	= 2;
            chippingrate.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
            chippingrate.setYear(rs.getInt(index++));
            chippingrate.setWeek(rs.getInt(index++));
            chippingrate.setProduct(new ProductLink(rs.getLong(index++)));
            chippingrate.setSizeDefinition(new SizeDefinitionLink(rs.getLong(index++)));
            chippingrate.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
            chippingrate.setChippingRate(rs.getDouble(index++));
            chippingrate.setTotalDelivered(rs.getInt(index++));
            chippingrate.setTotalScanned(rs.getInt(index++));
            chippingrate.setSystemUserID(rs.getLong(index++));
            chippingrate.setTimestamp(rs.getTimestamp(index++));
        } finally {
            DbUtils.close(rs);
        }
    }

    /**
     * ChippingRate doesn't have any details
     */
    @Override
	public void loadDetails(ChippingRate chippingrate) throws ServerArchipelException {
    }

	/**
	 * On create, a new id is taken from getTableNextID for CHIPPINGRATE, written back to the
	 * object and bound first, giving twelve values; a failure there becomes an SQLException with a
	 * bundle message. On store, the eleven data values are bound and the id goes last. Business
	 * unit, product, size definition and finishing method must be set, since getID is called on
	 * each.
	 */
	public long createOrStore( PreparedStatement stmt,
    							  ChippingRate chippingrate,
    							  long sysUserID,
    							  boolean createOperation) throws Exception
    {
        long id = 0;
        int	index = 1;
        Connection conn = Transaction.getConnection();

        if (createOperation) {
            try {
                id = getTableNextID(conn, "CHIPPINGRATE");
            }
            catch(Exception ex) {
                throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
            }
            chippingrate.setID(id);
	        stmt.setLong(index++, chippingrate.getID());
        }
        stmt.setLong(index++, chippingrate.getBusinessUnit().getID());
        stmt.setInt(index++, chippingrate.getYear());
        stmt.setInt(index++, chippingrate.getWeek());
        stmt.setLong(index++, chippingrate.getProduct().getID());
        stmt.setLong(index++, chippingrate.getSizeDefinition().getID());
        stmt.setLong(index++, chippingrate.getFinishingMethod().getID());
        stmt.setDouble(index++, chippingrate.getChippingRate());
        stmt.setInt(index++, chippingrate.getTotalDelivered());
        stmt.setInt(index++, chippingrate.getTotalScanned());
        stmt.setLong(index++, sysUserID);
        // TIMESTAMP is always the current time, not the object's own timestamp.
        stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

        if (!createOperation) {
            stmt.setLong(index++, chippingrate.getID());
        }

        // Only an update that touches zero rows raises NO_DATA_FOUND; insert results are not
        // checked.
        int rows = stmt.executeUpdate();
        if (!createOperation && rows == 0) {
	        throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // Create returns the new id; store returns 0 because id is only assigned in the create
        // branch.
        return id;
    }

    @Override
	public long create(PreparedStatement stmt, ChippingRate chippingrate, long sysUserID ) throws Exception {
        return createOrStore(stmt, chippingrate, sysUserID, true);
    }

    @Override
	public void store(PreparedStatement stmt, ChippingRate chippingrate, long sysUserID ) throws Exception {
        createOrStore(stmt, chippingrate, sysUserID, false);
    }

    /***************************************************************************
     *                        S Q L - S T A T E M E N T S                      *
     ***************************************************************************/
    private static String getSQLSelectAll() {
        StringBuffer sql = new StringBuffer();

        sql.append(" select ");
        // Column positions here are the indexes that getCollection and loadInfo read by number.
        sql.append("CHIPPINGRATE_ID, BUSINESSUNIT_ID, YEAR, WEEK, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, CHIPPINGRATE, TOTALDELIVERED, TOTALSCANNED, SYSTEMUSER_ID, TIMESTAMP  ");
        sql.append("from CHIPPINGRATE  where 0=0");

        return sql.toString();
    }

    private static String getSQLSelectOneRecord() {
        StringBuffer sql = new StringBuffer();

        sql.append(" select ");
        sql.append("CHIPPINGRATE_ID, BUSINESSUNIT_ID, YEAR, WEEK, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID, FINISHINGMETHOD_ID, CHIPPINGRATE, TOTALDELIVERED, TOTALSCANNED, SYSTEMUSER_ID, TIMESTAMP  ");
        sql.append("from CHIPPINGRATE ");
        sql.append(" where CHIPPINGRATE_ID = ? ");

        return sql.toString();
    }

    private static String getSQLInsert() {
        StringBuffer sql = new StringBuffer();

        sql.append(" insert into CHIPPINGRATE  ");
        sql.append("(CHIPPINGRATE_ID, BUSINESSUNIT_ID, YEAR, WEEK, PRODUCT_LINK_ID, SIZEDEFINITION_LINK_ID,");
        sql.append(" FINISHINGMETHOD_ID, CHIPPINGRATE, TOTALDELIVERED, TOTALSCANNED, SYSTEMUSER_ID, TIMESTAMP )  ");
        sql.append("values ( ");
        // The placeholder count must equal the twelve listed columns and the twelve values
        // createOrStore binds on insert.
        sql.append(getParams(12));
        sql.append(" )");

        return sql.toString();
    }

    private static String getSQLUpdate() {
        StringBuffer sql = new StringBuffer();

        sql.append(" update CHIPPINGRATE  set ");
        sql.append(" BUSINESSUNIT_ID = ?, YEAR = ?, WEEK = ?, PRODUCT_LINK_ID = ?,");
        sql.append(" SIZEDEFINITION_LINK_ID = ?, FINISHINGMETHOD_ID = ?, CHIPPINGRATE = ?, TOTALDELIVERED = ?,");
        sql.append(" TOTALSCANNED = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? ");
        // The id placeholder is last, matching the update bind order in createOrStore.
        sql.append(" where CHIPPINGRATE_ID = ? ");

        return sql.toString();
    }

    private static String getSQLDelete() {
        StringBuffer sql = new StringBuffer();

        sql.append(" delete from CHIPPINGRATE ");
        sql.append("where CHIPPINGRATE_ID = ? ");

        return sql.toString();
    }

    private static String getLockAndGetUpdateInfo() {
        StringBuffer sql = new StringBuffer();

        sql.append(" select SYSTEMUSER_ID, TIMESTAMP from CHIPPINGRATE ");
        // Locks the matched row for the current transaction while returning its user id and
        // timestamp.
        sql.append("where CHIPPINGRATE_ID = ? for update ");

        return sql.toString();
    }

    /**
     * Sums per process business unit, product, size and finishing method, limited to the plant's
     * units, packing notes with the status selected by type 'PN' and code '30', delivery dates
     * from the start of the day 36 days back to the start of yesterday, finishing methods marked
     * CHIPPED = 'Y', and lines with SCANNEDQTY above 0. formulaType 1 sums DELIVEREDAMOUNT; any
     * other value sums an expected amount that uses NORMSTOCKLEVEL when STANDARDAMOUNT equals
     * DELIVEREDAMOUNT and the norm is nonzero, so standard 10, delivered 10, norm 12 counts 12,
     * while standard 10, delivered 8 counts 8.
     */
    @Override
	public List<ChippingRate> collectDataForChippingPercentageFormula(long plantId, int formulaType) throws ServerArchipelException {
        Connection con 		   = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs 		   = null;
        List<ChippingRate> list = new ArrayList<ChippingRate>();

        try {
        	/*
        	 * The SYSTEMUSER_ID of the returned ChippingRate objects is not needed here,
        	 * so it is set to 0.
        	 */
            String sqlStatement = "select PN.PROCESSBUSINESSUNIT_ID,\n" +
            					  "       BU.CODE,\n" +
            					  "       BU.DESCRIPTION,\n" +
            					  "       PNL.PRODUCT_ID,\n" +
            					  "       PNL.SIZEDEFINITION_ID,\n" +
            					  "       PNL.FINISHINGMETHOD_ID,\n" +
            					  (formulaType == 1 ?
            					  "       sum(PNL.DELIVEREDAMOUNT) as DELIVERED,\n"  :
            					  "sum(CASE WHEN PNL.STANDARDAMOUNT = PNL.DELIVEREDAMOUNT and PNL.NORMSTOCKLEVEL <> 0 then PNL.NORMSTOCKLEVEL else PNL.DELIVEREDAMOUNT end) as EXPECTED,") +
						    	  "       sum(PNL.SCANNEDQTY) as SCANNED\n" +
						    	  "  from PACKINGNOTELINE PNL,\n" +
						    	  "       PACKINGNOTE     PN,\n" +
						    	  "       FINISHINGMETHOD FM,\n" +
						    	  "       BUSINESSUNIT    BU\n" +
						    	  " where PN.PROCESSBUSINESSUNIT_ID = BU.BUSINESSUNIT_ID\n" +
						    	  "   and BU.PLANT_ID = ?\n" +
						    	  "   and PN.STATUS_ID = (select S.STATUS_ID\n" +
						    	  "                         from STATUS S\n" +
						    	  "                        where S.STATUSTYPE = 'PN'\n" +
						    	  "                          and S.CODE = '30')\n" +
						    	  "   and PN.DELIVERYDATE between TRUNC(sysdate - 1 - (35)) and\n" +
						    	  "       TRUNC(sysdate - 1)\n" +
						    	  "   and PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID\n" +
						    	  "   and FM.FINISHINGMETHOD_ID = PNL.FINISHINGMETHOD_ID\n" +
						    	  "   and FM.CHIPPED = 'Y'\n" +
						    	  "   and PNL.SCANNEDQTY > 0\n" +
						    	  " group by PN.PROCESSBUSINESSUNIT_ID,\n" +
            					  "       \t BU.CODE,\n" +
            					  "      \t\t BU.DESCRIPTION,\n" +
            					  "          PNL.PRODUCT_ID,\n" +
            					  "          PNL.SIZEDEFINITION_ID,\n" +
            					  "          PNL.FINISHINGMETHOD_ID\n" +
            					  " order by PN.PROCESSBUSINESSUNIT_ID,\n" +
            					  "       \t BU.CODE,\n" +
            					  "      \t\t BU.DESCRIPTION,\n" +
            					  "          PNL.PRODUCT_ID,\n" +
            					  "          PNL.SIZEDEFINITION_ID,\n" +
            					  "          PNL.FINISHINGMETHOD_ID\n";


            stmt	= con.prepareStatement(sqlStatement);
            stmt.setLong(1, plantId);

            rs = stmt.executeQuery();
            while (rs.next()) {
                int index = 1;

                // The no-argument constructor is used because these aggregates are not stored
                // rows; year, week and rate are left unset.
                ChippingRate chippingRate = new ChippingRate();
                // Code and description are read here so the business unit carries more than its
                // id, unlike getCollection.
                BusinessUnit bu = new BusinessUnit(rs.getLong(index++));
                bu.setCode(rs.getString(index++));
                bu.setDescription(rs.getString(index++));
                chippingRate.setBusinessUnit(bu);
                chippingRate.setProduct(new ProductLink(rs.getLong(index++)));
                chippingRate.setSizeDefinition(new SizeDefinitionLink(rs.getLong(index++)));
                chippingRate.setFinishingMethod(new FinishingMethod(rs.getLong(index++)));
                // Column 7 holds either the DELIVERED or the EXPECTED sum depending on
                // formulaType, and both land in totalDelivered.
                chippingRate.setTotalDelivered(rs.getInt(index++));
                chippingRate.setTotalScanned(rs.getInt(index++));
                chippingRate.setSystemUserID(0);  // not needed here
                // The timestamp is the read time, not a value from the database.
                chippingRate.setTimestamp(new Timestamp(System.currentTimeMillis()));

                list.add(chippingRate);
            }
        } catch( SQLException e ) {
           // If the handler returns, the rows collected before the error are returned.
           ExceptionHandlerServer.handle(e);
           return list;
        } finally {
            DbUtils.close(rs, stmt);
        }
        return list;
    }

	/**
	 * Picks the unit's row with the highest CHIPPINGRATE_ID and returns its year and week; the max
	 * over that single row just yields its values. Returns null on SQLException if the handler
	 * returns.
	 */
	@Override
	public DTONumber2 getWeekAndYear(long bu) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement	stmt	= null;
        ResultSet			rs		= null;

        try {
            String sqlStatement = " select max(CR.YEAR), max(CR.WEEK)\n" +
            					  "   from CHIPPINGRATE CR\n" +
            					  "  where CR.BUSINESSUNIT_ID = ?\n" +
            					  "    and CR.CHIPPINGRATE_ID =\n" +
            					  "        (select max(CRX.CHIPPINGRATE_ID)\n" +
            					  "           from CHIPPINGRATE CRX\n" +
            					  "          where CRX.BUSINESSUNIT_ID = CR.BUSINESSUNIT_ID)\n";

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, bu);
            rs = stmt.executeQuery();

            // The query is an aggregate without GROUP BY, so it returns one row even when the unit
            // has no rates; both columns are then NULL, getInt reads them as 0, and the result
            // carries year 0 and week 0.
            if (!rs.next()) {
            	return null;
            }
            /*
             * The id of the DTONumber2 is not used here, so -1 is passed for it.
             */
            return new DTONumber2(-1, rs.getInt(1), rs.getInt(2), null);

        } catch( SQLException e ) {
        	ExceptionHandlerServer.handle(e);
            return null;
        } finally {
            DbUtils.close(rs, stmt);
        }
	}

	/**
	 * Matches all six keys exactly and returns the CHIPPINGRATE of the first row the database
	 * returns; -1 is returned both when nothing matches and, if the handler returns, after an
	 * SQLException.
	 */
	@Override
	public int getChippingRate(long bu, int year, int week, long productId, long sizeId, long fm) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement	stmt	= null;
        ResultSet			rs		= null;

        try {
            String sqlStatement = "select CR.CHIPPINGRATE\n" +
            					  "  from CHIPPINGRATE CR\n" +
            					  " where CR.BUSINESSUNIT_ID = ?\n" +
            					  "   and CR.YEAR = ?\n" +
            					  "   and CR.WEEK = ?\n" +
            					  "   and CR.PRODUCT_LINK_ID = ?\n" +
            					  "   and CR.SIZEDEFINITION_LINK_ID = ?\n" +
            					  "   and CR.FINISHINGMETHOD_ID = ?" ;

            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1,bu);
            stmt.setInt(2,year);
            stmt.setInt(3,week);
            stmt.setLong(4,productId);
            stmt.setLong(5,sizeId);
            stmt.setLong(6,fm);
            rs = stmt.executeQuery();

            if (!rs.next()) {
            	return -1;
            }

            return rs.getInt(1);

        } catch( SQLException e ) {
          ExceptionHandlerServer.handle(e);
          return -1;
        } finally {
            DbUtils.close(rs, stmt);
        }
	}
}
