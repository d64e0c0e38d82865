/*
 * Declares the three button modes as plain enum constants without fields.
 */
package caltetec.android.game;

public enum ButtonMode {
   ORIGINAL,
   NO_BUTTONS,
   COUNTDOWN;
}
