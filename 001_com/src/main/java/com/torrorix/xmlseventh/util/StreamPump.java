/*
 * Copies all bytes from one input stream to one output stream on its own thread, in chunks of
 * bufferSize, and can close either stream when it is done. A read or write failure is rethrown as
 * NestedRuntimeException, which ends the thread.
 */
package com.torrorix.xmlseventh.util;

import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamPump extends Thread
{
    private InputStream input;
    private OutputStream output;
    private int bufferSize;
    private boolean closeInput;
    private boolean closeOutput;
    public static final int DEFAULT_BUFFER_SIZE = 1024;

    public StreamPump(InputStream input, OutputStream output, int bufferSize, boolean closeInput, boolean closeOutput)
    {
        this.input = input;
        this.output = output;
        this.bufferSize = bufferSize;
        this.closeInput = closeInput;
        this.closeOutput = closeOutput;
    }

    /**
     * Uses a 1024-byte buffer and closes both streams.
     */
    public StreamPump(InputStream input, OutputStream output)
    {
        this(input, output, 1024, true, true);
    }

    public void run()
    {
        // Records whether the end of the input was reached; the finally block uses it to decide
        // whether a close failure is reported.
        boolean completed = false;
        try
        {
            byte moveBuffer[] = new byte[bufferSize];
            int num;
            // read can return fewer bytes than the buffer holds, so only num bytes are written; -1
            // marks the end of the input.
            while((num = input.read(moveBuffer)) != -1)
            {
                output.write(moveBuffer, 0, num);
            }
            completed = true;
        }
        catch(IOException e)
        {
            throw new NestedRuntimeException(e);
        }
        finally
        {
            try
            {
                if(closeInput)
                {
                    input.close();
                }
                if(closeOutput)
                {
                    output.close();
                }
            }
            catch(IOException e)
            {
                // A close failure is rethrown only after a completed copy, so it never replaces an
                // earlier copy error. If closing the input throws, the output close in the same
                // block is skipped.
                if(completed)
                {
                    throw new NestedRuntimeException(e);
                }
            }
        }
    }

}
