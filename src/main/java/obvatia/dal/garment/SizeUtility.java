/*
 * Works out which size definitions apply to a product size. The list holds the requested size
 * first, then its alternative sizes and the product's standard size when alternatives are both
 * asked for and allowed, and the unfinished size only when no standard size was found.
 * determineSizes keeps the results in fields that callers read through the getters afterwards.
 * Each call replaces the results of the previous one.
 */
package obvatia.dal.garment;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.product.AlternativeSizeDefinition;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.product.IPDAlternativeSizeDefinition;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductSize;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class SizeUtility implements MethodObject {
  
  private ArrayList<SizeDefinition> sizes;
  private ProductSize standardSize;
  private SizeDefinition unfinishedSize;

  IPDSizeDefinition pdSizeDefinition;
  IPDProductSize pdProductSize;
  IPDAlternativeSizeDefinition pdAlternativeSizeDefinition;
  IPDProduct pdProduct;

  /**
   * The session is taken once, when the instance is created, and its current business unit gives
   * the plant used for settings.
   */
  Session session = ServerSessionMgr.getCurrentSession();

  private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

  public void determineSizes(long productID, long sizeID, boolean loadAlternativeSizes) throws ServerArchipelException{
    // Alternatives load only if both the loadAlternativeSizes argument and the
    // ALLOWALTERNATIVESIZES plant setting are true.
    boolean allowAlternativeSizes = systemSettingsAndModulesMgr.getBooleanSettingValue(session.getCurrentBusinessUnit().getPlant(), "ALLOWALTERNATIVESIZES");
    SizeDefinition size = new SizeDefinition(sizeID);
    pdSizeDefinition.loadInfo(size);
    sizes = new ArrayList<>();
    sizes.add(size);
    // Reset so a result from an earlier call does not carry over when no standard or unfinished
    // size is found now.
    standardSize = null;
    unfinishedSize = null;
    if (loadAlternativeSizes && allowAlternativeSizes) {
      loadAlternativeSizes(productID, size,sizes);
      standardSize = pdProductSize.getStandardSizeForProductSize(productID, size.getID());
      if (standardSize != null) {
        sizes.add(standardSize);
      }
    }
    // Looks up the PRODUCTSIZE row of this product for the unfinished size definition. If that
    // lookup finds no row, it ends in ExhaustedResultSetException and unfinishedSize stays null.
    if (size.getUnfinishedSizeDefinition() != null) {
      try {
        long id = HelperService.getIDByCode("PRODUCTSIZE", "SIZEDEFINITION_ID", "PRODUCT_ID", productID, "SIZEDEFINITION_ID", size.getUnfinishedSizeDefinition().getID());
        unfinishedSize = new SizeDefinition(id);
        // unfinishedSize is kept in the field either way, but it joins the list only without a
        // standard size. Example: requested S, alternatives A and B, standard P gives [S, A, B,
        // P]; with no P but unfinished U it gives [S, A, B, U].
        if (standardSize ==  null){
          sizes.add(unfinishedSize);
        }
      } catch (ExhaustedResultSetException ex) {
        // no product size for the unfinished size definition
      }
    }
  }

  public ArrayList<SizeDefinition> getSizes() {
    return sizes;
  }

  public void setSizes(ArrayList<SizeDefinition> sizes) {
    this.sizes = sizes;
  }

  public ProductSize getStandardSize() {
    return standardSize;
  }

  public void setStandardSize(ProductSize standardSize) {
    this.standardSize = standardSize;
  }

  public SizeDefinition getUnfinishedSize() {
    return unfinishedSize;
  }

  public void setUnfinishedSize(SizeDefinition unfinishedSize) {
    this.unfinishedSize = unfinishedSize;
  }
  
//<editor-fold defaultstate="collapsed" desc="loadAlternativeSizes">
  private void loadAlternativeSizes(long productID, SizeDefinition size, ArrayList sizes) throws ServerArchipelException {
    // Only products with alternative size reservation get alternatives. The loaded definitions are
    // also stored on size, and each one's alternative size definition is appended in load order; a
    // null load adds nothing.
    if (pdProduct.isAlternativeSizeReservation(productID)) {
      size.setAllAlternativeSizeDef(pdAlternativeSizeDefinition.loadAll(size.getID()));
      if (size.getAllAlternativeSizeDef() != null) {
        ArrayList alternativeSizes = new ArrayList() ;
        Iterator itAltSizes = size.getAllAlternativeSizeDef().iterator();
        while (itAltSizes.hasNext()) {
          alternativeSizes.add(((AlternativeSizeDefinition) itAltSizes.next()).getAlternativesizedefinition());
        }
        sizes.addAll(alternativeSizes);
      }
    }
  }
//</editor-fold>
}
