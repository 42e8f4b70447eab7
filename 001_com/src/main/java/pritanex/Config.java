package pritanex;

/**
 * Base of the checked exceptions of the grammar tool and its runtime.
 * {@code flowFlag} and {@code mode} are the switches the code paths of this package test: 0 takes the normal path.
 */
public class Config extends Exception {

    public static int flowFlag;
    public static int mode;

    public Config() {
    }

    public Config(String s) {
        super(s);
    }
}
