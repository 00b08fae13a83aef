package obvatia.bl.database;

/**
 * The database tool of the server as the server console reaches it through the remote bridge
 * (MainUI.getDBToolProxy()).
 */
public interface IDBTool {
}
