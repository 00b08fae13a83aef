package obvatia.bl.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.rest.dtos.printing.LPSBasicDTO;
import obvatia.rest.dtos.printing.PrinterResponseDTO.ErrorCode;

/**
 * The PDF of a work order: an unknown work order of a known business unit answers WONRNOTFOUND,
 * an unknown business unit INVALIDBUCODE, before any report server is asked.
 */
class WorkOrderPrintingTest {

	@Test
	void unknownWorkOrderOrBusinessUnit() throws Exception {
		TestServer.start();
		long plant = PDSystemSettingTest.plant();
		// A new business unit with code "WO" + id, so work order 424242 cannot exist under it.
		long bu = PDSystemSettingTest.NEXT.incrementAndGet();
		PDSystemSettingTest.sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu, "WO" + bu, plant);
		LPSBasicDTO dto = new LPSBasicDTO();
		dto.setNr(424242);
		dto.setBuCode("WO" + bu);
		dto.setWsCode("NOWS");
		WorkOrderPrinting printing = Main.getBean(WorkOrderPrinting.class);
		assertEquals(ErrorCode.WONRNOTFOUND, TestServer.inTransaction(null, () -> printing.getPDF(dto)).getErrorCode());
		// No business unit has the "NO" prefix, so the code itself is rejected.
		dto.setBuCode("NO" + bu);
		assertEquals(ErrorCode.INVALIDBUCODE, TestServer.inTransaction(null, () -> printing.getPDF(dto)).getErrorCode());
	}
}
