/*
 * Yields only the values of present Optionals from the iterable's sequence, skipping absent ones.
 * Once the source is exhausted, computeNext sets the inherited state to 3 and returns null.
 */
package util.collect;

import com.google.common.base.Optional;

import java.util.Iterator;

import core.PresentInstancesIterable;

public final class PresentValueIterator extends AbstractIteratorBase {
  public final Iterator iterator;

  public PresentValueIterator(PresentInstancesIterable iterable) {
    iterator = iterable.optionals.iterator();
  }

  @Override
  public final Object computeNext() {
    while (iterator.hasNext()) {
      Optional optional = (Optional) iterator.next();
      if (optional.isPresent()) {
        return optional.get();
      }
    }
    state = 3;
    return null;
  }
}
