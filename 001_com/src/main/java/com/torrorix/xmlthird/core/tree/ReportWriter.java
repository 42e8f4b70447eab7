package com.torrorix.xmlthird.core.tree;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ActivableComponent;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Event;

/**
 * Buffers everything its <b>WriterNode</b> writes into a <b>StringWriter</b>
 * until <b>activate()</b> copies it to the model's original <b>Writer</b>.
 */
public class ReportWriter implements ActivableComponent, ComponentContainer {
	/** The model's original <b>Writer</b>, or null once flushed. */
	private Writer writer;

	/** The node whose output is buffered. */
	private WriterNode model;

	/** Keeps the writer of <b>aModel</b> and gives the model a <b>StringWriter</b> instead. */
	public ReportWriter(WriterNode aModel) {
		super();
		setWriter(aModel.getWriter());
		setModel(aModel);
		getModel().setWriter(new StringWriter());
	}

	/** Writes the buffered output to the original writer and gives that writer back to the model. */
	public void activate() {
		if (getWriter() != null) {
			try {
				getWriter().write(getModel().getWriter().toString());
				getWriter().flush();
			} catch (IOException anIOException) {
				System.err.println(new StringBuffer(decode("")).append(getModel().getWriter().toString()).toString());
			}

			getModel().setWriter(getWriter());
			setWriter(null);
		}
	}

	public void handle(Event aNode) {
		getModel().handle(aNode);
	}

	protected Writer getWriter() {
		return writer;
	}
	public static final String EMPTY = "";

	protected WriterNode getModel() {
		return model;
	}

	public com.torrorix.xmlthird.Component[] getComponents() {
		return new Component[] { getModel() };
	}

	public String getName() {
		return decode("");
	}

	private void setWriter(Writer aWriter) {
		writer = aWriter;
	}

	private void setModel(WriterNode aModelNode) {
		model = aModelNode;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 7;
				break;
			case 1:
				aKey = 4;
				break;
			case 2:
				aKey = 23;
				break;
			case 3:
				aKey = 126;
				break;
			default:
				aKey = 76;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
