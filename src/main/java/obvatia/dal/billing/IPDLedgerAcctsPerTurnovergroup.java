package obvatia.dal.billing;

import obvatia.bl.billing.LedgerAcctsPerTurnovergroup;
import obvatia.bl.billing.SpecificLedgerAccountLink;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Child delegate for ledger accounts per turnover group, including specific links narrowed by
 * country, market segment and turnover group.
 */
public interface IPDLedgerAcctsPerTurnovergroup extends IPDPOChild<LedgerAcctsPerTurnovergroup>
{
  public List<SpecificLedgerAccountLink> loadAllSpecific(long countryID, long marketSegmentID, long turnoverGroupID) throws ServerArchipelException;
  /**
   * Stores the whole list of specific links passed in.
   */
  public void storeAllSpecific(List<SpecificLedgerAccountLink> collection) throws ServerArchipelException;
  
}
