package unnamed;

/** Kind of account a user principal names. */
public enum AccountType {
    USER,
    ADMIN,
    SYSTEM
}
