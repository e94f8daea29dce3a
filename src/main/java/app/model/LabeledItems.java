/*
 * Holds a title and a string array, keeping the array reference as given; the HashMap constructor
 * argument is not stored.
 */
package app.model;

import java.util.HashMap;

public class LabeledItems {
   public String title;
   public String[] items;
   public LabeledItems(String title, String[] strings, HashMap<String, Object> source){
      this.title = title;
      this.items = strings;
   }

   public String[] getItems(){
      return this.items;
   }

   public String getTitle(){
      return this.title;
   }

}
