/*
 * Shows a one-button message dialog. The full constructor stores a title, body, button label and
 * optional callback. onCreate runs when the dialog is first shown and puts those values into the
 * dialog_confirm layout. Tapping the button invokes the callback, if there is one, and then
 * dismisses the dialog.
 */
package elnovia.com.qlifestyle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import elnovia.com.qlifestyle.R;

public class DialogConfirm extends Dialog {

    private OnDialog onDialog;
    private String title;
    private String content;
    private String button;

    /**
     * These two constructors leave title, content, button and onDialog unset.
     */
    public DialogConfirm(@NonNull Context context) {
        super(context);
    }

    public DialogConfirm(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public DialogConfirm(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener, String title, String content, String button, OnDialog onDialog) {
        super(context, cancelable, cancelListener);
        this.title = title;
        this.content = content;
        this.button = button;
        this.onDialog = onDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, because
        // Android throws if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps the window's other settings and changes only
        // the size: full width, and a height that fits the content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtContent = findViewById(R.id.txtContent);
        TextView txtButton = findViewById(R.id.txtButton);
        txtTitle.setText(title);
        txtContent.setText(content);
        txtButton.setText(button);
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes after it returns either way.
                if (onDialog != null) {
                    onDialog.onButtonClick();
                }
                dismiss();
            }
        });
    }

    public interface OnDialog {
        void onButtonClick();
    }
}
