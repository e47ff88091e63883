package android.arch.b;

import java.util.AbstractList;

/** Stand-in for arch paging's PagedList under its scrambled name: the supertype of android.arch.paging.PagedList. */
public abstract class g<T> extends AbstractList<T> {
}
