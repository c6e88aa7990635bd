package com.jalrorex.candy.resources;

/**
 * Wrapper for resource identifier constants.
 */
public final class R {

  /**
   * Declare as private to prevent instantiation and forces all members to be accessed statically.
   */
  private R() {}

  /** Resource identifier class for @drawable. */
  public static final class drawable {
    public static final int notification = 0x7f07010c;
    public static final int small = 0x7f070119;

    private drawable() {}
  }

  /** Resource identifier class for @string. */
  public static final class string {
    public static final int agreement_child = 0x7f0e001c;
    public static final int agreement_dialog_content = 0x7f0e001d;
    public static final int agreement_dialog_deny_button = 0x7f0e001e;
    public static final int agreement_dialog_ok_button = 0x7f0e001f;
    public static final int agreement_dialog_title = 0x7f0e0020;
    public static final int agreement_privacy = 0x7f0e0021;
    public static final int agreement_user = 0x7f0e0022;

    private string() {}
  }

  /** Resource identifier class for @xml. */
  public static final class xml {
    public static final int network_security_config = 0x7f110000;

    private xml() {}
  }
}
