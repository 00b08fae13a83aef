/*
 * Holds an invoice date, a business unit, a tab number, a debtor id, a caller-supplied string, a
 * single-invoice flag and a list of packing notes, on top of the fields inherited from
 * InvoiceParametersForGlobalUseDTO. Each getter returns exactly what its setter stored, with no
 * checks or defaults.
 */
package obvatia.bl.invgen;

import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;

import java.sql.Date;
import java.util.ArrayList;

public class InvoiceParametersForDirectInvoiceEUDTO extends InvoiceParametersForGlobalUseDTO {

  private Date invoiceDate;
  private BusinessUnit invoiceBU;
  private int tabNr;
  private long debtorID;
  /**
   * A free-form string with no validation, null until set.
   */
  private String calledFromDialog;
  private boolean oneInvoiceForAll;

  private ArrayList<PackingNote> deliveryNotes;
  
  public ArrayList<PackingNote> getDeliveryNotes() {
    return deliveryNotes;
  }

  public void setDeliveryNotes(ArrayList<PackingNote> deliveryNotes) {
    this.deliveryNotes = deliveryNotes;
  }

  public int getTabNr() {
    return tabNr;
  }

  public void setTabNr(int tabNr) {
    this.tabNr = tabNr;
  }

  public long getDebtorID() {
    return debtorID;
  }

  public void setDebtorID(long debtorID) {
    this.debtorID = debtorID;
  }

  public String getCalledFromDialog() {
    return calledFromDialog;
  }

  public void setCalledFromDialog(String calledFromDialog) {
    this.calledFromDialog = calledFromDialog;
  }

  public boolean isOneInvoiceForAll() {
    return oneInvoiceForAll;
  }

  public void setOneInvoiceForAll(boolean oneInvoiceForAll) {
    this.oneInvoiceForAll = oneInvoiceForAll;
  }

  @Override
  public Date getInvoiceDate() {
    return invoiceDate;
  }

  /**
   * Writes only this class's invoiceDate field, leaving anything the inherited setter would store
   * untouched.
   */
  @Override
  public void setInvoiceDate(Date invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public BusinessUnit getInvoiceBU() {
    return invoiceBU;
  }

  public void setInvoiceBU(BusinessUnit invoiceBU) {
    this.invoiceBU = invoiceBU;
  }
  
  

}
