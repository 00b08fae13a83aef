/*
 * Supplies the default wearer price version of the IAnniversaryPriceUpdater hooks for
 * WearerFunctionAnniversaryPriceUpdaterBasic: the wearer function anniversary query, the log
 * message, a key lookup by wearer function and start date, and the mapping of a result row into a
 * WearerFunction.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.garment.DefaultWearerPrice;
import obvatia.bl.garment.WearerFunction;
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
public class DefaultWearerAnniversaryPriceUpdater extends WearerFunctionAnniversaryPriceUpdaterBasic<DefaultWearerPrice> {

	/**
	 * super.postConstruct runs first, then a fresh DefaultWearerPrice is installed as this
	 * instance's price object.
	 */
	@Override
	@PostConstruct
	public void postConstruct() {
		super.postConstruct();
		setPrice(new DefaultWearerPrice());
	}


	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateWearerFunction(conn);
	}

	@Override
	public String getMessage() {
		return resPrice.getString("msgUpdPriceAnniversaryDate_18"); //$NON-NLS-1$
	}

	@Override
	public long getIdByCode(DefaultWearerPrice price) throws ServerArchipelException {
		// get the id which identifies the default wearer price by its
		// key
		String[] fields = { "wearerfunction_id", "startdate" }; //$NON-NLS-1$ //$NON-NLS-2$
		Object[] values = {price.getWearerFunction().getID(), price.getStartDate()};
		return HelperService.getIDByCode("defaultwearerprice", "defaultwearerprice_id", fields.length, fields, values); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the wearer function from columns 1, 3 and 4 of the current row; column 2 and the
	 * customerID, firstID and secondID arguments are not used.
	 */
	@Override
	public void setFieldsFromResultSet(ResultSet rs, DefaultWearerPrice price, long customerID, long firstID, long secondID)  throws SQLException {
		WearerFunction wearerFunction = new WearerFunction();
		wearerFunction.setID(rs.getLong(1));
		wearerFunction.setCode(rs.getString(3));
		wearerFunction.setDescription(rs.getString(4));
		price.setWearerFunction(wearerFunction);
	}

}
