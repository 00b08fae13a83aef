/*
 * Inserts two packing instructions with sequence numbers 1 and 2 into a fresh category through raw
 * SQL. It then loads the first, changes its text and stores it back through the persistence bean.
 * Finally it checks through loadAll that both instructions still hold their original sequence
 * numbers. Everything runs in one transaction, so the raw rows are visible to the bean.
 */
package obvatia.dal.cleanroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.dal.Transaction;

/** Storing an edited packing instruction keeps its place in the category. */
class PDCleanroomPackInstructionTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The range starting at six billion keeps these IDs apart from the other tests' ranges.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 6000000000L;

	/**
	 * Inserts one instruction with an explicit category, sequence number and code, and returns its
	 * ID. It needs an open transaction for the connection.
	 */
	private static long instruction(long category, int sequenceNumber, String code) throws Exception {
		long id = nextID++;
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into CLEANROOMPACKINSTRUCTION (CLEANROOMPACKINSTRUCTION_ID, CLEANROOMPACKINSTRCAT_ID, SEQUENCENUMBER, CODE, INSTRUCTION) values (?, ?, ?, ?, ?)")) {
			stmt.setLong(1, id);
			stmt.setLong(2, category);
			stmt.setInt(3, sequenceNumber);
			stmt.setString(4, code);
			stmt.setString(5, "Fold " + code);
			stmt.executeUpdate();
		}
		return id;
	}

	@Test
	void storingAnEditedInstructionKeepsItsSequenceNumber() throws Exception {
		IPDCleanroomPackInstruction pd = Main.getBean(IPDCleanroomPackInstruction.class);
		// The category is just a fresh number; no category row is inserted for it.
		long category = nextID++;
		TestServer.inTransaction(null, () -> {
			long first = instruction(category, 1, "A");
			instruction(category, 2, "B");
			CleanroomPackInstruction edited = new CleanroomPackInstruction(first);
			// Loading first means the store call writes back the full loaded state with only the
			// text changed.
			pd.load(edited);
			edited.setInstruction("Fold twice");
			pd.store(edited);
			// The instructions are mapped code to sequence number. Collectors.toMap throws on a
			// duplicate key, which codes A and B avoid.
			Map<String, Short> sequence = pd.loadAll(category).stream()
					.collect(Collectors.toMap(CleanroomPackInstruction::getCode, CleanroomPackInstruction::getSequenceNumber));
			assertEquals(Map.of("A", (short) 1, "B", (short) 2), sequence);
			return null;
		});
	}
}
