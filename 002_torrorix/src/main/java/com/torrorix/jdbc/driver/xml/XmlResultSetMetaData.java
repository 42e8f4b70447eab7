/*
 * Package-constructed subclass of ResultSetMetaDataWrapper that passes the given metadata to it
 * unchanged.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.ResultSetMetaData;

public class XmlResultSetMetaData extends ResultSetMetaDataWrapper {

    XmlResultSetMetaData(ResultSetMetaData metaData) {
		super(metaData);
	}

}
