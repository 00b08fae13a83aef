package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDStockTransferHeader;
import obvatia.dal.garment.IPDStockTransferLine;
import obvatia.dal.garment.IPDStockTransferUniqueItem;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Receives transferred stock against transfer lines and marks headers accepted once nothing is
 * outstanding.
 */
@Service
@Scope("prototype")
public class StockTransferHelper implements MethodObject {

	private Session session = ServerSessionMgr.getCurrentSession();
	private IPDStockTransferHeader pdStockTransferHeader;
	private IPDStockTransferLine pdStockTransferLine;
	private IPDStockTransferUniqueItem pdStockTransferUniqueItem;

	/**
	 * Returns false for a non-positive header id. Unique items tracked on the transfer are
	 * accepted one at a time; everything else takes the quantity path.
	 */
	public boolean updateTransferStock(int quantity, long customerId, long productID, long sizeDefinitionID, long qualityGradeID, long stockTransferHeaderID, String primaryID, boolean isUnique, boolean isBillToCustomerRelated,  boolean isGenerate, boolean polUniqueItem)
			throws ServerArchipelException {
		boolean ret = false;
		
		if (stockTransferHeaderID <= 0)
			return false;
		// UNIQUE
		if (isUnique && !isGenerate && polUniqueItem)
			ret = updateTransferStockUnique(stockTransferHeaderID, primaryID);
		else {
			// NON UNIQUE - a unique item not tracked on the transfer counts as a single unit
			if (isUnique && !isGenerate && !polUniqueItem)
				quantity = 1;
			ret = updateTransferStockNonUnique(quantity, customerId, productID, sizeDefinitionID, qualityGradeID, stockTransferHeaderID, isBillToCustomerRelated);
		}
		return ret;
	}

	private boolean updateTransferStockUnique(long stockTransferHeaderID, String primaryID) throws ServerArchipelException {
		boolean ret = false;

		// Find the transfer line of the scanned item; the scanned id may also be a secondary id
		String safePrimaryID = primaryID == null ? null : primaryID.replace("'", "''");
		// Single quotes are doubled before the id goes into the literals. The line is matched by
		// primary id or by a secondary id mapped to a unique item's primary id. lineId is 0 when
		// nothing matches.
		String sql =
				"select STOCKTRANSFERLINE_ID " + 
				"  from STOCKTRANSFERUNIQUEITEM STU " + 
				" where STU.STOCKTRANSFERHEADER_ID = " + stockTransferHeaderID +
				"   and STU.PRIMARY_ID in ( '" + safePrimaryID + "', " + 
				" (select  ui.primaryid " + 
				"                     from SECONDARYUNIQUEITEM SUI " + 
				"                    join uniqueitem ui " + 
				"                      on SUI.uniqueitem_id = ui.uniqueitem_id " + 
				"                   WHERE SUI.SECONDARYID = '" + safePrimaryID +"')) " + 
				"   "; 
		long lineId = ABSNumberUtils.toLong(pdStockTransferUniqueItem.selectOneColumnGeneric(sql), 0); 
		
		// Look up the not yet accepted unique item on this transfer
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("accepted", 1, "N", 9);
		sc.addCondition("stocktransferheader_id", 1, String.valueOf(stockTransferHeaderID), 9);
		// This lookup matches only the id as given.
		sc.addCondition("primary_id", 1, primaryID, 9);
		ArrayList stuList = pdStockTransferUniqueItem.getCollection(sc);
		// Zero or several pending items return false and change nothing.
		if (stuList.size() == 1) {
			// Accept the unique item and increase the accepted quantity of its line by 1
			StockTransferUniqueItem stockTransferUniqueItem = (StockTransferUniqueItem) stuList.get(0);
			stockTransferUniqueItem.setAccepted(true);
			pdStockTransferUniqueItem.store(stockTransferUniqueItem);
			if (lineId > 0) {
				StockTransferLine stl = new StockTransferLine(lineId);
				pdStockTransferLine.load(stl);
				// Accepts only while at least one unit is outstanding, e.g. shipped 5, accepted 3,
				// rejected 1: 4 <= 4, so accepted becomes 4. Once full, nothing changes, but true
				// is still returned.
				if (stl.getQtyAccepted() + stl.getQtyRejected() <= stl.getQtyShipped() - 1) {
					stl.setQtyAccepted(stl.getQtyAccepted() + 1);
					pdStockTransferLine.store(stl);
				}
			}
			ret = true;
		}
		return ret;
	}

