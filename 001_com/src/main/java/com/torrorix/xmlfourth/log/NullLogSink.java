/*
 * Discards every call, and both getters return 0. Unlike ConsoleLogSink, getTotal can be 0 here,
 * so a caller that divides by it must handle zero. The public static callCount is never changed
 * inside this class, but ConsoleLogSink reads and increments it, so it is shared mutable state.
 */
package com.torrorix.xmlfourth.log;

public class NullLogSink
implements LogSink
{
    /**
     * This static field is global to the process, not per instance.
     */
    public static int callCount;

    @Override
    public void writeLine(String message) {
    }

    @Override
    public void writeStep(String message, int total) {
    }

    @Override
    public void writeStepMessage(String message, int total, String detail) {
    }

    @Override
    public void writePair(String message, String label) {
    }

    @Override
    public void writeHeader() {
    }

    @Override
    public void writeNote(String message) {
    }

    @Override
    public void writeDetail(String message) {
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setProgressNamed(String message, int progress) {
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public void advance() {
    }

    @Override
    public void advanceWith(String message) {
    }

    @Override
    public void advanceNamed(String message, int amount) {
    }

    @Override
    public void advanceBy(int amount) {
    }

    @Override
    public void setTotalNamed(String message, int total) {
    }

    @Override
    public void setTotal(int total) {
    }
}
