/*
 * Recalculates the standard, virtual and variation quantities per truck, product and size for a
 * list of route control IDs, and writes a timestamped text report. Each message goes through
 * showMessage, which updates the progress listener and appends a line to the log. For each route,
 * recalculateTruckLoad finds the truck and its stock room location and skips the route if either
 * is missing. Otherwise it reads the reload totals, asks for the current truck stock, and creates
 * or updates the matching TruckReload record. One commit covers all routes at the end. Prototype
 * scope gives each lookup a fresh instance for the per-run fields res, logProcessing and session.
 */
package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.delivery.IPDTruckReload;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class RecalculateTruckLoad implements MethodObject {
	private ABSResourceBundle res;
	private static final String LOG_DIRECTORY = "RECALCULATETRUCKRELOAD";
	private static final String PROCESSING_FILE_NAME = "TruckReload";
	private static final String SP = " ";
	private static final String NEWLINE = "\r\n";
	private static final String COLUMN = ":";
	private static final String COMMA = ",";
	/**
	 * Produces the file-name suffix: date, underscore, hour, a literal h, then minutes. Two runs
	 * started in the same minute get the same log file name.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
	private final SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private FileWriter logProcessing = null;
	/**
	 * Captured when the bean is created, so the user ID, locale and endProcess session all come
	 * from the creating thread's session.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();
	
	private IPDTruckReload pdTruckReload;
	private IPDRouteControl pdRouteControl;
	
	/**
	 * Uses the configured log folder's RECALCULATETRUCKRELOAD subfolder, or a relative folder of
	 * that name when no log folder is set. The folder is created before the File is returned.
	 */
	private File createLogFile(String fileName) {
		Calendar cal = ABSCalendar.getInstance();
		fileName = fileName + sdf.format(cal.getTime()) + ".log";
		String folder = null;
		if (ABSFolders.getInstance().getLogFolder().length() > 0) {
			folder = ABSFolders.getInstance().getLogFolder()
					+ File.separatorChar + LOG_DIRECTORY;
		} else {
			folder = LOG_DIRECTORY;
		}
		HelperTools.makeFolder(folder);
		return new File(folder, fileName);
	}

	/**
	 * The error flag chooses between setErrorMessage and setMessage. A log write failure is only
	 * reported, so a broken log file does not stop the run.
	 */
	private void showMessage(ProxyCallbackProgressListener proxyPL,
			FileWriter fw, String message, boolean error) {
		try {
			if (error) {
				proxyPL.setErrorMessage(message);
			} else {
				proxyPL.setMessage(message);
			}
			addToLog(fw, message);
		} catch (IOException ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Cannot_write_into_log"));
		}
	}

	private void addToLog(FileWriter fw, String message) throws IOException {
		fw.write(message + NEWLINE);
	}

	private void closeLog(FileWriter logProcessing) {
		try {
			if (logProcessing != null) {
				logProcessing.close();
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Cannot_close_log_file"));
		}
	}
	
	/**
	 * Every element of routes must be a Long, because each one is cast at the main loop. Failures
	 * before the try, such as creating the log file, reach the caller and skip startProcess and
	 * endProcess.
	 */
	public void recalculateTruckLoad(ProxyCallbackProgressListener proxyPL, ArrayList routes) throws Exception{
		long sysUserID = session.getSysUserProfile().getID();
		Timestamp today = new Timestamp(System.currentTimeMillis());
		// res must be loaded before the first showMessage, because that method's IOException
		// handler reads from it.
		res = ABSResourceBundle.getBundle("TruckLoad_Res", session.getLocale());
	    logProcessing = new FileEncodingWriter(createLogFile(PROCESSING_FILE_NAME));
	    try{
	    	proxyPL.startProcess();
	    	String msg = res.getString("msgRecalculateTruckLoad");
	    	showMessage(proxyPL, logProcessing, msg, false);
			showMessage(proxyPL, logProcessing, "", false);
			msg = res.getString("msgSPDateTime") + SP + COLUMN + SP + sdf2.format(ABSCalendar.getInstance().getTime());
			showMessage(proxyPL, logProcessing, msg, false);
			msg = res.getString(" proxyPL_Message1") + SP + COLUMN + SP + session.getSysUserProfile().getName();
			showMessage(proxyPL, logProcessing, msg, false);
			showMessage(proxyPL, logProcessing, "", false);
			msg = res.getString("msgRoutes");
			showMessage(proxyPL, logProcessing, msg, false);
			msg = "";
			// show just 10 route numbers per line
			proxyPL.setNoOfUnitsBar(routes.size());
			for (int i=0; i<routes.size(); i++) {
				// Flushes before entries 10, 20 and so on; 23 routes give lines of 10, 10 and 3
				// padded entries.
				if (i != 0 && i % 10 == 0) {
					showMessage(proxyPL, logProcessing, msg, false);
					msg = "";
				}
				msg += ABSStringUtils.rightPad(String.valueOf(routes.get(i)),10,' ') + COMMA ;
			}
			if (msg.length() > 0) {
				// Only the last line loses its trailing comma; the lines flushed earlier keep
				// theirs.
				msg = msg.substring(0,msg.length() - 1);
			}
			showMessage(proxyPL, logProcessing, msg, false);
			showMessage(proxyPL, logProcessing, "", false);
			// Becomes true once any route returns a totals row; otherwise msgNoRec is written
			// after the commit.
			boolean recordExists = false;
			Iterator it = routes.iterator();
			while (it.hasNext()){
				long routeControlID = ((Long)it.next()).longValue();
				// A route without a truck, or with a truck that has no stock room location, only
				// gets a report line. Its records are not recalculated and its ROUTECONTROL flag
				// is not set.
				boolean update = true;										
				Truck truck = pdTruckReload.getTruckStdLocationPerRouteControl(routeControlID);
				if (truck == null){
					msg = ABSStringUtils.rightPad(""+routeControlID, 10, ' ') + COLUMN + res.getString("msgNoTruck");
					showMessage(proxyPL, logProcessing, msg, false);
					update = false;
				}
				if (truck != null && truck.getStockRoomLocation() == null){
					msg = ABSStringUtils.rightPad(""+routeControlID, 10, ' ') + COLUMN + res.getString("msgTruck")+SP+COLUMN+SP+ truck.getCode()+SP+SP+ res.getString("msgNoLocation");
					showMessage(proxyPL, logProcessing, msg, false);
					update = false;
				}									
				
				if (update){
				ArrayList rtc = pdTruckReload.getSelectedRouteControl(routeControlID);
				VReloadTotals vrt = null;
				Iterator rtcIt = rtc.iterator();
				boolean first = true;
				while (rtcIt.hasNext()){
					recordExists = true;
					vrt = (VReloadTotals) rtcIt.next();					
					// The first totals row also prints the route, driving date, truck and driver
					// header, plus the two-line column heading.
					if (first){
						msg = res.getString("msgRoute")+SP+COLUMN+SP+vrt.getRouteNumber()+SP+SP+vrt.getRouteDesc()+SP+SP;
						showMessage(proxyPL, logProcessing, msg, false);
						msg = res.getString("msgDrivingDate")+SP+COLUMN+SP+vrt.getDrivingDate().toString()+SP+SP+vrt.getDay();
						showMessage(proxyPL, logProcessing, msg, false);
						msg = res.getString("msgTruck")+SP+COLUMN+SP+vrt.getTruckCode()+SP+SP+vrt.getTruckDesc();
						showMessage(proxyPL, logProcessing, msg, false);
						msg = res.getString("msgDriver")+SP+COLUMN+SP+vrt.getEmpNumber()+SP+SP+vrt.getEmpName();
						showMessage(proxyPL, logProcessing, msg, false);
						showMessage(proxyPL, logProcessing, "", false);
						msg = ABSStringUtils.rightPad(res.getString("msgProduct"),15,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgSize"),10,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgTruckStock"),18,' ')+SP+SP+
							ABSStringUtils.rightPad(res.getString("msgToBe"),9,' ')+SP+
							ABSStringUtils.rightPad(SP,9,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgVariation"),9,' ');
						showMessage(proxyPL, logProcessing, msg, false);
						msg = ABSStringUtils.LeftPad(SP,25,' ')+
							ABSStringUtils.rightPad(res.getString("msgStd"),9,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgAvailable"),9,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgRequested"),9,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgDelivered"),9,' ')+SP+
							ABSStringUtils.rightPad(res.getString("msgReload"),9,' ');
						showMessage(proxyPL, logProcessing, msg, false);	
						showMessage(proxyPL, logProcessing, "", false);
						first = false; 
					}
					
					// truck quantity from stock; stays negative when it cannot be determined
					int truckQty = -999;
					try{
						long customerID = -1;// WhQty not required
						truckQty = pdTruckReload.getTruckQty(vrt.getStockRoomID(),
															 vrt.getProductID(),
															 vrt.getSizeDefinitionID(),
															 false,
															 customerID,
															 vrt.getStockRoomLocationID());
					}catch(ServerArchipelException exS){
						msg = SP+res.getString("msgCouldDet")+SP+vrt.getProductCode()+SP+COMMA+res.getString("msgSize")+SP+vrt.getSizeDefinitionCode()+SP+res.getString("msgToRetrieve");
						// Messages 1, 2 and 3 each add their own prefix. Any other message adds no
						// report line. In every error case truckQty stays -999, which selects the
						// fallback branch below.
						if ("1".equals(exS.getMessage())){
							msg = res.getString("msgNoSDI")+msg;
							showMessage(proxyPL, logProcessing, msg, false);	
						}
						if ("2".equals(exS.getMessage())){
							msg = res.getString("msgNoSRG")+msg;
							showMessage(proxyPL, logProcessing, msg, false);	
						}
						if ("3".equals(exS.getMessage())){
							msg = res.getString("msgNoSQ")+msg;
							showMessage(proxyPL, logProcessing, msg, false);	
						}
					}
					// Baseline type 0 with a null link, together with truck, product and size,
					// forms the unique index. loadByUniqueIndex fills trl or throws
					// NoDataFoundException.
					TruckReload trl = new TruckReload();					
					trl.setTruck(new Truck(vrt.getTruckID()));
					trl.setProduct(new Product(vrt.getProductID()));
					trl.setSizeDefinition(new SizeDefinition(vrt.getSizeDefinitionID()));
					trl.setBaseLineType(0);
					trl.setBaseLineTableLinkID(null);
					try{
						pdTruckReload.loadByUniqueIndex(trl);
						//there is a record for the truck, product and size.
						//set new standard qty in truck
						trl.setStandardQtyInTruck(vrt.getStandardTruckLoad());
						//set new variation qty in truck
						//variation = std+delivered-toBeDelivered-truckQty
						//base on theory that truckQty is correct
						if (truckQty < 0){
							// The stored variation is read here before the next line overwrites
							// it. For virtual 50, old variation 2, toBeDelivered 10 and delivered
							// 4, virtual becomes 58 and variation becomes -6.
							trl.setVirtualQtyInTruck(trl.getVirtualQtyInTruck() + vrt.getToBeDelivered() + trl.getVariationQtyInTruck() - vrt.getDelivered());
							trl.setVariationQtyInTruck(vrt.getDelivered() - vrt.getToBeDelivered());
						} else{
							trl.setVirtualQtyInTruck(truckQty);						
							// Uses the standard just set from the totals. For std 60, delivered 4,
							// toBeDelivered 10 and truckQty 50, variation is 60+4-10-50 = 4.
							trl.setVariationQtyInTruck(trl.getStandardQtyInTruck() + vrt.getDelivered() - vrt.getToBeDelivered() - truckQty);
						}
						trl.setSystemUserID(sysUserID);
						trl.setTimestamp(today);
						pdTruckReload.storeInfo(trl);
					}catch(NoDataFoundException ex){
						//create a record for truck, product and size
						//set standard qty in truck equal to standard truck load
						trl.setStandardQtyInTruck(vrt.getStandardTruckLoad());
						//set virtual qty in truck
						//std load + to be delivered - delivered
						trl.setVirtualQtyInTruck(vrt.getStandardTruckLoad() + vrt.getToBeDelivered() - vrt.getDelivered());
						trl.setVariationQtyInTruck(vrt.getDelivered() - vrt.getToBeDelivered());
						trl.setSystemUserID(sysUserID);
						trl.setTimestamp(today);
						pdTruckReload.create(trl);
					}
					//report fields
					msg = ABSStringUtils.rightPad(vrt.getProductCode(),15,' ')+SP+
						  ABSStringUtils.rightPad(vrt.getSizeDefinitionCode(),10,' ')+SP+
						  ABSStringUtils.rightPad(String.valueOf(vrt.getStandardTruckLoad()),9,' ')+SP+
						  ABSStringUtils.rightPad(String.valueOf(trl.getVirtualQtyInTruck()),9,' ')+SP+
						  ABSStringUtils.rightPad(String.valueOf(vrt.getToBeDelivered()),9,' ')+SP+
						  ABSStringUtils.rightPad(String.valueOf(vrt.getDelivered()),9,' ')+SP+
						  ABSStringUtils.rightPad(String.valueOf(trl.getVariationQtyInTruck()),9,' ');
					showMessage(proxyPL, logProcessing, msg, false);
				}
				showMessage(proxyPL, logProcessing, "", false);
				//set route control TruckReloadCalculated to Y
				if (!rtc.isEmpty()){
 					pdRouteControl.updateColumn("ROUTECONTROL","TRUCKRELOADCALCULATED",routeControlID,"Y");
				}
				}
				proxyPL.incrementBar();
			}
			// The single commit is reached only when every route finished without an exception or
			// a cancellation.
			Transaction.commit();
			if (!recordExists){
				msg = res.getString("msgNoRec");
				showMessage(proxyPL, logProcessing, msg, false);
			}
			logProcessing.close();
	    }catch (ProcessCancelledException pce) {
			if(proxyPL!=null){
				proxyPL.setCancelledMessage(pce.getMessage());				
			}
			return;
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			return;
		}
		finally{
	    	// Runs on every exit from the try: it ends the progress, closes the log if it is still
	    	// set, and clears the field for the next run.
	    	proxyPL.endProcess(session);
			closeLog(logProcessing);
			logProcessing = null;
	     }  
	}

}
