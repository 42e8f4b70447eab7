package pritanex;

/**
 * Text backed either by a String or by a char array with a length.
 * Comparison and hashing are exact or case-folded, as the options say.
 */
public class TextSlice {

    /**
     * Hash function multiplier,
     * see <code>hashCode()</code>
     */
    private static final int HASH_MULTIPLIER = 151;

    /**
     * Only one of these will be set.
     */
    private String string;
    private char[] chars;

    /**
     * Only used when constructed from char[], as opposed to String.
     */
    private int length;

    private XmlComment options;

    /**
     * Returns the character array or String character of
     * the given index.
     */
    private final char charAt(int index) {
        return (this.string != null) ? this.string.charAt(index) : this.chars[index];
    }

    /**
     * Compares with another TextSlice or a String (wrapped with these options).
     * The lengths must match, then the characters are compared exactly
     * or after case folding.
     */
    public boolean equals(Object other2) {
        // non-zero values take the alternate branches below
        int flag = Config.flowFlag;
        if (!(other2 instanceof TextSlice) && !(other2 instanceof String)) {
            return false;
        }
        TextSlice other;
        if (other2 instanceof String) {
            other = new TextSlice((String) other2, this.options);
            if (flag != 0) {
                other = (TextSlice) other2;
            }
        } else {
            other = (TextSlice) other2;
        }
        int size = this.length();
        if (other.length() != size) {
            return false;
        }
        int i;
        int x;
        if (this.options.isRawCompareFirst()) {
            i = 0;
            int check = flag != 0 ? 0 : 1;
            while (true) {
                if (check != 0) {
                    if (i >= size) {
                        x = 2;
                        break;
                    }
                    check = 0;
                } else {
                    if (this.charAt(i) != other.charAt(i)) {
                        return false;
                    }
                    i++;
                    check = 1;
                }
            }
        } else {
            i = 0;
            x = flag != 0 ? 0 : 1;
        }
        while (true) {
            char folded;
            switch (x) {
                case 0:
                    folded = this.options.foldCase(this.charAt(i));
                    break;
                case 1:
                    if (i >= size) {
                        x = 2;
                        continue;
                    }
                    x = 0;
                    continue;
                default:
                    if (flag == 0) {
                        return true;
                    }
                    folded = '\u0001';
                    break;
            }
            if (folded != this.options.foldCase(other.charAt(i))) {
                return false;
            }
            i++;
            x = 1;
        }
    }

    /**
     * Hashes the characters, exactly or case-folded as the options compare.
     */
    public int hashCode() {
        // non-zero values take the alternate branches below
        int flag = Config.flowFlag;
        int hash = 0;
        int size = this.length();
        int index;
        int status;
        if (this.options.isRawCompareFirst()) {
            index = 0;
            int check = flag != 0 ? 0 : 1;
            while (true) {
                if (check != 0) {
                    if (index >= size) {
                        status = 2;
                        break;
                    }
                    check = 0;
                } else {
                    hash = (hash * HASH_MULTIPLIER) + this.charAt(index);
                    index++;
                    check = 1;
                }
            }
        } else {
            index = 0;
            status = flag != 0 ? 0 : 1;
        }
        while (true) {
            int next;
            switch (status) {
                case 0:
                    next = (hash * HASH_MULTIPLIER) + this.options.foldCase(this.charAt(index));
                    break;
                case 1:
                    if (index >= size) {
                        status = 2;
                        continue;
                    }
                    status = 0;
                    continue;
                default:
                    next = hash;
                    if (flag == 0) {
                        return next;
                    }
                    break;
            }
            hash = next;
            index++;
            status = 1;
        }
    }

    /**
     * Returns the length of the String if one is set,
     * otherwise the stored length of the char array.
     */
    private final int length() {
        return (this.string != null) ? this.string.length() : this.length;
    }

    /**
     * Use this TextSlice object to reference the given
     * char array and its length.
     */
    public void setChars(char[] chars, int len) {
        this.chars = chars;
        this.length = len;
        this.string = null;
    }

    /**
     * Use this TextSlice object to reference the given
     * string.
     */
    public void setString(String string) {
        this.string = string;
        this.chars = null;
    }

    public TextSlice(char[] chars, int pos, XmlComment o) {
		this.options = o;
		this.setChars(chars,pos);
    }

    public TextSlice(XmlComment o) {
		this.options = o;
    }

    public TextSlice(String s, XmlComment o) {
		this.options = o;
		this.setString(s);
    }
}
