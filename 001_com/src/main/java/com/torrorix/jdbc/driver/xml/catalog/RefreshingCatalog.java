/*
 * A Registry decorator that keeps a wrapped registry in step with a NodeTree. Before store
 * lookups, registration, aliasing and store listing, it registers any tree handler store that the
 * wrapped registry lacks, then forwards the call. hasAlias, resolveAlias, getNames, aliasesOf,
 * getStore, resolveName and unregister forward without refreshing. They therefore see only stores
 * that an earlier refreshing call already added.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Set;

  public class RefreshingCatalog implements Registry
  {
      private Registry delegate;
    private NodeTree source;

    public RefreshingCatalog( Registry delegate, NodeTree source )
    {
      // Both the source tree and the delegate must be non-null, since refresh dereferences both on
      // every refreshing call.
      Preconditions.checkNotNull( source );
      Preconditions.checkNotNull( delegate );
      this.delegate = delegate;
      this.source = source;
    }

      public Store findStore(String prefix) throws XmlParseException {
          this.refresh();
          return this.delegate.findStore(prefix);
      }

      public Set collectStores(Object sup, String aliased) {
          this.refresh();
          return this.delegate.collectStores(sup, aliased);
      }

      public void register(Store rgstr) throws XmlResolveException {
          this.refresh();
          this.delegate.register(rgstr);
      }

      public boolean hasAlias(String name) {
          return this.delegate.hasAlias(name);
      }

      // Registers every store of the source tree that the delegate does not know yet
      private void refresh() {
        int trace = QualifiedName.traceMode;
        Store[] stores = this.source.getHandlers();
        int count = stores.length;

          for (int index = 0; trace != 0 || index < count; ++index) {
              Store store = stores[index];
              if (!this.delegate.hasStore(store.getName())) {
                  try {
                      this.delegate.register(store);
                  } catch (XmlResolveException ignored) {
                      ;
                  }
              }
          }

      }

      public boolean hasStore(String name) {
          this.refresh();
          return this.delegate.hasStore(name);
      }

      public String resolveAlias(String aliased) throws XmlParseException {
          return this.delegate.resolveAlias(aliased);
      }

      public String[] getNames() {
          return this.delegate.getNames();
      }

      public Store[] getStores() {
          this.refresh();
          return this.delegate.getStores();
      }

      public void alias(String rgstr, String name) throws XmlParseException, XmlResolveException {
          this.refresh();
          this.delegate.alias(rgstr, name);
      }

      public String[] aliasesOf(String name) throws XmlParseException {
          return this.delegate.aliasesOf(name);
      }

      /**
       * Does not refresh, so a store present only in the tree is not found until some refreshing
       * method has run.
       */
      public Store getStore(String storeName) throws XmlDeclException {
          return this.delegate.getStore(storeName);
      }

      public String resolveName(String prefix) throws XmlDeclException {
          return this.delegate.resolveName(prefix);
      }

      public void unregister(String name) throws XmlDeclException {
          this.delegate.unregister(name);
      }

  }
