/*
 * Holds a constant zero and, when the class loads, obtains the logger named after this class.
 */
package util.collect;

import java.util.logging.Logger;

public abstract class LoggingConstants {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    Logger.getLogger(LoggingConstants.class.getName());
  }
}
