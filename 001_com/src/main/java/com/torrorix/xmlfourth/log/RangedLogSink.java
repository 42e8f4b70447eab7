/*
 * Wraps another LogSink and maps this sink's own progress, counted from 0 to its total, onto the
 * delegate's range from rangeStart to rangeEnd. A sub-task can then report as if it owned the
 * whole bar. Almost every method funnels into setProgress or setProgressNamed, which store the
 * local progress and forward the scaled value. Named messages get the prefix joined by a decoded
 * separator. writeDetail is the exception: it forwards text only and leaves progress unchanged.
 */
package com.torrorix.xmlfourth.log;

public class RangedLogSink
implements LogSink
{
    private LogSink delegate;
    private int progress = 0;
    /**
     * Local total, starting at 100. Unlike ConsoleLogSink it is not clamped, so a total of 0 makes
     * scale divide by zero in double arithmetic.
     */
    private int total = 100;
    private int rangeStart;
    private int rangeEnd;
    private String prefix;

    public RangedLogSink(LogSink delegate, String prefix, int rangeStart, int rangeEnd) {
        this.delegate = delegate;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.prefix = prefix;
    }

    @Override
    public void writeLine(String message) {
        // Re-sends the current progress with the text, so the delegate line also carries the
        // scaled position.
        this.setProgressNamed(message, this.getProgress());
    }

    @Override
    public void writePair(String message, String label) {
        // The label comes first, then the message. setProgressNamed adds the prefix again, giving
        // prefix, separator, label, separator, message.
        this.setProgressNamed(new StringBuffer(String.valueOf(label)).append(RangedLogSink.decode("")).append(message).toString(), this.getProgress());
    }

    @Override
    public void writeStep(String message, int total) {
        // setTotal already forwards an unnamed update, so each step call reaches the delegate
        // twice.
        this.setTotal(total);
        this.setProgressNamed(message, this.getProgress());
    }

    @Override
    public void writeStepMessage(String message, int total, String detail) {
        this.setTotal(total);
        this.writePair(message, detail);
    }

    @Override
    public void writeHeader() {
        // Jumps to the local total, which maps to rangeEnd.
        this.setProgress(this.getTotal());
    }

    @Override
    public void writeNote(String message) {
        this.setProgressNamed(message, this.getTotal());
    }

    @Override
    public void writeDetail(String message) {
        this.delegate.writeDetail(new StringBuffer(String.valueOf(this.prefix)).append(RangedLogSink.decode("")).append(message).toString());
    }

    @Override
    public void setProgressNamed(String message, int progress) {
        this.progress = progress;
        this.delegate.setProgressNamed(new StringBuffer(String.valueOf(this.prefix)).append(RangedLogSink.decode("")).append(message).toString(), this.scale(progress));
    }

    // Maps local progress onto the delegate's range [rangeStart, rangeEnd].
    private int scale(int progress) {
        // Example: total 10, range 20 to 60 and progress 5 give 5/10*40+20 = 40. The cast
        // truncates toward zero, and progress past the total maps beyond rangeEnd, so 12 of 10
        // gives 68.
        return (int)(1.0 * (double)progress / (double)this.total * (double)(this.rangeEnd - this.rangeStart) + (double)this.rangeStart);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        this.delegate.setProgress(this.scale(progress));
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public int getTotal() {
        return this.total;
    }

    @Override
    public void advance() {
        this.setProgress(this.getProgress() + 1);
    }

    @Override
    public void advanceWith(String message) {
        this.setProgressNamed(message, this.getProgress() + 1);
    }

    @Override
    public void advanceNamed(String message, int amount) {
        this.setProgressNamed(message, this.getProgress() + amount);
    }

    @Override
    public void advanceBy(int amount) {
        this.setProgress(this.getProgress() + amount);
    }

    @Override
    public void setTotalNamed(String message, int total) {
        // Changing the total rescales where the current progress lands. For example, 5 of 10 is
        // 50%, and after the total becomes 20 it is 25%.
        this.total = total;
        this.setProgressNamed(message, this.getProgress());
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
        this.setProgress(this.getProgress());
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
