package obvatia.dal;

/**
 * Transaction propagation modes read by the transaction aspect.
 */
public enum AbsPropagation {
    REQUIRES_NEW,// a new transaction is always started
    SUPPORTS,// the method runs without starting a transaction of its own
    REQUIRED,// joins an existing transaction, otherwise starts a new one
    NESTED// like REQUIRED, but inside an existing transaction a savepoint is used
}
