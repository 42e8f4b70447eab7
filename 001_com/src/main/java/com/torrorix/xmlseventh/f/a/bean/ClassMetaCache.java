package com.torrorix.xmlseventh.f.a.bean;

import com.torrorix.xmlseventh.errors.metadata.MetadataException;
import com.torrorix.xmlseventh.errors.metadata.MetadataProvider;
import com.torrorix.xmlseventh.errors.metadata.TypeInfo;
import com.torrorix.xmlseventh.util.LazyMap;

/**
 * Caches the type info per class, loading it on first request.
 *
 */
public abstract class ClassMetaCache
    implements MetadataProvider
{
    /**
     * Construct an instance.
     */
    public ClassMetaCache()
    {
    }

    /**
     * Find the info for this class.
     */
    public TypeInfo findMetadata( Class clazz )
        throws MetadataException
    {
        return (TypeInfo)cache.get( clazz );
    }

    /**
     * Load the info for a class not yet in the cache.
     */
    protected abstract TypeInfo loadMetadata( Class clazz )
        throws MetadataException;

    ///////////////////////////////////////////////////
    // The cache

    /**
     * Internal lazy map.
     */
    private LazyMap cache = new MetaCacheLoader( this );

    public static boolean flipped = false;
}
