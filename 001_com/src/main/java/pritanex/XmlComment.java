package pritanex;

/**
 * Base of a character scanner: the file and line it reads, and how it compares literal text,
 * exactly or case-folded. The project ships no scanner.
 */
public class XmlComment {

    protected String fileName;
    protected int line = 1;
    protected boolean rawCompare = true;

    public int getLine() {
        return line;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isRawCompareFirst() {
        return rawCompare;
    }

    public char foldCase(char c) {
        return Character.toLowerCase(c);
    }
}
