package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.product.IPDAggSupplierOrderingTerms;
import obvatia.dal.product.IPDAggSupplierPriceTerms;
import obvatia.dal.product.IPDAggSupplierProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.OrderByCriteria;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The terms of a supplier that a purchase of a supplier product size follows: the ordering terms
 * (delivery days, minimum and package quantities) and the price terms (purchase price per order
 * quantity, prewash and unique coding), each taken at the level the product size says (1 the
 * supplier model, 2 the supplier product, 3 the product size itself), the latest that started.
 */
@Service
@Scope("prototype")
public class PurchaseOrderProcessing implements MethodObject {

	private IPDAggSupplierOrderingTerms pdAggSupplierOrderingTerms;

	private IPDAggSupplierPriceTerms pdAggSupplierPriceTerms;

	private IPDAggSupplierProduct pdAggSupplierProduct;

	/**
	 * The ordering terms in force today for the supplier product size; null when there are none.
	 */
	public AggSupplierOrderingTerms getAggSupplierOrderingTerm(AggSupplierProductSize supplierProductSize) throws ServerArchipelException {
		if (supplierProductSize == null) {
			return null;
		}
		// Terms count only once their start date is on or before today.
		Date today = new Date(System.currentTimeMillis());
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long orderingTermsID = -1L;
		try {
			// A term fits a level only when its other two keys are empty; nvl(..., 0) = 0 treats
			// null and 0 alike as empty. The latest start date wins, and on equal dates the higher
			// ID wins.
			stmt = con.prepareStatement("select AGGSOT.SUPPLIERORDERINGTERMS_ID"
					+ " from AGGSUPPLIERPRODUCTSIZE AGGSPS, AGGSUPPLIERPRODUCT AGGSP, AGGSUPPLIERORDERINGTERMS AGGSOT"
					+ " where AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID = ? and AGGSP.AGGSUPPLIERPRODUCT_ID = AGGSPS.AGGSUPPLIERPRODUCT_ID and AGGSOT.STARTDATE <= ?"
					+ " and ((AGGSPS.ORDERTERMSLEVEL = 1 and AGGSOT.SUPPLIERMODEL_ID = AGGSP.SUPPLIERMODEL_ID"
					+ " and nvl(AGGSOT.AGGSUPPLIERPRODUCT_ID, 0) = 0 and nvl(AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0)"
					+ " or (AGGSPS.ORDERTERMSLEVEL = 2 and nvl(AGGSOT.SUPPLIERMODEL_ID, 0) = 0"
					+ " and AGGSOT.AGGSUPPLIERPRODUCT_ID = AGGSP.AGGSUPPLIERPRODUCT_ID and nvl(AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID, 0) = 0)"
					+ " or (AGGSPS.ORDERTERMSLEVEL = 3 and nvl(AGGSOT.SUPPLIERMODEL_ID, 0) = 0 and nvl(AGGSOT.AGGSUPPLIERPRODUCT_ID, 0) = 0"
					+ " and AGGSOT.AGGSUPPLIERPRODUCTSIZE_ID = AGGSPS.AGGSUPPLIERPRODUCTSIZE_ID))"
					+ " order by AGGSOT.STARTDATE desc, AGGSOT.SUPPLIERORDERINGTERMS_ID desc");
			stmt.setLong(1, supplierProductSize.getID());
			stmt.setDate(2, today);
			rs = stmt.executeQuery();
			if (rs.next()) {
				orderingTermsID = rs.getLong(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// No row, or an ID that is not positive, yields null.
		if (orderingTermsID <= 0) {
			return null;
		}
		AggSupplierOrderingTerms orderingTerms = new AggSupplierOrderingTerms(orderingTermsID);
		pdAggSupplierOrderingTerms.load(orderingTerms);
		return orderingTerms;
	}

	/**
	 * The active price term of the supplier product size for the order quantity, the prewash and
	 * the unique coding, preferably one with the delivery days; when none is set for the quantity,
	 * the one for a quantity of 1. Null when there is none.
	 */
	public AggSupplierPriceTerms getAggSupplierPriceTerm(int deliveryDays, int quantity, int prewash, boolean codeUniquely,
			AggSupplierProductSize supplierProductSize) throws ServerArchipelException {
		if (supplierProductSize == null) {
			return null;
		}
		AggSupplierPriceTerms priceTerms = findPriceTerm(deliveryDays, quantity, prewash, codeUniquely, supplierProductSize);
		// The retry for a quantity of 1 is skipped when that was already the quantity asked for.
		// For example, a request for 50 with no term for 50 returns the term for 1.
		if (priceTerms == null && quantity != 1) {
			priceTerms = findPriceTerm(deliveryDays, 1, prewash, codeUniquely, supplierProductSize);
		}
		return priceTerms;
	}

	private AggSupplierPriceTerms findPriceTerm(int deliveryDays, int quantity, int prewash, boolean codeUniquely,
			AggSupplierProductSize supplierProductSize) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// Level 3 looks up the size, level 2 the supplier product, and any other value the
		// supplier model.
		switch (supplierProductSize.getPriceTermsLevel()) {
		case 3:
			sc.addCondition("AGGSUPPLIERPRODUCTSIZE", 1, supplierProductSize.getID(), 9);
			break;
		case 2:
			sc.addCondition("AGGSUPPLIERPRODUCT", 1, getAggSupplierProduct(supplierProductSize).getID(), 9);
			break;
		default:
			sc.addCondition("SUPPLIERMODEL", 1, getAggSupplierProduct(supplierProductSize).getSupplierModel().getID(), 9);
			break;
		}
		sc.addCondition("PREWASH", 1, prewash, 9);
		sc.addCondition("CODEUNIQUELY", 1, codeUniquely ? 1 : 0, 9);
		sc.addCondition("ORDERQUANTITY", 1, quantity, 9);
		sc.addCondition("ORDERQUANTITYFORPURCHASING", 1, true, 9);
		sc.addCondition("onlyActive", 1, true, 9);
		ArrayList<AggSupplierPriceTerms> priceTermsList = pdAggSupplierPriceTerms.getCollection(sc, new OrderByCriteria());
		// Null or empty both mean that no term exists.
		if (priceTermsList == null || priceTermsList.isEmpty()) {
			return null;
		}
		// A term whose delivery days match is preferred; otherwise the first term returned is
		// used.
		for (AggSupplierPriceTerms priceTerms : priceTermsList) {
			if (priceTerms.getDeliveryDay() != null && priceTerms.getDeliveryDay().getDays() == deliveryDays) {
				return priceTerms;
			}
		}
		return priceTermsList.get(0);
	}

	/**
	 * The supplier product of the product size, read when the size has only its ID.
	 */
	private AggSupplierProduct getAggSupplierProduct(AggSupplierProductSize supplierProductSize) throws ServerArchipelException {
		AggSupplierProduct supplierProduct = supplierProductSize.getAggSupplierProduct();
		// When the supplier model is missing, the supplier product is loaded into the instance the
		// size holds, so later calls on the same size skip the load.
		if (supplierProduct.getSupplierModel() == null) {
			pdAggSupplierProduct.loadInfo(supplierProduct);
		}
		return supplierProduct;
	}
}
