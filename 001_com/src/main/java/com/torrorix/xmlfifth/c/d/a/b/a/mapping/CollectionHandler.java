/*
 * Keeps the shared Registry in step with root-level model events. When a root is added, each of
 * its items is converted to a Descriptor and registered. When a root is removed, every registered
 * descriptor whose name matches the removed element is unregistered by key. Registry failures
 * surface as CauseException, and resolve returns an empty action array whenever it does not throw.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.error.impl.command.RootAdded;
import com.torrorix.xmlfifth.model.error.impl.command.RootRemoved;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlseventh.collections.CollectionFilters;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.schema.error.NotFoundException;
import com.torrorix.xmlfifth.schema.error.ReservedException;

import java.util.Iterator;

public class CollectionHandler implements Resolver {

    private Registry registry;

    public CollectionHandler(Registry r) {
        this.registry = r;
    }

    @Override
    public boolean accepts(Platform context, Labeled event) {
        // Only these two event types are handled; resolve changes nothing for any other event.
        if (event instanceof RootAdded || event instanceof RootRemoved) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Action[] resolve(Platform context, Labeled event) throws CauseException, IllegalArgumentException {

        Checks.check(this, context, event);

        if (event instanceof RootAdded) {
            for (@SuppressWarnings("unchecked")

            Iterator<Container> it = ((RootAdded) event).getRoot().getItems().iterator(); it.hasNext();) {
                // The descriptor key comes from the item's name, so two items with the same name
                // collide in the registry.
                Descriptor description = DescriptorConverter.toDescriptor(it.next());
                try {
                    registry.add(description);
                } catch (ReservedException e) {
                    // Stops at the first duplicate key; items registered earlier in this loop stay
                    // in the registry.
                    throw new CauseException(decode("") + e.getMessage());
                }
            }
        } else if (event instanceof RootRemoved) {
            RootRemoved change = (RootRemoved) event;
            // Matches on the descriptor name, which DescriptorConverter fills from the item's data
            // type name, then removes each match by its key.
            for (Iterator<Descriptor> it = CollectionFilters.filter(registry.values(),
                new NameMatcher(this,change.getElementName())).iterator(); it.hasNext();) {
                Descriptor description = it.next();
                try {
                    registry.removeByName(description.getKey());
                } catch (NotFoundException e) {
                    // Thrown when the key is already gone from the registry; removals done before
                    // it are kept.
                    throw new CauseException(decode("") + e.getMessage());
                }
            }
        }


        // No follow-up actions are produced; the registry change is the whole effect.
        return new Action[] {};
    }

    // Reverses the XOR masking applied to message text.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five by position: index 7 uses the case 2 key, and index
            // 10 the case 0 key.
            switch (i % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 112;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
