/*
 * Holds a named entry with text, hint, name and two byte codes. getName returns the text before
 * its first parenthesis.
 */
package caltetec.android.game;

public final class NameInfo {
   public String hint;
   public String name;
   public byte tag;
   public String text;
   public byte type;

   public NameInfo() {
      this.text = "";
      this.hint = "";
      this.name = "";
   }

   public final String getName() {
      String result = this.text;
      int bracket = this.text.indexOf('(');
      // "Sword(3)" gives "Sword"; a '(' at index 0, or none, keeps the whole text.
      result = bracket > 0 && bracket < this.text.length()?this.text.substring(0, bracket):result;
      return result;
   }
}
