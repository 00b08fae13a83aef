/*
 * Declares price lookups keyed by wearer inventory ID, extending IPDPOChild<WearerInvPrice>. Its
 * shape matches IPDWearerEmpPrice, which is keyed by employment ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.IPOPrice;
import obvatia.bl.garment.WearerInvPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDWearerInvPrice extends IPDPOChild<WearerInvPrice>
{
    /**
     * This overload takes no date, so the date it prices for is left to the implementation.
     */
    public IPOPrice getActualPrice(long wearerInventoryID) throws ServerArchipelException;

    public IPOPrice getActualPrice(long wearerInventoryID, Date date) throws ServerArchipelException;

    public WearerInvPrice getWearerInvPrice(long wearerInventoryID, Date date) throws ServerArchipelException;
}
