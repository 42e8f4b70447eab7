/*
 * Merges two input streams into one output stream on a background thread. run starts one
 * StreamPump per input, with both pumps writing to the same output without closing it, then waits
 * for both and closes the output if asked. Because the pumps write at the same time, chunks from
 * the two inputs may interleave in the output.
 */
package com.torrorix.xmlseventh.util;

import com.torrorix.xmlfourth.exception.NestedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DuplexStreamCopier extends Thread
{
    private InputStream firstInput;
    private InputStream secondInput;
    private OutputStream output;
    private int bufferSize;
    private boolean closeFirstInput;
    private boolean closeSecondInput;
    private boolean closeOutput;
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    public DuplexStreamCopier(InputStream firstInput, InputStream secondInput, OutputStream output, int bufferSize, boolean closeFirstInput, boolean closeSecondInput, boolean closeOutput)
    {
        int count = Preconditions.count;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.output = output;
        this.bufferSize = bufferSize;
        this.closeFirstInput = closeFirstInput;
        this.closeSecondInput = closeSecondInput;
        this.closeOutput = closeOutput;
        if(NestedException.traceFlag)
        {
            count++;
            Preconditions.count = count;
        }
    }

    /**
     * Uses a 1024-byte buffer and closes both inputs and the output.
     */
    public DuplexStreamCopier(InputStream firstInput, InputStream secondInput, OutputStream output)
    {
        this(firstInput, secondInput, output, 1024, true, true, true);
    }

    public void run()
    {
        Thread firstPump = new StreamPump(firstInput, output, bufferSize, closeFirstInput, false);
        // Both pumps get closeOutput false, so neither closes the shared output while the other is
        // still writing.
        Thread secondPump = new StreamPump(secondInput, output, bufferSize, closeSecondInput, false);
        firstPump.start();
        secondPump.start();
        try
        {
            // The output is closed only after both pumps have finished; an interruption during the
            // wait is printed, and the output is left open.
            firstPump.join();
            secondPump.join();
            if(closeOutput)
            {
                output.close();
            }
        }
        catch(InterruptedException ignored)
        {
            ignored.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
