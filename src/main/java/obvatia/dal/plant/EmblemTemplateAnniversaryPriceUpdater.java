/*
 * Supplies the emblem template price version of the IAnniversaryPriceUpdater hooks for
 * AnniversaryPriceUpdaterBasic: the emblem template anniversary query, the log message, a lookup
 * of an existing price by emblem template and start date, and a row mapping.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplatePrice;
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
public class EmblemTemplateAnniversaryPriceUpdater extends AnniversaryPriceUpdaterBasic<EmblemTemplatePrice> {


	@Override
	@PostConstruct
	public void postConstruct() {
		super.postConstruct();
		setPrice(new EmblemTemplatePrice());
	}



	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateEmblemTemplate(conn);
	}

	@Override
	public String getMessage() {
		return resPrice.getString("msgUpdPriceAnniversaryDate_53"); //$NON-NLS-1$
	}

	/**
	 * Both key values come from the price object, so the emblem template and start date must be
	 * set before the lookup.
	 */
	@Override
	public long getIdByCode(EmblemTemplatePrice price) throws ServerArchipelException {
		// get the id which identifies the emblem template price by its
		// key
		String[] fields = { "EMBLEMTEMPLATE_ID", "STARTDATE" }; //$NON-NLS-1$ //$NON-NLS-2$
		Object[] values = {price.getEmblemTemplate().getID(), price.getStartDate()};
		return HelperService.getIDByCode("EMBLEMTEMPLATEPRICE", "EMBLEMTEMPLATEPRICE_ID", fields.length, fields, values); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The emblem template is taken from secondID, not from a result set column, so the value
	 * passed as secondID decides which template the price belongs to.
	 */
	@Override
	public void setFieldsFromResultSet(ResultSet rs, EmblemTemplatePrice price, long customerID, long firstID, long secondID)  throws SQLException {
		price.setEmblemTemplate(new EmblemTemplate(secondID));
	}

}
