package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * One check of the database consistency check of the administration tool: a table and column
 * combination whose data is checked.
 */
public class DTODBDatabaseConsistencyCheck implements Serializable {

	private static final long serialVersionUID = 1L;
}
