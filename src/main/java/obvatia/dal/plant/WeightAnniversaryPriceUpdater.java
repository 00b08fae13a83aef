/*
 * Concrete updater for customer weight prices that installs a CustomerWeightPrice template and
 * supplies its generic base class with the query, the log header text, the ID lookup and the row
 * mapping.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerWeightPrice;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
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
public class WeightAnniversaryPriceUpdater extends AnniversaryPriceUpdaterBasic<CustomerWeightPrice> {

	public WeightAnniversaryPriceUpdater() {
		super();
	}
	
	@PostConstruct
	@Override
	public void postConstruct() {
		super.postConstruct();
		setPrice(new CustomerWeightPrice());
	}
	
	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main
				.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateWeight(conn);
	}

	@Override
	public String getMessage() {
		// Header text placed in front of the percentage when the log section starts.
		return resPrice.getString("msgUpdPriceAnniversaryDate_8");
	}

	@Override
	public long getIdByCode(CustomerWeightPrice price) throws ServerArchipelException {
		// An existing price is matched on weighing category per customer, soil flag and start date
		// together, so prices with different soil flags on the same date are separate records.
		String[] fields = { "weighingcategpercustomer_id", "soil", "startdate" };
		Object[] values = { price.getWeighingCategPercustomer().getID(), price.isSoil(), price.getStartDate() };
		return HelperService.getIDByCode("CustomerWeightPrice", "CustomerWeightPrice_id", fields.length, fields,
				values);
	}
		
	@Override
	public void setFieldsFromResultSet(ResultSet rs, CustomerWeightPrice price, long customerID, long firstID, long secondID)
					throws SQLException {
		// The category comes from the firstID argument, not from the result row.
		price.setWeighingCategPercustomer(new WeighingCategoryPerCustomer(firstID));
		// Only an exact "Y" in column 8 sets soil; null, "N" or a lower-case "y" all give false.
		price.setSoil("Y".equals(rs.getString(8)));
	}
	
}
