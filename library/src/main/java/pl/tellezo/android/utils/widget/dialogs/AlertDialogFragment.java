/*
 * A dialog fragment that builds an AlertDialog from fields set before it is shown: title, message,
 * icon, up to three buttons, a layout resource for a custom view, cancelability and an extras
 * bundle. onCreateDialog restores these fields from saved state when there is any. It then gets
 * the dialog from createDialog, which subclasses override to supply picker dialogs, and applies
 * each field that is set. onSaveInstanceState writes the same fields under class-prefixed keys so
 * they survive recreation. Button clicks go to the target fragment if it implements
 * OnDialogButtonClickListener, otherwise to the host activity if that does.
 */
package pl.tellezo.android.utils.widget.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public class AlertDialogFragment extends BetterDialogFragment implements DialogInterface.OnClickListener {

    /**
     * These mirror AlertDialog's values, so a listener can compare the which argument against this
     * class alone.
     */
    public static final int BUTTON_POSITIVE = AlertDialog.BUTTON_POSITIVE;
    public static final int BUTTON_NEGATIVE = AlertDialog.BUTTON_NEGATIVE;
    public static final int BUTTON_NEUTRAL = AlertDialog.BUTTON_NEUTRAL;

    private static final String TAG = AlertDialogFragment.class.getSimpleName();
    /**
     * Keys carry the class name as a prefix so they do not collide with other entries in the same
     * bundle; subclasses build theirs from their own TAG.
     */
    private static final String ARGS_POSITIVE_BUTTON_TEXT = TAG + ".args_positive_button_text";
    private static final String ARGS_NEUTRAL_BUTTON_TEXT = TAG + ".args_neutral_button_text";
    private static final String ARGS_NEGATIVE_BUTTON_TEXT = TAG + ".args_negative_button_text";
    private static final String ARGS_TITLE = TAG + ".args_title";
    private static final String ARGS_MESSAGE = TAG + ".args_message";
    private static final String ARGS_CANCELABLE = TAG + ".args_cancelable";
    private static final String ARGS_ICON_ID = TAG + ".args_icon_id";
    private static final String ARGS_EXTRAS = TAG + ".args_extras";
    private static final String ARGS_CUSTOM_VIEW = TAG + ".args_custom_view";

    private Bundle extras = null;
    private CharSequence positiveButtonText = null;
    private CharSequence neutralButtonText = null;
    private CharSequence negativeButtonText = null;
    private CharSequence title = null;
    private CharSequence message = null;
    /**
     * Not saved in state; it is inflated again from customViewId each time the dialog is created.
     */
    private View customView = null;
    private int customViewId = 0;
    private boolean cancelable = true;
    private int iconId = 0;

    public static AlertDialogFragment create() {
        return new AlertDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before createDialog runs, so a subclass's dialog is built with the base
            // fields already back in place.
            initArgs(savedInstanceState);
        }

        AlertDialog dialog = createDialog(savedInstanceState);
        if (title != null) {
            dialog.setTitle(title);
        }

        if (message != null) {
            dialog.setMessage(message);
        }

        // Zero or negative ids mean no icon.
        if (iconId > 0) {
            dialog.setIcon(iconId);
        }

        if (positiveButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText, this);
        }

        if (neutralButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButtonText, this);
        }

        if (negativeButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText, this);
        }

        // The field is applied to the dialog itself as well as passed to the superclass in
        // setCancelable.
        dialog.setCancelable(cancelable);

        // Zero or negative ids mean no custom view. Inflated with no parent, so each created
        // dialog gets a fresh view, which getCustomView then returns.
        if (customViewId > 0) {
            LayoutInflater li = LayoutInflater.from(getActivity());
            customView = li.inflate(customViewId, null);
            dialog.setView(customView);
        }

        return dialog;
    }

    protected AlertDialog createDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes its state first; these keys are added to the same bundle.
        super.onSaveInstanceState(outState);
        outState.putCharSequence(ARGS_POSITIVE_BUTTON_TEXT, positiveButtonText);
        outState.putCharSequence(ARGS_NEUTRAL_BUTTON_TEXT, neutralButtonText);
        outState.putCharSequence(ARGS_NEGATIVE_BUTTON_TEXT, negativeButtonText);
        outState.putCharSequence(ARGS_TITLE, title);
        outState.putCharSequence(ARGS_MESSAGE, message);
        outState.putBoolean(ARGS_CANCELABLE, cancelable);
        outState.putInt(ARGS_ICON_ID, iconId);
        outState.putBundle(ARGS_EXTRAS, extras);
        outState.putInt(ARGS_CUSTOM_VIEW, customViewId);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OnDialogButtonClickListener listener = null;
        Fragment targetFragment = getTargetFragment();
        // The target fragment takes precedence; the activity is consulted only when the target is
        // absent or does not implement the listener.
        if (targetFragment instanceof OnDialogButtonClickListener) {
            listener = (OnDialogButtonClickListener) targetFragment;
        } else {
            Activity parent = getActivity();
            if (parent instanceof OnDialogButtonClickListener) {
                listener = (OnDialogButtonClickListener) parent;
            }
        }

        if (listener != null) {
            // The fragment's tag lets one listener tell several dialogs apart; which is one of the
            // BUTTON_ constants above.
            listener.onDialogButtonClick(this, getTag(), which);
        }
    }

    private void initArgs(Bundle savedInstanceState) {
        // Mirrors onSaveInstanceState key for key; a field added to one must be added to the
        // other.
        positiveButtonText = savedInstanceState.getCharSequence(ARGS_POSITIVE_BUTTON_TEXT);
        neutralButtonText = savedInstanceState.getCharSequence(ARGS_NEUTRAL_BUTTON_TEXT);
        negativeButtonText = savedInstanceState.getCharSequence(ARGS_NEGATIVE_BUTTON_TEXT);
        title = savedInstanceState.getCharSequence(ARGS_TITLE);
        message = savedInstanceState.getCharSequence(ARGS_MESSAGE);
        cancelable = savedInstanceState.getBoolean(ARGS_CANCELABLE);
        iconId = savedInstanceState.getInt(ARGS_ICON_ID);
        extras = savedInstanceState.getBundle(ARGS_EXTRAS);
        customViewId = savedInstanceState.getInt(ARGS_CUSTOM_VIEW);
    }

    /**
     * Text to be displayed on the positive button.
     */
    public CharSequence getPositiveButtonText() {
        return positiveButtonText;
    }

    /**
     * Sets text to be displayed on the positive button.
     */
    public void setPositiveButton(CharSequence text) {
        positiveButtonText = text;
    }

    /**
     * Text to be displayed on the neutral button.
     */
    public CharSequence getNeutralButtonText() {
        return neutralButtonText;
    }

    /**
     * Sets text to be displayed on the neutral button.
     */
    public void setNeutralButton(CharSequence text) {
        neutralButtonText = text;
    }

    /**
     * Text to be displayed on the negative button.
     */
    public CharSequence getNegativeButtonText() {
        return negativeButtonText;
    }

    /**
     * Sets text to be displayed on the negative button.
     */
    public void setNegativeButton(CharSequence text) {
        negativeButtonText = text;
    }

    /**
     * Title to be displayed on the dialog.
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Sets title to be displayed on the dialog.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Text to be displayed in the dialog body.
     */
    public CharSequence getMessage() {
        return message;
    }

    /**
     * Sets text to be displayed in the dialog body.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Sets custom view which will be inflated in the dialog window.
     */
    public void setCustomView(int customViewId) {
        this.customViewId = customViewId;
    }

    /**
     * Resource id of the custom view.
     */
    public int getCustomViewId() {
        return customViewId;
    }

    /**
     * Custom view inflated in the dialog window, or null if none was inflated.
     */
    public View getCustomView() {
        return customView;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    /** {@inheritDoc} */
    @Override
    public void setCancelable(boolean cancelable) {
        // Keeps the superclass and the local field in step, since isCancelable reports the field
        // and onCreateDialog applies it.
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Resource id of the icon displayed in the dialog title.
     */
    public int getIconId() {
        return iconId;
    }

    /**
     * Sets resource id of the icon to be displayed in the dialog title.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /** Sets extras bundle. */
    public void setExtras(Bundle extras) {
        // Saved and restored with the dialog but not read by this class; callers can fetch it
        // back, for example from the button listener.
        this.extras = extras;
    }

    /** Returns extras bundle. */
    public Bundle getExtras() {
        return extras;
    }
}
