package elnovia.com.qlifestyle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Title, message and two buttons, built in code. OK runs the handler and closes the dialog; Cancel
 * only closes it. Unlike DialogConfirm, it needs no layout.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, String title, String content, final ConfirmHandler confirmHandler) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmHandler != null) {
                    confirmHandler.onOK();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public interface ConfirmHandler {
        void onOK();
    }
}
