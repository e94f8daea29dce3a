/*
 * Click listener that ignores its LoginDialogs argument and does nothing on click.
 */
package app.login;

import android.content.DialogInterface;

public class MessageOkListener implements DialogInterface.OnClickListener {

        public MessageOkListener(LoginDialogs loginDialogs){

        }

        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }
