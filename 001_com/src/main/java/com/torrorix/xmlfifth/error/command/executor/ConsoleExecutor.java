/*
 * Writes actions as text instead of running them. execute validates the action through Checks,
 * prints a line for a commit, and prints a SQL step's statement with a resource-string prefix
 * unless verbose is set. Output goes to standard output, or to a PrintStream wrapped around the
 * stream given at construction.
 */
package com.torrorix.xmlfifth.error.command.executor;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.ContextException;
import com.torrorix.xmlfifth.error.Executor2;
import com.torrorix.xmlfifth.error.Outcome;
import com.torrorix.xmlfifth.error.command.CommitStep;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Platform;

import java.io.OutputStream;
import java.io.PrintStream;

/**
* Prints SQL steps and commits to a stream.
*/
public class ConsoleExecutor implements Executor2 {
    private PrintStream out = System.out;
    private boolean verbose;
    /**
     * Shared static state, also read by the composite and JDBC executors and rewritten by
     * CompositeExecutor.execute. When it is false, a commit returns right after its line is
     * printed; otherwise control continues to the SQL step handling.
     */
    public static boolean echoEnabled;

    public ConsoleExecutor() {
    }

    public ConsoleExecutor(OutputStream os) {
        // The PrintStream is created without autoflush, so println does not flush the given
        // stream, and this class never closes it.
        out = new PrintStream(os);
    }

    @Override
    public boolean accepts(Platform e, Action act) {
        if (act instanceof SqlStep || (act instanceof CommitStep))
            return true;
        return false;
    }

    @Override
    public Outcome[] execute(Platform e, Action act) throws IllegalArgumentException, ContextException {
        Checks.check(this, e, act);
        if (act instanceof CommitStep) {
            out.println(ConsoleExecutor.xorText(""));
            if (!echoEnabled)
                return null;
        }
        SqlStep sql = (SqlStep) act;
        // With verbose false, the prefix is a resource string looked up in SnpResRDB under a key
        // built by xorText; with verbose true, the statement is printed without it.
        out.println(((isVerbose() ? "" : SnpResRDB.getResourceString(xorText(""))) + sql.getSql() + (isVerbose() ? "" : "")));
        return null;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean v) {
        verbose = v;
    }

    /**
     * XORs each character with one of five masks chosen by its index mod 5, with masks that differ
     * from those in Checks.
     */
    private static String xorText(String in) {
        char[] ar = in.toCharArray();
        for (int i = 0, j = ar.length; i < j; i++) {
            char c = ar[i];
            char m;
            switch (i % 5) {
            case 0:
                m = 0x3D;
                break;
            case 1:
                m = 0x61;
                break;
            case 2:
                m = 0x5A;
                break;
            case 3:
                m = 0x47;
                break;
            default:
                m = 0xE;
            }
            ar[i] = (char) (c ^ m);
        }
        return new String(ar);
    }
}
