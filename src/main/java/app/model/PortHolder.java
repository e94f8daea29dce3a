/*
 * The constructor takes a port number but stores nothing from it.
 */
package app.model;

public class PortHolder {
   public PortHolder(int port){

   }
}
