/*
 * Implements LogSink by printing one line per call to a PrintStream, which is standard output
 * unless a stream is passed in. Text is formatted by a Config built from a decoded string for each
 * call. Progress calls keep a count and a total in instance fields and append a suffix with the
 * count and the integer percentage of count over total. Methods that set the total clamp it to at
 * least 1, and total starts at 100, so the percentage division always has a nonzero divisor.
 */
package com.torrorix.xmlfourth.log;

import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlfourth.exception.NestedException;

import java.io.PrintStream;

public class ConsoleLogSink
implements LogSink
{
    private PrintStream out = System.out;
    /**
     * Current progress. There is no range check, so it can go negative or past the total.
     */
    private int count = 0;
    /**
     * Denominator for the percentage. The setters keep it at 1 or more.
     */
    private int total = 100;

    public ConsoleLogSink() {
    }

    public ConsoleLogSink(PrintStream out) {
        // A null stream is stored as given and only fails at the first println.
        this.out = out;
    }

    @Override
    public void writeLine(String message) {
        this.out.println(new Config(ConsoleLogSink.decode("")).format(message));
    }

    @Override
    public void writeStep(String message, int total) {
        this.total = Math.max(1, total);
        // This prints the raw argument, not the clamped field, so writeStep(msg, 0) stores 1 but
        // shows 0.
        this.out.println(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, new Integer(total)}));
    }

    @Override
    public void writeStepMessage(String message, int total, String detail) {
        this.total = Math.max(1, total);
        this.out.println(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, new Integer(total), detail}));
    }

    @Override
    public void writePair(String message, String label) {
        this.out.println(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, label}));
    }

    @Override
    public void writeHeader() {
        // Prints a decoded constant as is, with no Config formatting.
        this.out.println(ConsoleLogSink.decode(""));
    }

    @Override
    public void writeNote(String message) {
        this.out.println(new Config(ConsoleLogSink.decode("")).format(message));
    }

    @Override
    public void writeDetail(String message) {
        this.out.println(new Config(ConsoleLogSink.decode("")).format(message));
    }

    @Override
    public void setProgress(int progress) {
        // Replaces the count outright rather than adding to it.
        this.count = progress;
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(this.count))).append(this.statusSuffix()).toString());
    }

    @Override
    public void setProgressNamed(String message, int progress) {
        this.count = progress;
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, new Integer(this.count)}))).append(this.statusSuffix()).toString());
    }

    @Override
    public int getProgress() {
        return this.count;
    }

    private String statusSuffix() {
        // Uses integer percentage with truncation, and the result is not capped. For example,
        // count 1 and total 3 give 100/3 = 33, and count 12 of total 10 gives 120.
        return new StringBuffer(ConsoleLogSink.decode("")).append(this.count).append(ConsoleLogSink.decode("")).append(100 * this.count / this.total).append(ConsoleLogSink.decode("")).toString();
    }

    @Override
    public int getTotal() {
        return this.total;
    }

    @Override
    public void advance() {
        ++this.count;
        this.out.println(new StringBuffer(ConsoleLogSink.decode("")).append(this.statusSuffix()).toString());
    }

    @Override
    public void advanceBy(int amount) {
        // A negative amount lowers the count. The line prints the amount, while the suffix shows
        // the new count.
        this.count += amount;
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(amount))).append(this.statusSuffix()).toString());
    }

    @Override
    public void advanceWith(String message) {
        ++this.count;
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(message))).append(this.statusSuffix()).toString());
    }

    @Override
    public void advanceNamed(String message, int amount) {
        // The static value is read before printing and shared by every sink in the process.
        int callCount = NullLogSink.callCount;
        this.count += amount;
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, new Integer(amount)}))).append(this.statusSuffix()).toString());
        // NestedException.traceFlag is flipped only if NullLogSink.callCount was nonzero on entry.
        // That flag is global, not per sink.
        if (callCount != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    public static void main(String[] args) {
        // Trace with total 10: advanceNamed by 3 shows 30%, advanceWith shows 4 and 40%, and
        // setProgressNamed 9 shows 90%.
        LogSink logSink = new ConsoleLogSink();
        logSink.writeStep(ConsoleLogSink.decode(""), 10);
        logSink.advanceNamed(ConsoleLogSink.decode(""), 3);
        logSink.advanceWith(ConsoleLogSink.decode(""));
        logSink.setProgressNamed(ConsoleLogSink.decode(""), 9);
        logSink.writeNote(ConsoleLogSink.decode(""));
    }

    @Override
    public void setTotal(int total) {
        this.total = Math.max(total, 1);
        // The suffix already uses the clamped total, while the formatted part shows the raw
        // argument.
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(total))).append(this.statusSuffix()).toString());
    }

    @Override
    public void setTotalNamed(String message, int total) {
        int callCount = NullLogSink.callCount;
        this.total = Math.max(total, 1);
        this.out.println(new StringBuffer(String.valueOf(new Config(ConsoleLogSink.decode("")).format(new Object[]{message, new Integer(total)}))).append(this.statusSuffix()).toString());
        // The increment starts from the value read at entry and happens only while
        // NestedException.traceFlag is set.
        if (NestedException.traceFlag) {
            NullLogSink.callCount = ++callCount;
        }
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
