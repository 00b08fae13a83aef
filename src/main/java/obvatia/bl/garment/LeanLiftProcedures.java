package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.product.ProductSize;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.product.IPDProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value="prototype")
public class LeanLiftProcedures implements ILeanLiftProcedures, MethodObject
{
   public static byte EXPORT_OK                = 0;

   private ABSResourceBundle res               = ABSResourceBundle.getBundle("ServerMessages_Res");
   /**
    * The session is captured when the object is built. The prototype scope gives each bean
    * instance the session that was current at that time.
    */
   private Session session = ServerSessionMgr.getCurrentSession();

   private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
   private IPDProduct pdProduct;
   private IPDWorkOrder pdWorkOrder;
   
   /**
    * The setting is read for the plant of the current session's business unit. Shuttle and
    * non-shuttle exports use separate directory settings.
    */
   protected String getExportDirectory(boolean hasKARDEXSHUTTLE) throws Exception
   {
      if (hasKARDEXSHUTTLE)
         return systemSettingsAndModulesMgr.getStringSettingValue(session.getCurrentBusinessUnit().getPlant(), "EXPDIRSTOCKHANDLING");
      else
         return systemSettingsAndModulesMgr.getStringSettingValue(session.getCurrentBusinessUnit().getPlant(), "EXPDIRLEANLIFT");
   }

   private String getExportedProductFileName(boolean hasKARDEXSHUTTLE) 
   {
      if (hasKARDEXSHUTTLE)
         return "PRODUCT.EXP";
      else 
         return "LEANLIFT.EXP";
   }

   /**
    * Used to exports all the products for the LeanLift - only size level
    *
    * @throws obvatia.exceptions.ServerArchipelException
    *
    */
   public void exportProducts(boolean hasKARDEXSHUTTLE) throws ServerArchipelException
   {
      boolean printedOK = false;
      FileOutputStream fos = null;
      OutputStreamWriter osw = null;
      String msgFile = "";
      try
      {
         // msgFile holds the message for the step in progress, so a FileNotFoundException reports
         // whether the directory check or the file creation failed.
         msgFile = res.getString("msgExpDirNotValid");
         String directory = getExportDirectory(hasKARDEXSHUTTLE); //checks that the directory exists
         ABSFileUtils.checkFolderExists(directory);
         msgFile = res.getString("msgExpFileNotCreated");
         // The file is truncated, not appended, so each product export replaces the previous one.
         File file = new File(directory, getExportedProductFileName(hasKARDEXSHUTTLE)); //checks that the filename is not null
         fos = new FileOutputStream(file.getAbsolutePath(), false);
         osw = new OutputStreamWriter(fos);
         ArrayList productSizes = getAllProductsToExport();
         // The output file has already been created and truncated at this point. An empty product
         // list therefore leaves an empty file behind, and the handler reports the message.
         if (productSizes == null || productSizes.isEmpty())
         {
            throw new Exception(res.getString("msgNoProductsToExp"));
         }
         Iterator it = productSizes.iterator();
         while (it.hasNext())
         {
            ProductSize productSize = (ProductSize) it.next();
            osw.write(getLineToExport(productSize));
            // Flushing after each line means that, on a later failure, the lines already written
            // stay in the file.
            osw.flush();
         }
         printedOK = true;
      }
      catch (FileNotFoundException fnfe)
      {
         ExceptionHandlerServer.handle(fnfe, msgFile);
      }
      catch (Exception ex)
      {
         ExceptionHandlerServer.handle(ex, res.getString("msgFailedtoExport"));
      }
      finally
      {
         try
         {
            if (osw != null)
            {
               osw.close();
            }
            if (fos != null)
            {
               fos.close();
            }
         }
         catch (Exception ex)
         {
            ExceptionHandlerServer.handle(ex, res.getString("msgFailedToCloseE"));
         }
      }
   }

   /**
    * Used to retrieve all the products to export for the LeanLift
    *
    * @return the list of products
    * @throws java.lang.Exception
    */
   protected ArrayList getAllProductsToExport() throws Exception
   {
      // The criteria select products that are active, record passive stock and have volume units
      // compared against 0. The numeric arguments are passed as they stand.
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("active", 1, "Y", 9);
      sc.addCondition("recordPassiveStock", 1, "Y", 9);
      sc.addCondition("volumeUnits", 3, Long.valueOf(0L), 9);
      return pdProduct.getCollectionToExportForLeanLift(sc);
   }

   /**
    * Used to format the information in a record for a product size
    *
    * @param productSize the product size object
    * @return the formatted record line
    */
   protected String getLineToExport(ProductSize productSize)
   {
      // The record has fixed widths: code 6, description 30, volume units 3, size code 3, ending
      // in CRLF, for 44 characters per line.
      return ABSStringUtils.getFixLengthString(productSize.getProduct().getLegacyProductCode(), 6)
            + ABSStringUtils.getFixLengthString(productSize.getProduct().getStrDescription(), 30)
            + ABSStringUtils.getFixLengthLong(productSize.getProduct().getVolumeUnits(), 3, true)
            + ABSStringUtils.getFixLengthString(productSize.getLegacySizeCode(), 3) + "\r\n";
   }

