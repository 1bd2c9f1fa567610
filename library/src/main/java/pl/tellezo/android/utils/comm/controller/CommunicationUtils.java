/*
 * Turns a failed HttpResponse into feedback for the user. The public entry points take a Fragment
 * or a FragmentActivity, return silently on null input, and pass the activity and a
 * FragmentManager to doOnCommunicationError. That method sorts the failure into a communication
 * error, a server error or anything else, and each branch resolves a message string for
 * showWarning. showWarning shows a WarningDialog tagged DIALOG_WARNING only when displayDialog is
 * true. An expired session instead goes to showLoginScreen, which shows a toast. The text for an
 * ApiException comes from the handler held by CommConfig.
 */
package pl.tellezo.android.utils.comm.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import pl.tellezo.android.utils.R;
import pl.tellezo.android.utils.comm.HttpResponse;
import pl.tellezo.android.utils.widget.dialogs.WarningDialog;

public class CommunicationUtils {
    private static final String TAG = CommunicationUtils.class.getSimpleName();

    public static final String DIALOG_WARNING = TAG + ".dialog_warning";

    /**
     * Also returns when the fragment is not attached and getActivity gives null. The dialog is
     * added through the fragment's own FragmentManager rather than the activity's.
     */
    public static void onCommunicationError(Fragment fragment, HttpResponse response, boolean displayDialog) {
        if (fragment == null || response == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        doOnCommunicationError(activity, fragment.getFragmentManager(), response, displayDialog);
    }

    /**
     * Same as the three-argument overload with displayDialog set to true.
     */
    public static void onCommunicationError(FragmentActivity activity, HttpResponse response) {
        onCommunicationError(activity, response, true);
    }

    public static void onCommunicationError(FragmentActivity activity, HttpResponse response, boolean displayDialog) {
        if (activity == null || response == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        doOnCommunicationError(activity, activity.getSupportFragmentManager(), response, displayDialog);
    }

    private static void doOnCommunicationError(FragmentActivity activity, FragmentManager fm, HttpResponse response, boolean displayDialog) {
        // A correct response produces nothing. Communication errors are checked before server
        // errors, so a response flagged as both is treated as a communication error.
        if (response != null && !response.isCorrect()) {
            if (response.isCommunicationError()) {
                handleCommunicationError(activity, fm, response.getCommunicationException(), displayDialog);
            } else if (response.isServerError()) {
                handleServerError(activity, fm, response, displayDialog);
            } else {
                showWarning(fm, activity.getString(R.string.api_error_couldnt_communicate_with_server), displayDialog);
            }
        }
    }

    /**
     * Maps the exception subclass to a message. A null exception matches no instanceof test and
     * falls to the generic message, as does any unknown subclass. For an ApiException a null
     * result from the configured handler means no warning is shown at all.
     */
    public static void handleCommunicationError(Activity activity, FragmentManager fm, CommunicationException communicationException, boolean displayDialog) {
        if (communicationException instanceof CommunicationIOException) {
            showWarning(fm, activity.getString(R.string.api_error_couldnt_communicate_with_server), displayDialog);
        } else if (communicationException instanceof NotConnectedToNetworkException) {
            showWarning(fm, activity.getString(R.string.api_error_you_are_not_connected_to_internet), displayDialog);
        } else if (communicationException instanceof ApiException) {
            String errorMessage = CommConfig.getInstance().getApiExceptionHandler().handleApiExeption((ApiException) communicationException, activity);
            if (errorMessage != null) {
                showWarning(fm, errorMessage, displayDialog);
            }
        } else {
            showWarning(fm, activity.getString(R.string.api_error_couldnt_communicate_with_server), displayDialog);
        }
    }

    private static void handleServerError(FragmentActivity activity, FragmentManager fm, HttpResponse response, boolean displayDialog) {
        // The session-expired branch ignores displayDialog, so the login toast appears even when
        // dialogs are turned off.
        if (response.isSessionExpired()) {
            showLoginScreen(activity, fm);
        } else {
            String errorMessage = response.getErrorMessage();
            int errorCode = response.getActionErrors();
            // Both null and "" count as empty and pick the resource without a message. The error
            // code from getActionErrors is formatted into either resource.
            if (TextUtils.isEmpty(errorMessage)) {
                showWarning(fm, activity.getString(R.string.api_error_server_error_without_message, errorCode), displayDialog);
            } else {
                showWarning(fm, activity.getString(R.string.api_error_server_error_with_message, errorMessage, errorCode), displayDialog);
            }
        }
    }

    private static void showLoginScreen(FragmentActivity activity, FragmentManager fm) {
        //TODO: handle
        Toast.makeText(activity, "TODO: should show login dialog here", Toast.LENGTH_SHORT).show();
    }

    /**
     * When displayDialog is false the message has already been built but is dropped. The fixed tag
     * lets the dialog be found again through the FragmentManager.
     */
    private static void showWarning(FragmentManager fm, String message, boolean displayDialog) {
        if (displayDialog) {
            WarningDialog dialog = new WarningDialog();
            dialog.setMessage(message);
            dialog.show(fm, DIALOG_WARNING);
        }
    }
}
