package com.torrorix.xmlseventh.collections;

import java.util.Collection;

public interface CollectionFactory {
    Collection create();
}
