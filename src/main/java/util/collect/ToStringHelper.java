/*
 * Builds a string of the form Name{a=1, b=2} from a singly linked list of name-value holders. Each
 * add call appends at the tail in constant time. toString walks from the node after the head,
 * separates entries with a comma and space, writes name= only when a name is set, and prints null
 * values as null. For example, className Point with holders x=1 then y=2 gives Point{x=1, y=2}.
 */
package util.collect;

import java.io.Serializable;
import java.util.Arrays;

import reflect.BiddingCallbackAdapter;

public final class ToStringHelper {
  public final String className;
  /**
   * Empty sentinel that is never printed; the entries start at its next node.
   */
  public final BiddingCallbackAdapter holderHead = new BiddingCallbackAdapter();
  public BiddingCallbackAdapter holderTail = holderHead;

  public ToStringHelper(String className) {
    this.className = className;
  }

  public final void addHolder(Serializable value, String name) {
    BiddingCallbackAdapter valueHolder = new BiddingCallbackAdapter();
    holderTail.next = valueHolder;
    holderTail = valueHolder;
    valueHolder.value = value;
    valueHolder.name = name;
  }

  public final void addUnconstrainedHolder(String value, String name) {
    MarkerNode valueHolder = new MarkerNode();
    holderTail.next = valueHolder;
    holderTail = valueHolder;
    valueHolder.value = value;
    valueHolder.name = name;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder(32).append(className).append('{');
    String separator = "";
    for (BiddingCallbackAdapter valueHolder = (BiddingCallbackAdapter) holderHead.next;
         valueHolder != null;
         valueHolder = (BiddingCallbackAdapter) valueHolder.next) {
      Object value = valueHolder.value;
      boolean isUnconstrained = (valueHolder instanceof MarkerNode);
      builder.append(separator);
      separator = ", ";

      String name = (String) valueHolder.name;
      if (name != null) {
        builder.append(name).append('=');
      }

      // Arrays are printed by their contents. Wrapping the value in a one-element array and
      // trimming the outer brackets turns an int array holding 1 and 2 from [[1, 2]] into [1, 2],
      // and nested arrays are expanded too.
      if (value != null && value.getClass().isArray()) {
        Object[] objectArray = {value};
        String arrayString = Arrays.deepToString(objectArray);
        builder.append(arrayString, 1, arrayString.length() - 1);
      } else {
        builder.append(value);
      }
    }
    return builder.append('}').toString();
  }
}
