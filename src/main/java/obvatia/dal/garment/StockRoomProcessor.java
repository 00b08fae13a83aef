/*
 * Fills a stock room table from the sticker IDs returned for isNew, one entry at a time. Each
 * entry goes through runThroughProxy(this) so that innerFillTable runs with its AbsTransactional
 * settings, which ask for a new transaction per entry with commit. getPRGenLockingWorkstation
 * reads a locking workstation in its own new transaction too.
 */
package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class StockRoomProcessor implements MethodObject {

  private IPDStockRoom pdStockRoom;
  
  public void fillTable(boolean isNew, long stockRoomID) throws ServerArchipelException{
      ArrayList<Long> printingReceptionStickers = pdStockRoom.getStockRoomPrintingStickers(isNew);
      for(int i=0; i<printingReceptionStickers.size(); i++){
        runThroughProxy(this).innerFillTable(stockRoomID, printingReceptionStickers, i);
      }
  }
 
//<editor-fold defaultstate="collapsed" desc="stockRoomProcessing">
  @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
  public void innerFillTable(long stockRoomID, ArrayList<Long> printingReceptionStickers, int i) throws ServerArchipelException {
    // Receives the whole list plus an index and handles only entry i, so each call covers exactly
    // one sticker.
    pdStockRoom.fillTable(printingReceptionStickers.get(i), stockRoomID);
  }
  
  /**
   * This read also runs with REQUIRES_NEW and doCommit, separate from any transaction the caller
   * holds.
   */
  @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
  public Workstation getPRGenLockingWorkstation(long stockRoomID, long workstationID) throws ServerArchipelException{
      return pdStockRoom.getPRGenLockingWorkstation(stockRoomID, workstationID);
  }
  
//</editor-fold>
}
