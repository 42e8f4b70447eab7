/*
 * Contract for progress reporting. It covers plain text lines, step announcements that set a
 * total, and a progress counter that can be set, advanced or read. The implementations here print
 * it, discard it, or rescale it into part of another sink's range.
 */
package com.torrorix.xmlfourth.log;

public interface LogSink
{
    void writeLine(String message);

    void writeStep(String message, int total);

    void writeStepMessage(String message, int total, String detail);

    void writePair(String message, String label);

    void writeHeader();

    void writeNote(String message);

    void writeDetail(String message);

    void setProgress(int progress);

    void setProgressNamed(String message, int progress);

    int getProgress();

    int getTotal();

    void advance();

    void advanceBy(int amount);

    void advanceWith(String message);

    void advanceNamed(String message, int amount);

    void setTotal(int total);

    void setTotalNamed(String message, int total);
}
