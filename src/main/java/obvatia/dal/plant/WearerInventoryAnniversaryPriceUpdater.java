/*
 * Concrete wearer-inventory price updater that supplies the generic base class with a
 * WearerInvPrice template, the helper-prepared query, and the lookup and row-mapping hooks it
 * calls.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.garment.WearerInvPrice;
import obvatia.bl.garment.WearerInventory;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class WearerInventoryAnniversaryPriceUpdater extends WearerInventoryAnniversaryPriceUpdaterBasic<WearerInvPrice> {

	public WearerInventoryAnniversaryPriceUpdater() {
		super();
	}
	
	@PostConstruct
	@Override
	public void postConstruct() {
		super.postConstruct();
		// Runs after the base setup, so the price object that create() refills for each row is a
		// WearerInvPrice.
		setPrice(new WearerInvPrice());
	}
	
	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		// The helper's SQL must take its parameters in the order the base create binds them:
		// language, seven dates, then the customer.
		return Main
				.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryWearerInv(conn);
	}

	@Override
	public long getIdByCode(WearerInvPrice price) throws ServerArchipelException {
		// An existing price is found by the wearer inventory ID together with the start date.
		String[] fields = { "wearerinventory_id", "startdate" };
		Object[] values = { price.getWearerInventory().getID(), price.getStartDate() };
		return HelperService.getIDByCode("WearerInvPrice", "WearerInvPrice_id", fields.length, fields, values);
	}
	
	@Override
	public void setFieldsFromResultSet(ResultSet rs, WearerInvPrice price, long customerID, long firstID, long secondID)
					throws SQLException {
		// Column 1 of the row holds the wearer inventory ID; the customer and the two other IDs
		// are not used here.
		price.setWearerInventory(new WearerInventory(rs.getLong(1)));
	}
	
}
