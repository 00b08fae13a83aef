/*
 * Receives a batch of purchase orders in one call by passing them to PackKLHCustomCaller together
 * with the current session's user profile ID and workstation code.
 */
package obvatia.bl.databasepackscaller;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.dal.AbsTransactional;
import obvatia.dal.database.PackKLHCustomCaller;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class DatabasePacksCallerMgr extends GenericManager implements IDatabasePacksCallerMgr {

	@Override
	public int quickReceivePO(List<Long> purchaseOrderList, long receiveDateLong) throws ServerArchipelException {
		// The arguments are reordered for the caller, with the receive date first, and its int
		// result is returned unchanged.
		return Main.getBean(PackKLHCustomCaller.class).quickReceivePurchaseOrders(receiveDateLong, purchaseOrderList,
						getSession().getSysUserProfile().getID(), getSession().getWorkstationCode());
	}

}
