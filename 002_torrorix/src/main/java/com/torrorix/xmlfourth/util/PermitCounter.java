/*
 * Counting semaphore in which acquire takes a permit or waits and release returns one. A negative
 * count is the number of threads waiting.
 */
package com.torrorix.xmlfourth.util;

public class PermitCounter
{
    protected int count = 0;
    private int wakeups = 0;
    
    public PermitCounter()
    {
        this.count = 0;
    }

    public PermitCounter(int permits)
    {
        this.count = permits;
    }

	public synchronized void acquire()
	{
	    count--;
	    if (count < 0)
		{
		    boolean interrupted = false;
		    // Loops on wakeups, not on wait returning, so a spurious return cannot let a thread
		    // through. An interrupt is remembered and restored after the permit is taken.
		    while (wakeups == 0)
			{
			    try
				{
				    wait();
				}
			    catch (InterruptedException e) { interrupted = true; }
			}
		    wakeups--;
		    if (interrupted)
			{
			    Thread.currentThread().interrupt();
			}
		}
	}
	
	public synchronized void release()
	{
	    count++;
	    if (count <= 0)
		{
		    wakeups++;
		    notify();
		}
	}

}
