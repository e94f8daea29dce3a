/*
 * Abstract base whose subclasses supply a list of strings through getValues.
 */
package app.model;

import java.util.List;

public abstract class StringListSource {
   public abstract List<String> getValues();
}
