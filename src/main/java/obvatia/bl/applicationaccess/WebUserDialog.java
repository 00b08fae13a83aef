/*
 * Holds one link between a web user and a web menu dialog, with a read-only flag. Both
 * constructors reset every field through fillDefaultValues, so a new link has no user and no
 * dialog until the setters fill them in.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.WEBUser;

/**
 * A dialog of the web menu that a web user may open, read only or not.
 */
public class WebUserDialog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WEBUser webUser;

	private WebMenuDialog webMenuDialog;

	private boolean readOnly;

	public WebUserDialog() {
		super();
		fillDefaultValues();
	}

	public WebUserDialog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webUser = null;
		webMenuDialog = null;
		// False by default, so a link whose flag is never set leaves the dialog not read-only.
		readOnly = false;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	public WebMenuDialog getWebMenuDialog() {
		return webMenuDialog;
	}

	public void setWebMenuDialog(WebMenuDialog webMenuDialog) {
		this.webMenuDialog = webMenuDialog;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
