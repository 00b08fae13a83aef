/*
 * Stores a sound of one mebibyte of audio, a flag using it, a dialog, and a shown flag option
 * linking flag and dialog. It then asks for the flag sounds of that dialog by its code. The single
 * sound returned must carry every one of the same bytes.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.Sound;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * The sounds of the flags shown on a dialog come with all their audio bytes.
 */
class PDSoundTest {

	private static IPDSound pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDSound.class);
	}

	@Test
	void theSoundOfAFlagShownOnTheDialogComesWithAllItsBytes() throws Exception {
		// One counter-derived id above 7.4e9 keys the sound, flag, dialog and option alike.
		long id = 7_400_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		String dialog = "SND" + id;
		// 1 << 20 is 1,048,576 bytes, filled by a generator seeded with the id, so the content is
		// arbitrary yet repeatable for that id.
		byte[] audio = new byte[1 << 20];
		new Random(id).nextBytes(audio);
		PDSystemSettingTest.sql("insert into SOUND (SOUND_ID, FILENAME, SOUND, BIGENDIAN) values (?, 'beep.wav', ?, 'N')", id, audio);
		PDSystemSettingTest.sql("insert into FLAG (FLAG_ID, CODE, SOUND_ID) values (?, ?, ?)", id, "F" + id % 100_000_000L, id);
		PDSystemSettingTest.sql("insert into DIALOGS (DIALOG_ID, CODE) values (?, ?)", id, dialog);
		// SHOW is 'Y' so the flag counts as shown on the dialog.
		PDSystemSettingTest.sql("insert into FLAGOPTIONS (FLAGOPTIONS_ID, FLAG_ID, DIALOG_ID, SHOW) values (?, ?, ?, 'Y')", id, id, id);

		ArrayList<Sound> sounds = TestServer.inTransaction(null, () -> pd.getAllFlagSoundsForDialog(dialog));
		assertEquals(1, sounds.size());
		// assertArrayEquals compares the length and every byte, so a truncated read fails.
		assertArrayEquals(audio, sounds.get(0).getSoundData());
	}
}
