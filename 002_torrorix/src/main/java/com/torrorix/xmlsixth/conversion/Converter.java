package com.torrorix.xmlsixth.conversion;

import com.torrorix.xmlsixth.transform.exceptions.TransformException;

/**
 * A two-way value converter, the one type of every converter and transformer of both parts:
 * parse turns the outer form into the value, format turns the value back.
 */
public interface Converter {

    Object parse(Object source) throws TransformException;

    Object format(Object value) throws TransformException;
}
