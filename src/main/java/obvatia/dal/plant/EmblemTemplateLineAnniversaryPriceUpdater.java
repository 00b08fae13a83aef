/*
 * Supplies the emblem template line price version of the IAnniversaryPriceUpdater hooks for
 * AnniversaryPriceUpdaterBasic: the emblem template line anniversary query, the log message, a
 * lookup of an existing price by line and start date, and a row mapping.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmblemTemplateLinePrice;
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
public class EmblemTemplateLineAnniversaryPriceUpdater extends AnniversaryPriceUpdaterBasic<EmblemTemplateLinePrice> {

	/**
	 * Parent setup runs before a fresh EmblemTemplateLinePrice is installed as this instance's
	 * price object.
	 */
	@Override
	@PostConstruct
	public void postConstruct() {
		super.postConstruct();
		setPrice(new EmblemTemplateLinePrice());
	}

	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateEmblemTemplateLine(conn);
	}

	@Override
	public String getMessage() {
		return resPrice.getString("msgUpdPriceAnniversaryDate_58"); //$NON-NLS-1$
	}

	/**
	 * Needs the line and start date already set on the price, since both form the lookup key.
	 */
	@Override
	public long getIdByCode(EmblemTemplateLinePrice price) throws ServerArchipelException {
		// get the id which identifies the emblem template line price by its
		// key
		String[] fields = { "EMBLEMTEMPLATELINE_ID", "STARTDATE" }; //$NON-NLS-1$ //$NON-NLS-2$
		Object[] values = {price.getEmblemTemplateLine().getID(), price.getStartDate()};
		return HelperService.getIDByCode("EMBLEMTEMPLATELINEPRICE", "EMBLEMTEMPLATELINEPRICE_ID", fields.length, fields, values); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * As in the emblem template updater, the line comes from secondID rather than from a column of
	 * the row.
	 */
	@Override
	public void setFieldsFromResultSet(ResultSet rs, EmblemTemplateLinePrice price, long customerID, long firstID, long secondID) throws SQLException {
		price.setEmblemTemplateLine(new EmblemTemplateLine(secondID));
	}

}
