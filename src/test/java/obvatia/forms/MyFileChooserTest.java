package obvatia.forms;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class MyFileChooserTest {

	@Test
	void aSelectionThatKeepsFailingEndsInsteadOfHanging() {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		// a chooser whose UI is not set up: selecting a file fails each time
		MyFileChooser fc = new MyFileChooser(dir, true) {
			@Override
			public void updateUI() {
			}
		};
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			assertThrows(NullPointerException.class, () -> fc.setSelectedFiles(new File[] { new File(dir, "a.sql") }));
		});
	}
}
