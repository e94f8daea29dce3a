/*
 * Holds one name string in a public field, returned by getName.
 */
package app.model;

public class NameHolder {
   public String name;
   public NameHolder(String name){
      this.name = name;
   }

   public String getName(){ return name; }
}
