package pritanex;

/**
 * Reports of the grammar tool.
 */
public class ErrorLog {

    /** The place of a message, "file:line: ", with the parts that are known. */
    public static String formatLocation(String fileName, int line) {
        StringBuffer sb = new StringBuffer();
        if (fileName != null) {
            sb.append(fileName).append(':');
        }
        if (line != -1) {
            sb.append(line).append(':');
        }
        return sb.length() == 0 ? "" : sb.append(' ').toString();
    }
}
