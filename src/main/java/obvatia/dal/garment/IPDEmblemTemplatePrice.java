package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplatePrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for EmblemTemplatePrice.
 */
public interface IPDEmblemTemplatePrice extends IPersistenceDelegate<EmblemTemplatePrice> {
    /**
     * Changes the price of a template at a given start date from oldPrice to newPrice.
     */
    void updatePriceForEmblemTemplateandStartDate(double newPrice, double oldPrice, Date startDate, long emblemTemplateId) throws ServerArchipelException;
}
