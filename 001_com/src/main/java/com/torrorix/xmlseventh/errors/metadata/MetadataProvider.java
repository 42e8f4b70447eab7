package com.torrorix.xmlseventh.errors.metadata;

public interface MetadataProvider {

/*_CMETHODS-------------------------------------------------------------------*/
    /**
     * Finds and returns the data type meta information for the
     * specified data entity.
     *
     * @param entity the entity type to find the metadata information for.
     *
     * @return the meta information for the specified class.
     *
     * @throws MetadataException if the metadata can not be provided.
     */
    public TypeInfo findMetadata(Class entity) throws MetadataException;

}
/*EOF*/
