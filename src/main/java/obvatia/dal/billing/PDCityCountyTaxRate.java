/*
 * Persists the tax rates of cities and counties by reusing the tax rate base class with
 * CITYCOUNTYTAXRATE statements. The constructor replaces all four statements after the base
 * constructor runs, and loadAll reads every rate of one city or county.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CityCountyTaxRate;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the sales tax rates of the cities and counties (CITYCOUNTYTAXRATE),
 * keyed by CITYCOUNTY_ID and TAXTYPE like the rates of the states.
 */
@Repository
public class PDCityCountyTaxRate extends PDTaxRate<CityCountyTaxRate> implements IPDCityCountyTaxRate {

	public PDCityCountyTaxRate() {
		super();
		// The set values come first and the two key columns last, so binding must follow that
		// order.
		STORE = "update CITYCOUNTYTAXRATE set STARTDATETAXRATE = ?, OLDTAXRATE = ?, NEWTAXRATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ "where CITYCOUNTY_ID = ? and TAXTYPE = ? ";
		REMOVE = "delete from CITYCOUNTYTAXRATE where CITYCOUNTY_ID = ? and TAXTYPE = ? ";
		CREATE = "insert into CITYCOUNTYTAXRATE (CITYCOUNTY_ID, TAXTYPE, STARTDATETAXRATE, OLDTAXRATE, NEWTAXRATE, SYSTEMUSER_ID, TIMESTAMP) "
				+ "values (?, ?, ?, ?, ?, ?, ?) ";
		LOAD = "select CITYCOUNTY_ID, TAXTYPE, STARTDATETAXRATE, OLDTAXRATE, NEWTAXRATE, SYSTEMUSER_ID, TIMESTAMP from CITYCOUNTYTAXRATE where CITYCOUNTY_ID = ? ";
	}

	/**
	 * @return the tax rates of the city or county with the given ID
	 */
	@Override
	public ArrayList<CityCountyTaxRate> loadAll(long parentID) throws ServerArchipelException {
		ArrayList<CityCountyTaxRate> rates = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 is CITYCOUNTY_ID, so each rate is built with the ID of its city or
				// county.
				CityCountyTaxRate rate = new CityCountyTaxRate(rs.getLong(1));
				rate.setTaxType(rs.getInt(2));
				rate.setStartDateTaxRate(rs.getDate(3));
				rate.setOldTaxRate(rs.getDouble(4));
				rate.setNewTaxRate(rs.getDouble(5));
				rate.setSystemUserID(rs.getLong(6));
				rate.setTimestamp(rs.getTimestamp(7));
				rates.add(rate);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rates;
	}
}
