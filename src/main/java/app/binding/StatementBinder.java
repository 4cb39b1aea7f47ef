package app.binding;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Pairs a name with binding its arguments onto a SupportSQLiteProgram.
 */
public interface StatementBinder {

    String getName();

    void bindArgs(SupportSQLiteProgram statement);
}
