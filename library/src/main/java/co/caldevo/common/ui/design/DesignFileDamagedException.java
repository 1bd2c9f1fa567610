/*
 * Checked exception for a damaged design file; its four constructors pass their message and cause
 * straight to Exception.
 */
package co.caldevo.common.ui.design;

public class DesignFileDamagedException extends Exception {

  public DesignFileDamagedException() {
    super();
  }

  public DesignFileDamagedException(String detailMessage) {
    super(detailMessage);
  }

  public DesignFileDamagedException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public DesignFileDamagedException(Throwable throwable) {
    super(throwable);
  }
}
