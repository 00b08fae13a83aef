/*
 * Declares persistence for tax definitions: bulk store and load by state id, plus tax group
 * lookups for suppression and charging.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.bl.billing.TaxGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDTaxDefinition extends IPersistenceDelegate<TaxDefinition>
{
	/**
	 * Takes a raw List, so element types are not checked at compile time.
	 */
	public void storeAllTaxDefinitions(List taxDefinitions) throws ServerArchipelException;
	public List<TaxDefinition> loadAllTaxDefinitions(long statesID) throws ServerArchipelException;
	public List<TaxGroup> getTaxGroupsToSuppress(States stateCollection) throws ServerArchipelException;
	boolean isTaxCharged(long forTaxGroup, long overTaxGroup, int taxType) throws ServerArchipelException;
}
