/*
 * Checks stock reservations of work order lines: the next free sequence number, the quantity
 * reserved per line, removal of one sequence or a whole grade, and which work orders hold reserved
 * quantity. Shared lines and reservations are created and committed once; the removal test builds
 * its own line so it doesn't change them.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.garment.WorkOrderLineReservation;
import obvatia.dal.Transaction;

/**
 * Stock reservations of work-order lines: sequence numbers, the quantity reserved per line,
 * removal of one sequence or of a whole grade reservation, and which work orders count as holding
 * reserved quantities (approved lines with a quantity left after cancellation).
 */
class PDWorkOrderLineReservationTest {

	private static final long GRADE_A = 1;

	private static final long GRADE_B = 2;

	private static IPDWorkOrderLineReservation pd;

	/**
	 * Order IDs come from the current time: approvedOrder, otherOrder (+1) and, in the removal
	 * test, +2.
	 */
	private static long approvedOrder;

	private static long otherOrder;

	private static long approvedLine;

	@BeforeAll
	static void createReservations() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDWorkOrderLineReservation.class);
		approvedOrder = System.currentTimeMillis();
		otherOrder = approvedOrder + 1;
		TestServer.inTransaction(null, () -> {
			// Line with 3 ordered, none cancelled, status 2, holding grade A at sequences 1 and 5
			// (2 and 4) and grade B at 2 (1).
			approvedLine = line(approvedOrder, 3, 0, 2);
			reserve(approvedLine, GRADE_A, 1, 2);
			reserve(approvedLine, GRADE_B, 2, 1);
			reserve(approvedLine, GRADE_A, 5, 4);
			// otherOrder's two lines: status 2 but all 2 cancelled, and 4 left but status 1;
			// neither should count as holding quantity.
			reserve(line(otherOrder, 2, 2, 2), GRADE_A, 1, 1);
			reserve(line(otherOrder, 4, 0, 1), GRADE_A, 1, 1);
			Transaction.commit();
			return null;
		});
	}

	/**
	 * Creates a work order line and returns the ID that create gives back.
	 */
	private static long line(long workOrderID, int ordered, int cancelled, int approvalStatus) throws Exception {
		WorkOrderLine wol = new WorkOrderLine();
		wol.setWorkOrder(new WorkOrder(workOrderID));
		wol.setQuantityOrdered(ordered);
		wol.setQuantityCancelled(cancelled);
		wol.setApprovalStatus(approvalStatus);
		return Main.getBean(IPDWorkOrderLine.class).create(wol);
	}

	/**
	 * Creates one reservation of the quantity at the sequence number for the line and grade.
	 */
	private static void reserve(long lineID, long gradeID, long sequence, long quantity) throws Exception {
		WorkOrderLineReservation r = new WorkOrderLineReservation();
		r.setWorkOrderLineID(lineID);
		r.setStocktype(1);
		r.setStockReservationPerGrade(new StockReservationPerGrade(gradeID));
		r.setSequenceNumber(sequence);
		r.setQuantity(quantity);
		pd.create(r);
	}

	@Test
	void aLineReservesInSequenceAndSumsItsQuantities() throws Exception {
		TestServer.inTransaction(null, () -> {
			// Trace: sequences 1, 2 and 5 give 6, one past the highest; quantities 2+1+4 give 7; a
			// line with no rows gives 1 and 0.
			assertEquals(6, pd.getLastFreeSequence(approvedLine));
			assertEquals(1, pd.getLastFreeSequence(-approvedLine));
			assertEquals(7, pd.getQuantityReservedPerWOL(approvedLine));
			assertEquals(0, pd.getQuantityReservedPerWOL(-approvedLine));
			return null;
		});
	}

	@Test
	void removalTakesOneSequenceOrTheWholeGradeReservation() throws Exception {
		TestServer.inTransaction(null, () -> {
			long lineID = line(approvedOrder + 2, 3, 0, 2);
			reserve(lineID, GRADE_A, 1, 2);
			reserve(lineID, GRADE_B, 2, 1);
			reserve(lineID, GRADE_A, 5, 4);
			// Removing sequence 5 of grade A takes its 4, leaving 2+1 = 3.
			pd.removeWorkOrderLineReservation(lineID, 1, GRADE_A, 5);
			assertEquals(3, pd.getQuantityReservedPerWOL(lineID));
			// Without a sequence the rest of grade A (the 2 at sequence 1) goes, leaving grade B's
			// 1 at sequence 2, so the next free sequence is 3.
			pd.removeWorkOrderLineReservation(lineID, 1, GRADE_A);
			assertEquals(1, pd.getQuantityReservedPerWOL(lineID));
			assertEquals(3, pd.getLastFreeSequence(lineID));
			return null;
		});
	}

	@Test
	void onlyApprovedLinesWithAQuantityLeftHoldReservedQuantities() throws Exception {
		TestServer.inTransaction(null, () -> {
			assertTrue(pd.existWorkOrderlineReservationWithQty(approvedOrder));
			// otherOrder has reservations, as the next check shows, but none on a line with both
			// status 2 and quantity left after cancellation.
			assertFalse(pd.existWorkOrderlineReservationWithQty(otherOrder));
			assertTrue(pd.existsWorkOrderlineReservationForWorkOrder(otherOrder));
			assertTrue(pd.existsWorkOrderlineReservation(approvedLine));
			assertFalse(pd.existsWorkOrderlineReservation(-approvedLine));
			return null;
		});
	}
}
