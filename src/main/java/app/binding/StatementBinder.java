package app.binding;

import sql.SqlProgram;

/**
 * Pairs a name with binding its arguments onto a SqlProgram.
 */
public interface StatementBinder {

    String getName();

    void bindArgs(SqlProgram statement);
}
