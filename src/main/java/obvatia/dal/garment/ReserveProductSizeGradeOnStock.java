package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineReservation;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Reserves stock of a product, size and grade in a stock room for the lines of the work orders of a
 * plant: the free (not reserved) quantity of the stock reservation per grade is reserved for the
 * line, as much as the line still needs.
 */
@Service
@Scope("prototype")
public class ReserveProductSizeGradeOnStock implements MethodObject {

	/** The stock type of the reservations of garments that are not coded uniquely. */
	private static final int STOCKTYPE_NON_UNIQUE = 0;

	private IPDStockReservationPerGrade pdStockReservationPerGrade;

	private IPDWorkOrderLineReservation pdWorkOrderLineReservation;

	private Plant plant;

	/**
	 * Sets the plant whose stock rooms are reserved from; must be called before the reservations.
	 */
	public void initialize(Plant plant) {
		this.plant = plant;
	}

	public Plant getPlant() {
		return plant;
	}

	/**
	 * The stock reservation per grade of the product, size and grade in the stock room; null when
	 * the stock room keeps none.
	 *
	 * @param customerOwned true for the stock of the customer, false for the stock of the plant
	 * @param customerID the customer of the stock when customerOwned (-1 otherwise)
	 */
	public StockReservationPerGrade getSRGForReservation(long stockRoomID, long productID, long sizeDefinitionID, boolean customerOwned,
			long customerID, long qualityGradeID) throws ServerArchipelException {
		// Stock of the plant is found through the delegate; customer stock is read here, limited
		// to customer-owned rows of that customer.
		if (!customerOwned) {
			return pdStockReservationPerGrade.getStockReservationPerGradeForOneOffOrdering(productID, qualityGradeID, stockRoomID, sizeDefinitionID);
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement("select SRG.STOCKRESERVATIONPERGRADE_ID from STOCKRESERVATIONPERGRADE SRG, STOCKDEFINITIONPERITEM SDI"
					+ " where SDI.STOCKDEFINITIONPERITEM_ID = SRG.STOCKDEFINITIONPERITEM_ID and SDI.STOCKROOM_ID = ? and SDI.PRODUCT_ID = ?"
					+ " and SDI.SIZEDEFINITION_ID = ? and SDI.CUSTOMEROWNED = 'Y' and SDI.CUSTOMER_ID = ? and SRG.QUALITYGRADE_ID = ?");
			stmt.setLong(1, stockRoomID);
			stmt.setLong(2, productID);
			stmt.setLong(3, sizeDefinitionID);
			stmt.setLong(4, customerID);
			stmt.setLong(5, qualityGradeID);
			rs = stmt.executeQuery();
			// Only the first matching row is used; none gives null.
			if (!rs.next()) {
				return null;
			}
			StockReservationPerGrade srg = new StockReservationPerGrade(rs.getLong(1));
			// The ID alone is not enough; the full record is loaded before it is returned.
			pdStockReservationPerGrade.loadInfo(srg);
			return srg;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when the handler returns instead of throwing.
		return null;
	}

	/**
	 * Reserves for the line what it still needs (ordered less filled, cancelled and already
	 * reserved) of the free stock of its product, size and requested grade in the processing stock
	 * room of the work order.
	 *
	 * @return the quantity reserved
	 */
	public long makeWorkOrderLineReservation(WorkOrderLine wol, WorkOrder wo) throws ServerArchipelException {
		// Without a processing stock room, product, size or requested grade nothing is reserved
		// and 0 is returned.
		if (wo.getProcessingStockRoom() == null || wol.getProduct() == null || wol.getSizeDefinition() == null || wol.getRequestedGrade() == null) {
			return 0;
		}
		StockReservationPerGrade srg = getSRGForReservation(wo.getProcessingStockRoom().getID(), wol.getProduct().getID(), wol.getSizeDefinition().getID(),
				wo.isCustomerOwned(), wo.getCustomer() != null ? wo.getCustomer().getID() : -1L, wol.getRequestedGrade().getID());
		if (srg == null) {
			return 0;
		}
		// The free quantity is read with a row lock, so the check and the increase below see the
		// same stock within the transaction.
		long free = getFreeQuantity(srg.getID());
		// Example: ordered 10, filled 3, cancelled 1 and already reserved 2 needs 4; with 3 free,
		// 3 is reserved.
		long needed = wol.getQuantityOrdered() - wol.getQuantityFilled() - wol.getQuantityCancelled() - getQuantityReserved(wol.getID());
		long quantity = Math.min(needed, free);
		// Nothing is reserved when nothing is needed or no stock is free; both can be negative.
		if (quantity <= 0) {
			return 0;
		}
		WorkOrderLineReservation reservation = new WorkOrderLineReservation();
		reservation.setWorkOrderLineID(wol.getID());
		reservation.setStocktype(STOCKTYPE_NON_UNIQUE);
		reservation.setStockReservationPerGrade(srg);
		// The new reservation takes the next sequence number after the last one of the line.
		reservation.setSequenceNumber(pdWorkOrderLineReservation.getLastFreeSequence(wol.getID()) + 1);
		reservation.setQuantity(quantity);
		pdWorkOrderLineReservation.create(reservation);
		// The reserved count grows by exactly the quantity of the new reservation, so free stock
		// (on stock less reserved) stays in step.
		updateQuantityReserved(srg.getID(), quantity);
		return quantity;
	}

	/**
	 * The quantity of garments without unique code on stock that is not reserved.
	 */
	private long getFreeQuantity(long srgID) throws ServerArchipelException {
		// Missing quantities count as 0.
		return selectLong("select nvl(QTYNONUNIQUE, 0) - nvl(QTYNONUNIQUERESERVED, 0) from STOCKRESERVATIONPERGRADE where STOCKRESERVATIONPERGRADE_ID = ?"
				+ " for update", srgID);
	}

	private long getQuantityReserved(long workOrderLineID) throws ServerArchipelException {
		return selectLong("select nvl(sum(QUANTITY), 0) from WORKORDERLINERESERVATION where WORKORDERLINE_ID = ?", workOrderLineID);
	}

	private void updateQuantityReserved(long srgID, long quantity) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement("update STOCKRESERVATIONPERGRADE set QTYNONUNIQUERESERVED = nvl(QTYNONUNIQUERESERVED, 0) + ?, SYSTEMUSER_ID = ?,"
					+ " TIMESTAMP = ? where STOCKRESERVATIONPERGRADE_ID = ?");
			stmt.setLong(1, quantity);
			stmt.setLong(2, ServerSessionMgr.getCurrentSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, srgID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	private long selectLong(String sqlStatement, long param) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, param);
			rs = stmt.executeQuery();
			// No row, or a failure the handler does not throw on, gives 0.
			return rs.next() ? rs.getLong(1) : 0L;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return 0L;
	}
}
