/*
 * Names paired start and end events: a NameAttribute event pushes its name attribute onto a stack
 * and is formatted with the start pattern, and a following DefaultAttributes event pops that name
 * and formats it with the end pattern. The stack pairs each end with the latest unclosed start, so
 * events must arrive in nested start/end order. Other event types yield null, which lets an
 * enclosing ChainedResolver move on to its next delegate.
 */
package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.attribute.DefaultAttributes;
import com.torrorix.xmlthird.attribute.NameAttribute;

import java.util.Stack;

public class FormatResolver
        implements EventNamer {
    private String startFormat;
    private String endFormat;
    /**
     * Per-instance state shared across calls, holding the names of starts not yet closed.
     */
    private Stack stack;

    public FormatResolver() {
        boolean flag = PatternFilter.enabled;
        this.startFormat = FormatResolver.decode("");
        this.endFormat = FormatResolver.decode("");
        this.stack = new Stack();
        if (NestedException.traceFlag) {
            PatternFilter.enabled = !flag;
        }
    }

    @Override
    public String nameOf(Event node) {
        if (node instanceof NameAttribute) {
            // A missing attribute makes Map.get return null, and that null is pushed so the
            // matching end still pops one entry.
            String name = (String) ((NameAttribute) node).getAttributes().get(FormatResolver.decode(""));
            this.stack.push(name);
            return new Config(this.startFormat).format(name);
        }
        if (node instanceof DefaultAttributes) {
            // An end event with nothing pending makes Stack.pop throw EmptyStackException.
            String name = (String) this.stack.pop();
            if (name == null) {
                name = FormatResolver.decode("");
            }
            return new Config(this.endFormat).format(name);
        }
        return null;
    }

    // XOR-decodes an embedded string.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            char c;
            int index = i;
            switch (i % 5) {
                case 0: {
                    c = 'o';
                    break;
                }
                case 1: {
                    c = '6';
                    break;
                }
                case 2: {
                    c = 'f';
                    break;
                }
                case 3: {
                    c = 'y';
                    break;
                }
                default: {
                    c = '~';
                }
            }
            chars[index] = (char) (chars[index] ^ c);
        }
        return new String(chars);
    }
}
