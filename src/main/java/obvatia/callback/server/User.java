package obvatia.callback.server;

import obvatia.forms.UserUI;

/**
 * Copy of a connected user sent to the server console, flagged as added, updated (workstation
 * changed) or removed since the console's previous snapshot.
 */
public class User extends UserUI {

    private static final long serialVersionUID = 1L;

    private boolean added = false;
    private boolean updated = false;
    private boolean removed = false;

    public User(UserUI user) {
        // Copies name, session ID, single-task flag and workstation. All three flags start false,
        // and the snapshot builder sets them.
        super(user.getName(), user.getSessionID(), user.isSingleTaskUser(), user.getWorkstation());
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
