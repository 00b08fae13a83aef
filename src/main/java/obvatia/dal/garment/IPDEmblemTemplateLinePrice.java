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
     * Updates both charged and unit price for one line at a given start date.
     */
    void updatePriceForEmblemTemplateLineandStartDate(double newPrice, double oldPRice, Date startDate, long emblemTemplateLineId) throws ServerArchipelException;
}
