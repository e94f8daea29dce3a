/*
 * Abstract base whose subclasses supply a Profile through getProfile.
 */
package app.model;

import veldalin.model.Profile;

public abstract class ProfileSource {
   public abstract Profile getProfile();
}
