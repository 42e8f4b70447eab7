/*
 * Mirrors a component tree's items into the Registry as tree events arrive, either adding a
 * descriptor per item or removing each item's entry by name. Events of other kinds, or events
 * whose value is not a ComponentTree, are ignored.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.TreeEvent;
import com.torrorix.xmlfifth.model.TreeListener;
import com.torrorix.xmlfifth.schema.error.NotFoundException;
import com.torrorix.xmlfifth.schema.error.ReservedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.Iterator;

public class ItemListener implements TreeListener{

    private Registry registry;

    public ItemListener(Registry r) {
        this.registry = r;
    }

    @Override
    public void onTreeEvent(TreeEvent event) {

        // kind 3 registers the tree's items, kind 2 unregisters them
        if((event.getKind() == 3
            || event.getKind() == 2)
            && event.getValue() instanceof ComponentTree){

            for (Iterator<Container> it =
                    ((ComponentTree) event.getValue()).getItems().iterator();
                    it.hasNext();) {
                Container element = it.next();

                // Registry failures are rethrown unchecked because onTreeEvent declares no checked
                // exceptions; the loop stops there, so items handled earlier keep their new state.
                if(event.getKind() == 3){
                    try {
                        registry.add(DescriptorConverter.toDescriptor(element));
                    } catch (ReservedException e) {
                        throw new NestedRuntimeException(e);
                    }
                }

                else if(event.getKind() == 2){
                    try {
                        // Removal by getName() matches the key that DescriptorConverter stored
                        // from the same name at registration.
                        registry.removeByName(element.getName());
                    } catch (NotFoundException e) {
                        throw new NestedRuntimeException(e);
                    }

                }

            }
        }

    }

}