   /**
    *Used to export the workorders flowing out or the LeanLift
    * 
    * @param poWO the filter of the workorders
    * @param hasKARDEXSHUTTLE
    * @return status of the export
    * @throws Exception
    */
   protected byte exportGarmentPickList(long[] poWO, boolean hasKARDEXSHUTTLE) throws Exception
   {
      //checks performed before export
      boolean fExists = false;
      File exportDirLeanLift;
      FileOutputStream fos = null;
      OutputStreamWriter osw = null;

      ///first checks
      try
      {
         exportDirLeanLift = new File(getExportDirectory(hasKARDEXSHUTTLE));
      }
      catch (Exception e)
      {
         return 1;
      }

      File fExp = null;
      try
      {
         if (!exportDirLeanLift.exists())
            exportDirLeanLift.mkdirs();
         // The directory is created here if missing, unlike exportProducts, which only checks that
         // it exists. Any failure up to the file handle returns status 1.
         fExp = new File(exportDirLeanLift, getExportedGarmentFileName(hasKARDEXSHUTTLE));
      }
      catch (Exception e)
      {
         return 1;
      }

      fExists = fExp.exists();
      // A file that exists but cannot be written stops the export only for the shuttle. Otherwise
      // the open below fails and returns status 2.
      if (fExists && !fExp.canWrite())
      {
         //File already exists and it is locked...
         if (hasKARDEXSHUTTLE)
            throw new Exception(res.getString("file") + " " + getExportedGarmentFileName(hasKARDEXSHUTTLE) + " " + res.getString("msgLocked"));
      }

      //first open file
      try
      {
         // The file is opened in append mode, so each call adds its rows after any rows already in
         // the file.
         fos = new FileOutputStream(fExp.toString(), true);  //always appends to an existing file
         osw = new OutputStreamWriter(fos);
      }
      catch (Exception e)
      {
         return 2;
      }

      try
      {
         ArrayList lst = pdWorkOrder.getCollectionForLeanliftExport(poWO);
         if (lst == null) return 11;
         Iterator it = lst.iterator();
         WorkOrder wo;
         while (it.hasNext())
         {
            wo = (WorkOrder) it.next();
            osw.write(formatString(wo.getCustomer().getLegacyCustomerNumber(), 6, true, ' '));
            osw.write(formatString(wo.getDepartment().getLegacyDepartmentCode(), 3, true, ' '));
            osw.write(formatString(String.valueOf(wo.getWearerEmployment().getID()), 6, true, ' '));
            String won = String.valueOf(wo.getWorkOrderNumber());
            // Only the last six digits of the work order number are kept, zero-padded on the left.
            // For example, 12345678 gives "345678" and 42 gives "000042".
            osw.write(formatString(won.substring(Math.max(0, won.length()-6)), 6, true, '0'));
            osw.write("J");
            osw.write(formatString(wo.getLineNumber(), 6));
            osw.write(formatString(wo.getRemark(), 30));
            osw.write(formatString(wo.getWebUserName(), 3));
            osw.write(formatString(wo.isReplacement() ? "N" : "G", 1));
            osw.write(formatString(String.valueOf(wo.getDeliverFrom()), 6, true, '0'));
            osw.write(formatString(wo.getCustomer().getLegalName(), 24, true, ' '));
            // Shuttle records carry two extra fields: an 80-character wearer remark and the fixed
            // value " 4".
            if (hasKARDEXSHUTTLE)
            {
               osw.write(formatString(wo.getWearerEmployment().getWearer().getRemark(), 80, true, ' '));
               osw.write(formatString(" 4", 2, true, ' '));
            }
            osw.write("\r\n");
         }
      }
      catch (IOException e)
      {
         ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
         return 3;
      }
      finally
      {
         try
         {
            if (osw != null)
            {
               osw.close();
            }
            if (fos != null)
            {
               fos.close();
            }
         }
         catch (IOException e)
         {
            ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
            return 3;
         }
      }
      // Status 10 means a new file was written and 11 means rows were appended to an existing
      // file. A null list from the query also gives 11, although nothing was written.
      return (byte) (fExists ? 11 : 10);
   }

   /**
    * Used to gen the name of the exported file (for garment pick)
    *
    * @return the exported garment file name
    */
   private String getExportedGarmentFileName(boolean hasKARDEXSHUTTLE)
   {
      if (hasKARDEXSHUTTLE)
      {
         return "SHUTTLE.exp"; //DO NOT CHANGE IT (THIS IS A STANDARD INTERFACE)
      } else
      {
         return "LEANPICK.ORG";//DO NOT CHANGE IT (THIS IS A STANDARD INTERFACE)
      }
   }

   /**
    * Used to return a formated string
    *
    * @param str the string to format
    * @param strLen the length of the formated string
    * @param rightAlign is this field right aligned?
    * @param filler the filler character
    * @return the formatted string
    */
   private String formatString(String str, int strLen, boolean rightAlign, char filler)
   {
      String hlp = str;
      if (hlp == null)
         hlp = "";
      // Over-long values are cut to strLen before trimming. Null becomes an empty field made
      // entirely of filler, so every field keeps its exact width.
      if (hlp.length() > strLen)
         hlp = hlp.substring(0, strLen);
      if (rightAlign)
         hlp = ABSStringUtils.LeftPad(hlp.trim(), strLen, filler);
      else
         hlp = ABSStringUtils.rightPad(hlp.trim(), strLen,filler);
      return hlp;
   }

   /**
    * Left aligned, space filled variant
    *
    * @param str the string to format
    * @param strLen the length of the formated string
    * @return the formatted string
    */
   private String formatString(String str, int strLen)
   {
      return formatString(str, strLen, false, ' ');
   }

   private String formatString(String str, int strLen, char filler)
   {
      return formatString(str, strLen, false, filler);
   }

}
