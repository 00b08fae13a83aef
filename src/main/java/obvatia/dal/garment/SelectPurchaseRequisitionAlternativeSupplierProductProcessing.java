/*
 * Switches a purchase requisition to the supplier product size with the given ID. It sets the new
 * size, lets SelectPurchaseRequisitionAlternativeSupplierProcessing fill in its details, stores
 * the requisition, and then writes the same size ID to the related back-order execution WOL and
 * WOLE records, found by requisition ID.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class SelectPurchaseRequisitionAlternativeSupplierProductProcessing implements MethodObject {

  private IPDPurchaseRequisition pdPurchaseRequisition;
  private IPDBackOrderExecutionWOL pdBackOrderExecutionWOL;
  private IPDBackOrderExecutionWOLE pdBackOrderExecutionWOLE;

  public void selectPurchaseRequisitionAlternativeSupplierProduct(PurchaseRequisition purchaseRequisition, long aggSupplierProductSizeID) throws ServerArchipelException {
    purchaseRequisition.setAggSupplierProductSize(new AggSupplierProductSize(aggSupplierProductSizeID));
    SelectPurchaseRequisitionAlternativeSupplierProcessing selectPREQAlternativeSupplierProcessing = Main.getBean(SelectPurchaseRequisitionAlternativeSupplierProcessing.class);
    // The size details are filled in before store, so the stored requisition carries them.
    selectPREQAlternativeSupplierProcessing.fillSuplierProductSizeInfo(purchaseRequisition);
    pdPurchaseRequisition.store(purchaseRequisition);
    pdBackOrderExecutionWOL.updateBOEWOLSupplierProductSize(purchaseRequisition.getID(), aggSupplierProductSizeID);
    pdBackOrderExecutionWOLE.updateBOEWOLESupplierProductSize(purchaseRequisition.getID(), aggSupplierProductSizeID);
  }

}
