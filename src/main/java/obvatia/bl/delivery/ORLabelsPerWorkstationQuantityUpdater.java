/*
 * Adjusts the stored label quantity per workstation for packing note lines, keyed by product, size
 * definition and finishing method, for the workstation of the current session.
 */
package obvatia.bl.delivery;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.ors.IPDOrLabelsPerWorkstation;
import obvatia.spring.IABSInjectable;
import obvatia.util.ExceptionHandler;

import java.sql.SQLException;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ORLabelsPerWorkstationQuantityUpdater implements IABSInjectable {

  private IPDOrLabelsPerWorkstation pdOrLabelsPerWorkstation;

  /**
   * An SQLException is only logged; because it ends the loop, lines after the failing one are left
   * unchanged.
   */
  public void tryUpdateQuantityForPNLines(List<PackingNoteLine> lines) {
    long workstationId = ServerSessionMgr.getCurrentSession().getWorkstationID();
    try {
      updateQuantityForLines(lines, workstationId);
    } catch (SQLException e) {
      ExceptionHandler.handleWithLogOnly(e, "");
    }
  }

  private void updateQuantityForLines(List<PackingNoteLine> lines, long workstationId) throws SQLException {
    for (PackingNoteLine pnl : lines) {
      int oldQuantity = pdOrLabelsPerWorkstation.getQuantityForWorkstationProduct(workstationId, pnl.getProduct().getID(),
          pnl.getSizeDefinition().getID(), pnl.getFinishingMethod().getID());
      // The outstanding amount counts as labels generated: with a stored 10, to-be-delivered 8 and
      // delivered 3, 5 is subtracted and 5 passed to the update; a stored 4, or a stored value
      // equal to the outstanding amount, deletes the record.
      int noOfLabelsGenetated = pnl.getToBeDeliveredAmount() - pnl.getDeliveredAmount();
      if (oldQuantity > noOfLabelsGenetated) {
        pdOrLabelsPerWorkstation.updateForPrintLabels(oldQuantity - noOfLabelsGenetated, workstationId, pnl.getProduct().getID(),
            pnl.getSizeDefinition().getID(), pnl.getFinishingMethod().getID());
      } else {
        pdOrLabelsPerWorkstation.deleteForPrintLabels(workstationId, pnl.getProduct().getID(), pnl.getSizeDefinition().getID(),
            pnl.getFinishingMethod().getID());
      }
    }
  }
}
