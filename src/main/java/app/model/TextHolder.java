/*
 * Holds one string in a public field that the constructor sets; no getter.
 */
package app.model;

public class TextHolder {
   public String text;
   public TextHolder(String text){ this.text = text; }
}
