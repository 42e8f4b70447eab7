/*
 * Lazy map that builds each missing entry by asking its owning cache to load the type info for the
 * class key.
 */
package com.torrorix.xmlseventh.f.a.bean;

import com.torrorix.xmlseventh.util.LazyMap;

final class MetaCacheLoader
        extends LazyMap
 {
    protected Object create( Object key )
    {
        return owner.loadMetadata( (Class)key );
    }

    MetaCacheLoader( ClassMetaCache cacheheader )
    {
        owner = cacheheader;
    }

    final ClassMetaCache owner;

 }
