/*
 * The constructor accepts an int count and keeps no state.
 */
package app.model;

public class CountHolder {
   public CountHolder(int count){
   }
}
