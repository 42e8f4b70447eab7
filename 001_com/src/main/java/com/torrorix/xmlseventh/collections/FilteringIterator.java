/*
 * Iterates only those elements of a source iterator that a Predicate accepts. hasNext pulls from
 * the source until it finds a match, keeps it in pending and sets hasPending. next hands that
 * element out and clears the slot, so calling hasNext repeatedly never skips an element. exhausted
 * records that the source ran dry with no match. The Collection constructor simply iterates the
 * given collection.
 */
package com.torrorix.xmlseventh.collections;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteringIterator
        implements Iterator {
    private Iterator source;
    private Predicate predicate;
    private boolean exhausted;
    private Object pending;
    private boolean hasPending;

    @SuppressWarnings({"unchecked"})
    public FilteringIterator(Iterator pSource, Predicate pPredicate) {
        super();
        int count = ArrayIterator.instanceCount;

        Preconditions.checkNotNull(pPredicate);
        Preconditions.checkNotNull(pSource);

        this.source = pSource;
        this.predicate = pPredicate;
        if (count != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    @SuppressWarnings({"unchecked"})
    public FilteringIterator(Collection pSource, Predicate pPredicate) {
        this((pSource == null) ? null : pSource.iterator(), pPredicate);
    }

    @SuppressWarnings({"unchecked"})
    public void remove() {
        if (this.exhausted) {
            throw new IllegalStateException(decode(""));
        }
        // With nothing buffered, the source's last returned element is the one the caller just got
        // from next, so removal can be delegated. Once hasNext has looked ahead, the source has
        // moved past that element, and delegating would delete the wrong one.
        if (!this.hasPending) {
            this.source.remove();
            return;
        }
        throw new UnsupportedOperationException(decode(""));
    }

    @SuppressWarnings({"unchecked"})
    public boolean hasNext() {
        // A buffered match stays until next consumes it, so repeated hasNext calls read nothing
        // more from the source.
        if (this.hasPending) {
            return true;
        }
        Object obj;
        for (; this.source.hasNext(); ) {
            obj = this.source.next();

            if (this.predicate.test(obj)) {
                this.pending = obj;
                this.hasPending = true;
                break;
            }
        }
        // Take a source [1, 2, 3] with an even-number test. The first hasNext reads 1 and 2,
        // buffers 2 and returns true. After next, hasNext reads 3, finds no match, sets exhausted
        // and returns false.
        this.exhausted = !this.hasPending;

        return (!this.exhausted);
    }

    @SuppressWarnings({"unchecked"})
    public Object next() {
        // hasNext fills pending when needed. pending is nulled afterwards, so the iterator keeps
        // no reference to an element it has returned.
        if (!hasNext()) {
            throw new NoSuchElementException(decode(""));
        }
        Object tempObj = this.pending;

        this.pending = null;
        this.hasPending = false;

        return tempObj;
    }

    private static String decode(String pScrambledText) {
        char[] chars = pScrambledText.toCharArray();
        int count = chars.length;
        for(int index = 0; index < count; index++) {
            chars[index] ^= (char)(index % 5 == 0 ? 75 : (index % 5 == 1 ? 89 : (index % 5 == 2 ? 36 : (index % 5 == 3 ? 16 : 96))));
        }
        return new String(chars);
    }
}
