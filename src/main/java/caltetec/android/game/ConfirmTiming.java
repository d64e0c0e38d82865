/*
 * Enum with two constants naming when a confirmation happens relative to button presses.
 */
package caltetec.android.game;

public enum ConfirmTiming {
    AFTER_PRESSING_REGISTER_BUTTON,
    BEFORE_PRESSING_OK
}
