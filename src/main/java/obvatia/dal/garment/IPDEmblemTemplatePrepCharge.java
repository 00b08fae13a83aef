/*
 * Declares prep charge persistence as an IPDPOChild delegate, plus a price lookup that takes an id
 * and a java.sql.Date and returns an IPOPrice.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplatePrepCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDEmblemTemplatePrepCharge extends IPDPOChild<EmblemTemplatePrepCharge> {

    public IPOPrice getActualPrice(long etID, java.sql.Date date) throws ServerArchipelException;

}
