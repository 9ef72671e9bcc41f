package app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A yes/no dialog: a title, a message, a positive and a negative button. The button that is
 * clicked is handed to {@link #onButtonClick(int)}: 1 for the positive one, 0 for the negative one.
 */
public abstract class ConfirmDialogBase extends DialogFragment {

    public static Bundle createArguments(CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, Bundle callerInfo) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putCharSequence("positive", positive);
        args.putCharSequence("negative", negative);
        args.putBundle("callerInfo", callerInfo);
        return args;
    }

    protected abstract void onButtonClick(int which);

    /**
     * @return the caller's bundle given to {@link #createArguments}
     */
    protected Bundle getPayload() {
        return getArguments().getBundle("callerInfo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onButtonClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
            }
        };
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(args.getCharSequence("positive"), listener)
                .setNegativeButton(args.getCharSequence("negative"), listener)
                .create();
    }
}
