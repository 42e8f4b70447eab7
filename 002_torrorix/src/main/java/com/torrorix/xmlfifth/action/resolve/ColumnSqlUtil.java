/*
 * Builds fragments of SQL column text: comma-joined name lists, full column definitions whose type
 * and null keywords come from a SqlTypeMapper, and single-quote escaping for string defaults.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.mapping.SqlTypeMapper;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.model.Column;

import java.sql.Types;
import java.util.StringTokenizer;

public class ColumnSqlUtil {

    /**
     * Names are joined with bare commas, for example [ID, NAME] gives "ID,NAME"; an empty array
     * gives an empty string.
     */
    public static String joinColumnNames(Column[] cols) {
	StringBuffer buff = new StringBuffer();
	int length = cols.length;
	for (int i=0; i < length; i++) {
	    if (i > 0) {
		buff.append(",");
	    }
	    String name = cols[i].getName();
	    buff.append(name);
	}
	return buff.toString();
    }

    public static StringBuffer columnDefinition(Column col, SqlTypeMapper mapper) throws SchemaException {
	StringBuffer buff = new StringBuffer(col.getName());
	buff.append(" ");
	buff.append(mapper.getColumnType(col));
	buff.append(" ");
        // Identity columns always get the not-null keyword. Other columns get a null or not-null
        // keyword only when they have no default, so a column with a default gets no nullability
        // keyword and two spaces before DEFAULT.
        if (col.isIdentity()) {
            buff.append(mapper.getNotNullKeyword());
	} else if (col.getDefaultValue() == null) {
            buff.append(col.isNullable() ? mapper.getNullKeyword() : mapper.getNotNullKeyword());
        }
	if (col.getDefaultValue() != null) {
	    String quote = "'";
	    String defVal = col.getDefaultValue().toString();
	    // Only VARCHAR defaults are quoted and escaped; every other type, CHAR included, is
	    // written bare. For example, an INTEGER default 0 gives " DEFAULT 0", and a VARCHAR
	    // default it's gives " DEFAULT 'it''s'".
	    if (col.getType() == Types.VARCHAR) {
		defVal = escapeQuotes(defVal);
	    } else {
		quote = "";
	    }
	    String defExpr = new StringBuffer().append(" DEFAULT ").append(quote).append(defVal).append(quote).toString();
	    buff.append(defExpr);
	}
	return buff;
    }

    // doubles every single quote
    public static String escapeQuotes(String str) {
	if (str.indexOf('\'') != -1) {
	    StringBuffer buff = new StringBuffer();
	    // Because delimiters are returned as tokens, each quote token gets one extra quote before
	    // it: a'b becomes a''b, and '' becomes ''''. A string without quotes is returned
	    // unchanged.
	    StringTokenizer tokens = new StringTokenizer(str, "'", true);
	    while (tokens.hasMoreTokens()) {
		String token = tokens.nextToken();
		if (token.equals("'")) {
		    buff.append('\'');
		}
		buff.append(token);
	    }
	    return buff.toString();
	}
	return str;
    }

}
