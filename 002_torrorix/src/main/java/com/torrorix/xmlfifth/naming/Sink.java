package com.torrorix.xmlfifth.naming;

/**
* Receives the data passed on by a generator.
*/

public interface Sink
{
	/**
	 * All five operations report failures only as WrapperException.
	 */
	public abstract void write(Object data) throws WrapperException;

	public abstract void flush() throws WrapperException;

	public abstract void begin() throws WrapperException;

	public abstract void commit() throws WrapperException;

	public abstract void close() throws WrapperException;

}
