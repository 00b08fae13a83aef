package obvatia.forms;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser that can be locked to its start folder, stopping moves to a parent folder and
 * resets to the default.
 */
public class MyFileChooser extends JFileChooser implements PropertyChangeListener{

	private boolean parentDirEnabled = true;

    public MyFileChooser(File f, boolean stateParentDir)  {
      super(f);
      super.setCurrentDirectory(f);
      parentDirEnabled = stateParentDir;
    }


    public void changeToParentDirectory() {
      if (!parentDirEnabled) return;

      super.changeToParentDirectory();
    }


    public void setCurrentDirectory(File f) {
      // setCurrentDirectory(null) would go to the default folder, so it is ignored while the lock
      // is on.
      if (!parentDirEnabled && f == null) return;

      super.setCurrentDirectory(f);
    }


    public void selectAllFiles(File[] selectedFiles) {
    }

    public void setSelectedFiles(File[] selectedFiles) {
      boolean success = false;
      int retries = 5;

      // Retries every second, up to 5 times, while the superclass throws NullPointerException, then
      // throws it; empty or null input returns at once.
      while (!success) {
          try {
              if (selectedFiles !=null && selectedFiles.length >= 1) {
                  super.setSelectedFiles(selectedFiles);
                  success = true;
              } else {
                  success = true;// just return if nothing selected
              }
          } catch (NullPointerException e) {
              if (retries-- == 0) throw e;
              //Retry the selection after a short delay.
              try { Thread.sleep(1000);}
              catch (InterruptedException f) {
            	// Restore the interrupted status
            	  Thread.currentThread().interrupt();
              } //catch
          } //catch
      } //while
    } //setSelectedFiles


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