	private boolean updateTransferStockNonUnique(int quantity, long customerId, long productID, long sizeDefinitionID, long qualityGradeID, long stockTransferHeaderID, boolean isBillToCustomerRelated)
			throws ServerArchipelException {
		boolean result = false;
		// Customer owned stock is processed first; main stock only if no customer lines matched
		if (customerId > -1)
			result = processLinesForTransferStockNonUnique(quantity, customerId, productID, sizeDefinitionID, qualityGradeID, stockTransferHeaderID, 2, isBillToCustomerRelated);
		// Short-circuit: main stock is skipped once customer stock returned true. An exception
		// from either pass skips the header check below.
		result = result || processLinesForTransferStockNonUnique(quantity, customerId, productID, sizeDefinitionID, qualityGradeID, stockTransferHeaderID, 1, isBillToCustomerRelated);

		// Count the lines not yet fully accepted or rejected
		String sqlCount =
				"select count(*) LINES_NOT_COMPLETE\r\n" + 
				"  from STOCKTRANSFERHEADER STH, STOCKTRANSFERLINE STL\r\n" + 
				" where STH.STOCKTRANSFERHEADER_ID in\r\n" + 
				"       (select STH.STOCKTRANSFERHEADER_ID\r\n" + 
				"          from STOCKTRANSFERHEADER STHINT, STOCKTRANSFERHEADER STH\r\n" + 
				"         where STH.STOCKTRANSFERHEADER_ID = STL.STOCKTRANSFERHEADER_ID\r\n" + 
				"           and STHINT.INTERNALPURCHASEORDERHEADER_ID =\r\n" + 
				"               STH.INTERNALPURCHASEORDERHEADER_ID\r\n" + 
				"           and STHINT.STOCKTRANSFERHEADER_ID = " + stockTransferHeaderID + ")\r\n" + 
				"   and STL.STOCKTRANSFERHEADER_ID = STH.STOCKTRANSFERHEADER_ID\r\n" + 
				"   and STH.ACCEPTED = 'N'\r\n" + 
				"   and (STL.QTYACCEPTED + STL.QTYREJECTED) < STL.QTYSHIPPED\r\n" + 
				"";
		// Counts lines across every header sharing this header's internal purchase order, not only
		// this header.
		int linesNotComplete = ABSNumberUtils.toInt(pdStockTransferUniqueItem.selectOneColumnGeneric(sqlCount), 0);
		// if not pending for accept, set STH to accepted
		if (linesNotComplete == 0) {
			StockTransferHeader sth = new StockTransferHeader(stockTransferHeaderID);
			pdStockTransferHeader.loadInfo(sth);
			sth.setAccepted(true);
			pdStockTransferHeader.store(sth);
		}
		return result;
	}

	/**
	 * stockType 1 is main stock (no customer, not customer owned) and 2 is stock owned by
	 * customerId. Returns true whenever a matching line exists, even if none was updated.
	 */
	private boolean processLinesForTransferStockNonUnique(int quantity, long customerId, long productID, long sizeDefinitionID, long qualityGradeID, long stockTransferHeaderID, int stockType,
			boolean isBillToCustomerRelated) throws ServerArchipelException {
		ABSResourceBundle res2 = null;
		res2 = ABSResourceBundle.getBundle("ReceiveItemsInStock_Res", session.getLocale());
		// The exceptions below are thrown after lines are stored, e.g. 5 received against 3
		// outstanding fills 3 and then reports 3.
		int qtyRemaining = quantity;
		int qtyOutstanding = 0;
		int qtyToFill = 0;
		boolean result = false;

		// We find and get all the transfer lines that meet the search criteria
		int quantitySTL = -1;
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("sth.INTERNALPURCHASEORDERHEADER_ID", 1, String.valueOf(stockTransferHeaderID), 9);
		sc.addCondition("PRODUCT_LINK_ID", 1, String.valueOf(productID), 9);
		sc.addCondition("SIZEDEFINITION_LINK_ID", 1, String.valueOf(sizeDefinitionID), 9);
		sc.addCondition("QUALITYGRADE_ID", 1, String.valueOf(qualityGradeID), 9);
		sc.addCondition("UNIQUELYCODED", 1, 0L, 9);
		if (stockType == 1) {
			sc.addCondition("CUSTOMER_LINK_ID", 13, "null", 9);
			sc.addCondition("CUSTOMEROWNED", 1, "N", 9);
		} else {
			sc.addCondition("CUSTOMER_LINK_ID", 1, String.valueOf(customerId), 9);
			sc.addCondition("CUSTOMEROWNED", 1, "Y", 9);
		}

		// Sorted by outstanding quantity so the smallest lines are filled first
		sc.addCondition("order by QTYSHIPPED - (QTYACCEPTED + QTYREJECTED)", 1, "order by QTYSHIPPED - (QTYACCEPTED + QTYREJECTED)", 9);
		ArrayList stLinesList = pdStockTransferLine.getCollection(sc);

		if (!stLinesList.isEmpty()) {
			result = true;
			// Stays -1 when no line matches, so neither exception fires.
			quantitySTL = 0;
			// Every line is visited even after qtyRemaining reaches 0, so quantitySTL totals all
			// outstanding. For example, 5 received over lines outstanding 2 and 4 fills 2, then 3,
			// and totals 6.
			for (Iterator it = stLinesList.iterator(); it.hasNext();) {
				StockTransferLine stl = (StockTransferLine) it.next();
				// This is the amount expected ...
				qtyOutstanding = (int) (stl.getQtyShipped() - (stl.getQtyAccepted() + stl.getQtyRejected()));
				// Total outstanding over all lines
				quantitySTL += qtyOutstanding;
				// The rest fits in this line
				if (qtyRemaining <= qtyOutstanding) {
					qtyToFill = qtyRemaining;
					qtyRemaining = 0;
				} else {
					qtyToFill = qtyOutstanding;
					//this is what is left to fill for the other lines.
					qtyRemaining -= qtyToFill;
				}

				// Main stock is filled for non-billable receipts, customer stock for bill-to-customer receipts
				if ((stockType == 1 && !isBillToCustomerRelated) || (stockType == 2 && isBillToCustomerRelated)) {
					// Keeps accepted plus rejected within shipped. The line is stored either way.
					if (stl.getQtyAccepted() + stl.getQtyRejected() <= stl.getQtyShipped() - qtyToFill) {
						stl.setQtyAccepted(stl.getQtyAccepted() + qtyToFill);
					}
					pdStockTransferLine.store(stl);
				}
			}
		}
		// Nothing outstanding on the matching lines: already received
		if (quantitySTL == 0)
			throw new ServerArchipelException(res2.getString("msgAlreadyReceived"));
		// More received than outstanding
		if (quantitySTL > 0 && quantitySTL < quantity)
			throw new ServerArchipelException(res2.getString("msgLargerQuantity") + " " + quantitySTL);
		// True if matching lines were found
		return result;
	}

}
