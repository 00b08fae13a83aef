/*
 * Persistence delegate contract for EDI_I_CustPurchaseOrderLinePO that adds no operations to the
 * generic IPersistenceDelegate ones.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.EDI_I_CustPurchaseOrderLinePO;
import obvatia.dal.IPersistenceDelegate;

public interface IPDEDI_I_CustPurchaseOrderLinePO extends IPersistenceDelegate<EDI_I_CustPurchaseOrderLinePO> 
{
}
