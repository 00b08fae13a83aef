package obvatia.bl.garment;

import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * The stock moves that the console and the check-in monitor start: stock moved by ranges of
 * stockrooms and locations, a move from one location to another (CWS), and the return of scanned
 * items to their own locations.
 */
public interface IMoveStockProcess {

	/**
	 * Moves the stock of the given ranges of stockrooms, locations, products and sizes, of the
	 * given type and grade, and changes its customer relation as asked; with testRun only the log
	 * of what would be moved is written.
	 */
	void moveStock(CallbackObject progress, long minStockroomID, long maxStockroomID, long minLocationID, long maxLocationID, String minProductCode, String maxProductCode,
			String minSizeCode, String maxSizeCode, int stockType, int stockGrade, boolean isStockCustRelated, boolean isStockCustOwned, long stockCustomerNo,
			boolean isOverflowLocation, boolean isChangeStockCustRelated, boolean isChangeStockCustOwned, boolean isGeneralStock, long changeCustomerNo, long reasonCodeID,
			boolean testRun) throws ServerArchipelException;

	/**
	 * Moves stock from one stockroom location to another: all of it (moveCompletely) or the given
	 * unique items and non-unique quantities, optionally into a new quality grade.
	 */
	void moveCWSStock(CallbackObject progress, long fromStockRoomLocationID, boolean moveCompletely,
			String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode,
			int stockGradeType, int stockType, boolean stockCustomerRelated, boolean stockCustomerOwned,
			boolean bGeneralStock, long stockRelatedCustomerID, long toStockRoomLocationID, boolean overflowLocation,
			boolean changeGrade, QualityGrade newQualityGrade, long reasonCodeID, boolean testRun,
			ArrayList uniqueItemsIDs, ArrayList nonUniqueItems, boolean isFromLocTypeService, boolean isToLocTypeService,
			boolean calledFromCheckInMonitor) throws ServerArchipelException;

	/**
	 * Moves the scanned unique items of a stockroom location back to their own locations, in a
	 * transaction of its own.
	 *
	 * @return the unique items that were moved
	 */
	ArrayList moveStockQuickScan(CallbackObject progress, long fromStockRoomLocationID, long reasonCodeID, ArrayList uniqueItemsIDs, boolean isFromLocTypeService)
			throws ServerArchipelException;
}
