/*
 * Dialog button handler whose only effect is cancelling the dialog that was clicked, whichever
 * button was pressed.
 */
package app.media;

import android.content.DialogInterface;

import com.dorraro.statussaverforwhatsup.PhantomStatus_SplassView;

public class CancelClickListener implements DialogInterface.OnClickListener {


    public CancelClickListener(PhantomStatus_SplassView activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }

}
