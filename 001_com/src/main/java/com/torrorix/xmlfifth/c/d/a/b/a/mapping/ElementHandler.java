package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.error.builtin.kinds.RemovedItem;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.schema.error.NotFoundException;
import com.torrorix.xmlfifth.model.Namespace;

public class ElementHandler implements Resolver {

    private Registry registry;

    public ElementHandler(Registry r) {
        this.registry = r;
    }

    @Override
    public boolean accepts(Namespace context, Labeled event) {
        return event instanceof RemovedItem;
    }

    @Override
    public Action[] resolve(Namespace context, Labeled event) throws CauseException, IllegalArgumentException {

        Checks.check(this, context, event);

        if (event instanceof RemovedItem) {
            RemovedItem change = (RemovedItem) event;
            try {
                registry.removeByName(change.getItemName());
            } catch (NotFoundException e) {
                throw new CauseException(e);
            }
        }

        return new Action[] {};
    }

}
