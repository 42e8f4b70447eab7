/*
 * Turns a model Container into a Descriptor. It uses ExtendedDescriptor for Reference containers,
 * so the second data type name, its cell names and the optional item group name are kept as well.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Reference;

public class DescriptorConverter {
    public static Descriptor toDescriptor(Container container){

        Descriptor description = null;
        if (container instanceof Reference) {
            Reference table = (Reference) container;
            ExtendedDescriptor extDesc = new ExtendedDescriptor();
            // Common fields are copied first, so an ExtendedDescriptor carries everything a plain
            // one does.
            copyFields(container,extDesc);
            extDesc.setTarget(table.getDataType2().getName());
            extDesc.setExtraArgs(table.getCellNames());
            // Source stays null when there is no item group; ElementFactory then resolves the
            // target and extra args instead.
            if(table.getItemGroup()!=null){
                extDesc.setSource(table.getItemGroup().getName());
            }
            description = extDesc;
        } else {
            description = new Descriptor();
            copyFields(container,description);
        }

        return description;
    }
    private static void copyFields(Container container,Descriptor description){
        description.setType(container.getClass());
        description.setValue(container.getCaption());
        description.setKey(container.getName());
        description.setLabel(container.getDisplayName());
        description.setName(container.getDataType().getName());
        description.setArgs(container.getChildNames());
    }
}
