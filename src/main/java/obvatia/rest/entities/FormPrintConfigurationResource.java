package obvatia.rest.entities;

import obvatia.bl.applicationaccess.FormPrintConfiguration;

/**
 * Print settings looked up per dialog; nothing here checks that the printer or report names exist.
 */
public class FormPrintConfigurationResource extends PersistentResource<FormPrintConfiguration>
{
   private String dialogCode;
   private String printerName;
   private String reportName;
   /**
    * Stored on its own; nothing here ties preview to the number of copies.
    */
   private boolean preview;
   /**
    * No lower bound is enforced, so 0 or negative copies pass through unchanged.
    */
   private int numberOfCopies;
   
   public FormPrintConfigurationResource() {
   }

   /**
    * Get Dialog Code
    */
   public String getDialogCode() {
      return dialogCode;
   }

   /**
    * Set Dialog code
    */
   public void setDialogCode(String dialogCode) {
      this.dialogCode = dialogCode;
   }

   /**
    * Get Printer Name
    */
   public String getPrinterName() {
      return printerName;
   }

   /**
    * Set Printer Name
    */
   public void setPrinterName(String printerName) {
      this.printerName = printerName;
   }

   /**
    * Get Report Name
    */
   public String getReportName() {
      return reportName;
   }

   /**
    * Set Report Name
    */
   public void setReportName(String reportName) {
      this.reportName = reportName;
   }

   /**
    * Get Flag Preview
    */
   public boolean isPreview() {
      return preview;
   }

   /**
    * Set Flag Preview
    */
   public void setPreview(boolean preview) {
      this.preview = preview;
   }

   /**
    * Get Number of Copies
    */
   public int getNumberOfCopies() {
      return numberOfCopies;
   }

   /**
    * Set Number of Copies
    */
   public void setNumberOfCopies(int numberOfCopies) {
      this.numberOfCopies = numberOfCopies;
   }
   
}
