package com.torrorix.xmlseventh.util.collection;

import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates through a collection of items and returns only the items matching a predefined criterion through a filter.
 * <p>
 * Every time the operations <code>#hasNext()</code> or <code>#next()</code> is called, the next collection item is
 * matched against the criterion specified at {@linkplain #FilteredIterator(Iterator,Criterion) creation} time. The item that
 * matched is then returned to the client.
 */
public class FilteredIterator
    implements Iterator
{
    private Iterator source;
    private Criterion criterion;

    /**
     * Set by each hasNext() call; true when the source ran out without a match.
     */
    private boolean exhausted;
    /**
     * One matched element fetched ahead from the source; only valid while 'pending' is true.
     */
    private Object next;
    /**
     * True when 'next' holds a matched element not yet returned; that element may itself be null.
     */
    private boolean pending;

    /**
     * Initializes a new instance of the <code>FilteredIterator</code> class with a predefined source iterator and criterion.<br>
     * No argument can be <code>null</code>.
     *
     * @param source    This iterator's source
     * @param criterion The criterion to use for filtering elements from <code>source</code>
     */
    public FilteredIterator(Iterator source, Criterion criterion)
    {
        Preconditions.checkNotNull(criterion);
        Preconditions.checkNotNull(source);

        this.source = source;
        this.criterion = criterion;
    }

    /**
     * Initializes a new instance of the <code>FilteredIterator</code> class with a predefined source collection and criterion.
     * <p>
     * In case <code>collection</code> is <code>null</code>, the effective source iterator used will be <code>null</code>.<br>
     * <code>criterion</code> cannot be <code>null</code>.
     *
     * @param collection The source collection of items
     * @param criterion  the criterion to use for filtering elements from <code>source</code>
     */
    public FilteredIterator(Collection collection, Criterion criterion)
    {
        this(collection == null ? null : collection.iterator(), criterion);
    }

    public void remove()
    {
        // After hasNext() found nothing, the source may have moved past non-matching elements, so
        // its remove() would not target the element last returned.
        if (exhausted) throw new IllegalStateException("Past the end of the iteration");

        // No element is pending from hasNext(), so the underlying iterator is positioned on the element last
        // returned by next() and can remove it
        if (!pending)
        {
            source.remove();
            return;
        }

        // Here hasNext() has already moved the source onto the pending element, so source.remove()
        // would delete that element instead of the one last returned.
        throw new UnsupportedOperationException(
            "Cannot remove an element after a call to hasNext(). See this class' documentation!");
    }

    public boolean hasNext()
    {
        // A matching element is already pending
        if (pending) return true;

        // Check if there is an item available from my source
        while (source.hasNext())
        {
            // Yes, grab it
            Object candidate = source.next();

            // Now, is this object matching my criterion? If that is the case,
            // the next call to next() will return this object, and hasNext will
            // state that there are more elements. In any other case, keep looking
            if (criterion.matches(candidate))
            {
                next = candidate;
                pending = true;
                break;
            }
        }

        // If no element is pending, that means that we reached the end of the list (there was no matching item left). I
        // keep track of the fact that the iteration is over, and set the return value to false.
        // Otherwise, there is a pending 'next' element ready to be returned.
        exhausted = !pending;

        // The result is the opposite of 'exhausted'
        return !exhausted;
    }

    /**
     * Calling next() without a prior hasNext() still works, because it runs the look-ahead itself.
     */
    public Object next()
    {
        // If no more element are available...
        if (!hasNext())
            // ... pass on a well-defined exception, as any other iterator would do
            throw new NoSuchElementException("Past the end of the list");

        // hasNext() was true : 'next' has exactly one element available, which is exactly what we
        // have to return
        Object result = next;

        // ... however, i don't need to keep track of it anymore
        next = null;
        pending = false;

        // ... and return
        return result;
    }
}
