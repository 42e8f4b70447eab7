package com.torrorix.xmlfifth.model.xml;

/**
 * this Class is used to bind parameters to
 * WHERE-Clause parameters.
 */
public class ParameterBinder {
/**
 * 
 * returns sql-string with bound parameters
 * directly replaced in WHERE-clause
 *  
 * @param sql	sql with ":param" markers
 * @param param	parameter name (without ":")
 * @param value	parameter value
 * @return sql with every marker replaced by the quoted value
 */
	public static String bindParameters(String sql, String param, String value) {
		// Every ":param" marker becomes the value in single quotes, e.g. bindParameters("a
		// = :p", "p", "it's") gives "a = 'it''s'".
		String paramName = new StringBuffer(":").append(param).toString();
		String out = "";
		int lastIndex = 0;
		// The search resumes after the replaced marker, so text inside the inserted value is never
		// scanned again.
		for (int index = 0;(index = sql.indexOf(paramName, lastIndex)) != -1;lastIndex = index + paramName.length()) {
			// a longer marker that begins with this one, such as ":pname" for ":p", is left as it is
			if (index + paramName.length() < sql.length() && Character.isJavaIdentifierPart(sql.charAt(index + paramName.length()))) {
				out = new StringBuffer(String.valueOf(out)).append(sql.substring(lastIndex, index + paramName.length())).toString();
				continue;
			}
			// single quotes inside the value are doubled so it stays one SQL literal
			out = new StringBuffer(String.valueOf(out)).append(sql.substring(lastIndex, index)).append("'").append(value == null ? null : value.replace("'", "''")).append("'").toString();
		}
		out = new StringBuffer(String.valueOf(out)).append(sql.substring(lastIndex)).toString();
		return out;
	}
}
