package util.collect;

import reflect.BiddingCallbackAdapter;

// This is just a marker class.
public final class MarkerNode extends BiddingCallbackAdapter {
  /**
   * ToStringHelper tells these nodes apart from plain holders by an instanceof check.
   */
  public MarkerNode() {
    super();
  }
}
