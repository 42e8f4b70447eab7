package pritanex;

/** A token made by the tool itself, of a given kind and text. */
class TypedToken extends Token {

    public TypedToken(int kind, String text) {
        super(kind, text);
    }
}
