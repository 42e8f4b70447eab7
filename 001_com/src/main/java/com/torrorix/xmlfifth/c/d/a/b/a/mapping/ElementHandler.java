/*
 * Unregisters the Registry entry whose key equals the removed item's name when an ItemRemoved
 * event is resolved. Any other event leaves the registry untouched, and no actions are returned.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.error.impl.command.ItemRemoved;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.schema.error.NotFoundException;
import com.torrorix.xmlfifth.model.Platform;

public class ElementHandler implements Resolver {

    private Registry registry;

    public ElementHandler(Registry r) {
        this.registry = r;
    }

    @Override
    public boolean accepts(Platform context, Labeled event) {
        return event instanceof ItemRemoved;
    }

    @Override
    public Action[] resolve(Platform context, Labeled event) throws CauseException, IllegalArgumentException {

        Checks.check(this, context, event);

        if (event instanceof ItemRemoved) {
            ItemRemoved change = (ItemRemoved) event;
            try {
                registry.removeByName(change.getItemName());
            } catch (NotFoundException e) {
                // A name with no registry entry is reported as a CauseException wrapping the
                // NotFoundException rather than being ignored.
                throw new CauseException(e);
            }
        }

        return new Action[] {};
    }

}
