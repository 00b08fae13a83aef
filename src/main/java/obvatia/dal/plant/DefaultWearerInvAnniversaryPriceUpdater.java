/*
 * Supplies the default wearer inventory price version of the IAnniversaryPriceUpdater hooks for
 * WearerFunctionAnniversaryPriceUpdaterBasic. It uses the wearer function inventory anniversary
 * query and a key of standard inventory ID and start date. Its row mapping keeps only the standard
 * inventory ID.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.garment.DefaultWearerInvPrice;
import obvatia.bl.garment.StandardInventory;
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
public class DefaultWearerInvAnniversaryPriceUpdater extends WearerFunctionAnniversaryPriceUpdaterBasic<DefaultWearerInvPrice> {

	/**
	 * Parent setup runs before a fresh DefaultWearerInvPrice is installed as this instance's price
	 * object.
	 */
	@Override
	@PostConstruct
	public void postConstruct() {
		super.postConstruct();
		setPrice(new DefaultWearerInvPrice());
	}


	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateWearerFunctionInv(conn);
	}

	@Override
	public String getMessage() {
		return resPrice.getString("msgUpdPriceAnniversaryDate_17"); //$NON-NLS-1$
	}

	/**
	 * The price object must already hold a standard inventory and a start date, since both are
	 * read to build the key.
	 */
	@Override
	public long getIdByCode(DefaultWearerInvPrice price) throws ServerArchipelException {
		// get the id which identifies the default wearer inventory price by its
		// key
		String[] fields = { "STANDARDINVENTORY_ID", "startdate" }; //$NON-NLS-1$ //$NON-NLS-2$
		Object[] values = {price.getStandardInventory().getID(), price.getStartDate()};
		return HelperService.getIDByCode("DEFAULTWEARERINVPRICE", "DEFAULTWEARERINV_ID", fields.length, fields, values); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only column 1 of the row is read; the passed IDs are ignored.
	 */
	@Override
	public void setFieldsFromResultSet(ResultSet rs, DefaultWearerInvPrice price, long customerID, long firstID, long secondID) throws SQLException {
		price.setStandardInventory(new StandardInventory(rs.getLong(1)));
	}

}
