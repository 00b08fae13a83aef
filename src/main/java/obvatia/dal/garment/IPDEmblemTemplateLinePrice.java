package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplateLinePrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for EmblemTemplateLinePrice.
 */
public interface IPDEmblemTemplateLinePrice extends IPersistenceDelegate<EmblemTemplateLinePrice> {
    /**
     * Changes the price of one line at a given start date from oldPRice to newPrice.
     */
    void updatePriceForEmblemTemplateLineandStartDate(double newPrice, double oldPRice, Date startDate, long emblemTemplateLineId) throws ServerArchipelException;
}
