/*
 * Creates a characteristic with two predefined values, reloads its details, flags one value for
 * deletion with 'D' and stores it. Both the stored object's own list and a fresh load must then
 * hold only the other value.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * Storing a characteristic removes its predefined values flagged for deletion, from the database
 * and from the characteristic.
 */
class PDCharacteristicTest {

	private static IPDCharacteristic pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDCharacteristic.class);
	}

	private static CharacteristicPredefValue value(int sequence, String text) {
		CharacteristicPredefValue value = new CharacteristicPredefValue();
		value.setSequenceNumber(sequence);
		value.setStringValue(text);
		return value;
	}

	@Test
	void aPredefinedValueFlaggedForDeletionLeavesTheStoredCharacteristic() throws Exception {
		Characteristic characteristic = new Characteristic();
		// The code takes a counter value under 10^8, so it varies per call.
		characteristic.setCode("CH" + PDSystemSettingTest.NEXT.incrementAndGet() % 100_000_000L);
		characteristic.setDatatype(2);
		// A mutable list, because storing removes the deleted value from it; a List.of list would
		// reject the removal.
		characteristic.setCharacteristicsPredefValues(new ArrayList<>(List.of(value(1, "red"), value(2, "blue"))));
		TestServer.inTransaction(null, () -> {
			pd.create(characteristic);
			return null;
		});
		TestServer.inTransaction(null, () -> {
			// Details are loaded again after create, so the values reflect the database before one
			// is flagged.
			pd.loadDetails(characteristic);
			// get() fails the test if no red value was loaded.
			characteristic.getCharacteristicsPredefValues().stream().filter(v -> "red".equals(v.getStringValue())).findFirst().get().setDbFlag('D');
			pd.store(characteristic);
			return null;
		});
		// The object passed to store no longer lists red.
		assertEquals(List.of("blue"), characteristic.getCharacteristicsPredefValues().stream().map(CharacteristicPredefValue::getStringValue).toList());
		// A new object holding only the id, so this check reads the database.
		Characteristic stored = new Characteristic(characteristic.getID());
		TestServer.inTransaction(null, () -> {
			pd.loadDetails(stored);
			return null;
		});
		assertEquals(List.of("blue"), stored.getCharacteristicsPredefValues().stream().map(CharacteristicPredefValue::getStringValue).toList());
	}
}
