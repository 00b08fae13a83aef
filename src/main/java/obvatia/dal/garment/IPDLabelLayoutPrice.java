package obvatia.dal.garment;

import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.LabelLayoutPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for LabelLayoutPrice</i>
 * Persistence delegate for class LabelLayoutPrice
 */
public interface IPDLabelLayoutPrice extends IPDPOChild<LabelLayoutPrice> {
    /**
     * Returns the price in effect for the label layout on the given issue date, so callers pass
     * the date they are pricing for rather than assuming today.
     */
    IPOPrice getActualPrice(long labelLayoutID, Date issueDate) throws ServerArchipelException;
}
