/*
 * Stores a million-byte recording for a fresh contact using plain SQL, loads it through
 * IPDContactWav inside a transaction and compares every byte with what was written.
 */
package obvatia.dal.applicationaccess;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ContactWav;

/**
 * The recordings of a contact, loaded whole from their BLOB columns.
 */
class PDContactWavTest {

	private static IPDContactWav pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDContactWav.class);
	}

	@Test
	void aLongRecordingLoadsWhole() throws Exception {
		long contact = NEXT.incrementAndGet();
		byte[] wav = new byte[1_000_000];
		for (int i = 0; i < wav.length; i++) {
			// The values cycle through 1 to 251 and are never zero. The value 251 is stored as the
			// byte -5, and byte 251 starts the cycle again at 1.
			wav[i] = (byte) (i % 251 + 1);
		}
		sql("insert into CONTACTWAV (CONTACT_ID, CONTACTWAV) values (?, ?)", contact, wav);
		ContactWav loaded = TestServer.inTransaction(null, () -> {
			ContactWav sound = new ContactWav(contact);
			pd.loadDetails(sound);
			return sound;
		});
		assertArrayEquals(wav, loaded.getContactWav());
	}
}
