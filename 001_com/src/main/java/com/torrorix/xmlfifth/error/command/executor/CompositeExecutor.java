/*
 * Sends one action to a fixed list of executors. The constructor keeps the non-null entries of the
 * given array, in order. accepts requires every kept executor to accept, and execute runs them in
 * that order and concatenates their outcomes. All three read the shared
 * ConsoleExecutor.echoEnabled flag on entry, and execute may rewrite that flag afterwards.
 */
package com.torrorix.xmlfifth.error.command.executor;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.ContextException;
import com.torrorix.xmlfifth.error.Executor2;
import com.torrorix.xmlfifth.error.Outcome;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* Runs actions through several executors and collects their outcomes.
*/
public class CompositeExecutor implements Executor2 {
    private Executor2[] executors;

    /**
     * With echoEnabled false, the loop alternates a bounds check with a copy step, so the list {a,
     * null, b} yields executors {a, b}.
     */
    public CompositeExecutor(Executor2[] list) {
        boolean b = ConsoleExecutor.echoEnabled;
        List<Executor2> tmp = new ArrayList<>();
        int i = 0;
        boolean checkBound;
        // When echoEnabled is set, the shared traceFlag is flipped and the first element is read
        // before any bounds check.
        if (b) {
            NestedException.traceFlag = !NestedException.traceFlag;
            checkBound = false;
        } else {
            checkBound = true;
        }
        while (true) {
            if (checkBound) {
                if (i < list.length) {
                    checkBound = false;
                    continue;
                }
                executors = tmp.toArray(new Executor2[tmp.size()]);
                if (!b)
                    return;
            } else if (list[i] != null) {
                tmp.add(list[i]);
            }
            i++;
            checkBound = true;
        }
    }

    @Override
    public boolean accepts(Platform e, Action act) {
        boolean b = ConsoleExecutor.echoEnabled;
        int i = 0;
        boolean checkBound = !b;
        while (true) {
            boolean accepted;
            if (checkBound) {
                if (i < executors.length) {
                    checkBound = false;
                    continue;
                }
                accepted = true;
                if (!b)
                    return accepted;
            } else {
                accepted = executors[i].accepts(e, act);
            }
            if (!accepted)
                return false;
            i++;
            checkBound = true;
        }
    }

    @Override
    public Outcome[] execute(Platform e, Action act) throws IllegalArgumentException, ContextException {
        boolean b = ConsoleExecutor.echoEnabled;
        List<Outcome> tmp = new ArrayList<Outcome>();
        int i = 0;
        boolean checkBound = !b;
        while (true) {
            if (checkBound) {
                if (i >= executors.length) {
                    // Null sub-results are skipped, and when no outcomes were collected the result
                    // is null rather than an empty array; two executors that each return null give
                    // null.
                    Outcome[] out = (tmp.isEmpty() ? null : tmp.toArray(new Outcome[0]));
                    // When traceFlag is set, echoEnabled is overwritten with the negation of the
                    // value read on entry, which changes later calls in every class that reads it.
                    if (NestedException.traceFlag)
                        ConsoleExecutor.echoEnabled = !b;
                    return (out);
                }
                checkBound = false;
                continue;
            }
            Outcome[] sub = executors[i].execute(e, act);
            if (sub != null)
                tmp.addAll(Arrays.asList(sub));
            i++;
            checkBound = true;
        }
    }
}
