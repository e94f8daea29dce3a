/*
 * Shows text as a CharSequence of bullets. The constructor stores the real source in the password
 * fragment through the transformation's outer reference, and length and subSequence read it back.
 * Creating another instance for that fragment replaces the stored text.
 */
package app.mask;

import veldalin.fragment.PasswordFragment;

// Displays every character as a bullet while the real text is kept in the fragment.
public class MaskedPasswordText implements CharSequence
{

   public final PasswordFragment.PasswordMaskTransformation owner;
   public MaskedPasswordText(PasswordFragment.PasswordMaskTransformation transformation, CharSequence source)
   {
      owner = transformation;
      PasswordFragment.setPasswordText(owner.outer, source);
   }

   public char charAt(int index)
   {
      return '\u25CF';
   }

   public int length()
   {
      return PasswordFragment.getPasswordText(owner.outer).length();
   }

   public CharSequence subSequence(int start, int end)
   {
      CharSequence part = PasswordFragment.getPasswordText(owner.outer).subSequence(start, end);
      // An array of n NUL characters becomes n bullets; start 1 and end 4 yield three.
      return new String(new char[part.length()]).replace('\0', '\u25CF');
   }
}
