/*
 * Adds route controls, a customer-number range, chain and master-account ids, a business unit, a
 * sort type and four boolean switches to the fields inherited from
 * InvoiceParametersForGlobalUseDTO. The class only stores values: each getter returns what its
 * setter last received, and nothing checks one field against another. Unset numbers read as 0,
 * unset booleans as false and unset references as null.
 */
package obvatia.bl.invgen;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;

import java.util.ArrayList;

public class InvoiceParametersForDirectDTO extends InvoiceParametersForGlobalUseDTO{

  private ArrayList<RouteControl> routeControls;
  /**
   * Any int is accepted unchanged, with no range check.
   */
  private int sorttype;
  private boolean invoices;
  private boolean soiltickets;
  private boolean routelist;
  private boolean exportsoilticket;
  private BusinessUnit invoiceBU;
  /**
   * Nothing keeps minCustomerNo at or below maxCustomerNo, and both are 0 on a fresh object.
   */
  private long minCustomerNo;
  private long maxCustomerNo;
  /**
   * chainID and masterAccountID are plain longs with no validation, and they read as 0 until set.
   */
  private long chainID;
  private long masterAccountID;
  
  public ArrayList<RouteControl> getRouteControls() {
    return routeControls;
  }
  public void setRouteControls(ArrayList<RouteControl> routeControls) {
    this.routeControls = routeControls;
  }
  public int getSorttype() {
    return sorttype;
  }
  public void setSorttype(int sorttype) {
    this.sorttype = sorttype;
  }
  public boolean isInvoices() {
    return invoices;
  }
  public void setInvoices(boolean invoices) {
    this.invoices = invoices;
  }
  public boolean isSoiltickets() {
    return soiltickets;
  }
  public void setSoiltickets(boolean soiltickets) {
    this.soiltickets = soiltickets;
  }
  public boolean isRoutelist() {
    return routelist;
  }
  public void setRoutelist(boolean routelist) {
    this.routelist = routelist;
  }
  public boolean isExportsoilticket() {
    return exportsoilticket;
  }
  public void setExportsoilticket(boolean exportsoilticket) {
    this.exportsoilticket = exportsoilticket;
  }
  public BusinessUnit getInvoiceBU() {
    return invoiceBU;
  }
  public void setInvoiceBU(BusinessUnit invoiceBU) {
    this.invoiceBU = invoiceBU;
  }
  public long getMinCustomerNo() {
    return minCustomerNo;
  }
  public void setMinCustomerNo(long minCustomerNo) {
    this.minCustomerNo = minCustomerNo;
  }
  public long getMaxCustomerNo() {
    return maxCustomerNo;
  }
  public void setMaxCustomerNo(long maxCustomerNo) {
    this.maxCustomerNo = maxCustomerNo;
  }
  public long getChainID() {
    return chainID;
  }
  public void setChainID(long chainID) {
    this.chainID = chainID;
  }
  public long getMasterAccountID() {
    return masterAccountID;
  }
  public void setMasterAccountID(long masterAccountID) {
    this.masterAccountID = masterAccountID;
  }
  
  
  
  

}
