/*
 * Persistence delegate for legal entities, with an existence check, a bulk load over a map of ids
 * to LegalEntity objects, and a code lookup by business unit id.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.LegalEntity;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

public interface IPDLegalEntity extends IPersistenceDelegate<LegalEntity>
{
  public boolean existsLegalEntity() throws ServerArchipelException;
  public void loadInfoMultiple(Map<Long, LegalEntity> legalEntitiesMap) throws ServerArchipelException;
  public String getLegalEntityCodeForBusinessUnit(long businessUnitId) throws ServerArchipelException;
}
