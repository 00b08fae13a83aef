package obvatia.dal.customer;

import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Delegate for ResidualValueScheme, with hooks that run after persistence.
 */
public interface IPDResidualValueScheme extends
                                            IPersistenceDelegate<ResidualValueScheme>
{
	/**
	 * Called after the scheme has been created, so the work can depend on the stored row.
	 */
	public void actionsAfterCreatePO(ResidualValueScheme po)
		throws ServerArchipelException;

	public void actionsAfterStorePO(ResidualValueScheme po)
		throws ServerArchipelException;
        
    /**
     * The schemes that the product list of the customer customer_ID refers to.
     */
    public ArrayList getCollectionForReportResidualPoolItems(SelectionCriteria selectionCriteria, long customer_ID)
        throws ServerArchipelException; 
        
    /**
     * Looks up the scheme ID of the unique item ui.
     */
    public long getResidualValueSchemeID(UniqueItem ui)
        throws ServerArchipelException;
}
