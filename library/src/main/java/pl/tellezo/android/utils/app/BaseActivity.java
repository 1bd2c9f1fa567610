/*
 * Gives activities one managed background task and tag-keyed dialogs for progress, task progress
 * and errors. Show methods put options into a Bundle and pass a tag to a DialogController that
 * onCreate builds with this activity as its builder, and createDialog reads the same tag and keys
 * back to make the dialog. executeTask wraps an ActivityTask in an AsyncTask, shows the task
 * progress dialog first if the task asks for it, and frees the single task slot when the task
 * finishes or is cancelled. Cancelling the task progress dialog cancels the running task, and so
 * does destroying the activity.
 */
package pl.tellezo.android.utils.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import pl.tellezo.android.utils.R;
import pl.tellezo.android.utils.widget.dialogs.BetterDialogFragment;
import pl.tellezo.android.utils.widget.dialogs.DialogBuilder;
import pl.tellezo.android.utils.widget.dialogs.DialogController;
import pl.tellezo.android.utils.widget.dialogs.DialogUtils;
import pl.tellezo.android.utils.widget.dialogs.OnDialogButtonClickListener;
import pl.tellezo.android.utils.widget.dialogs.OnDialogCancelListener;
import pl.tellezo.android.utils.widget.dialogs.OnDialogDismissListener;

public abstract class BaseActivity extends FragmentActivity implements DialogBuilder, OnDialogCancelListener, OnDialogButtonClickListener, OnDialogDismissListener {
	
	private static final String TAG = BaseActivity.class.getSimpleName();
	
	private static final String ARGS_DIALOG_MESSAGE = "args_dialog_message";
	private static final String ARGS_DIALOG_IS_CANCELABLE = "args_dialog_is_cancelable";
	
	/**
	 * Tags are prefixed with the simple class name, and progress and task progress use separate
	 * tags, so dismissing one never closes the other.
	 */
	private static final String DIALOG_ERROR = TAG + ".dialog_error";
	private static final String DIALOG_PROGRESS = TAG + ".dialog_progress";
	private static final String DIALOG_TASK_PROGRESS = TAG + ".dialog_task_progress";
	
	private DialogController dialogController;
	
	/**
	 * Holds at most one running task; it is non-null from executeTask until onCancelled or
	 * onPostExecute clears it, and executeTask refuses new work in between.
	 */
	private ActivityAsyncTask<?> activityAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any show or dismiss method, since all of them go through this
		// controller.
		dialogController = new DialogController(getSupportFragmentManager(), this);
	}
	
	@Override
	public BetterDialogFragment createDialog(String tag, Bundle args) {
		// Rebuilds the dialog from the keys that the show methods put into args; a tag not matched
		// here yields null.
		BetterDialogFragment dialog = null;
		if (DIALOG_PROGRESS.equals(tag)) {
			dialog = DialogUtils.createProgressDialog(getString(R.string.please_wait), 0);
			dialog.setCancelable(args.getBoolean(ARGS_DIALOG_IS_CANCELABLE));
		} else if (DIALOG_ERROR.equals(tag)) {
			dialog = DialogUtils.createErrorDialog(args.getString(ARGS_DIALOG_MESSAGE), getString(android.R.string.ok));
		} else if (DIALOG_TASK_PROGRESS.equals(tag)) {
			dialog = DialogUtils.createProgressDialog(getString(R.string.please_wait), 0);
			dialog.setCancelable(args.getBoolean(ARGS_DIALOG_IS_CANCELABLE));
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy means AsyncTask ends the task through onCancelled
		// rather than onPostExecute.
		cancelCurrentTask();
		super.onDestroy();
	}
	
	public void cancelCurrentTask() {
		if (activityAsyncTask != null) {
			activityAsyncTask.cancelTask();
		}
	}
	
	/**
	 * Crash safe version of original register receiver
	 * 
	 * @param receiver
	 *            the new receiver to register
	 * @param filter
	 *            it's a filter description for that receiver
	 * 
	 * @see FragmentActivity#registerReceiver(BroadcastReceiver, IntentFilter)
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Intent intent = null;
		try {
			intent = super.registerReceiver(receiver, filter);
		} catch (IllegalArgumentException e) {
			// ignored, null is returned
		}
		return intent;
	}
	
	/**
	 * Crash safe version of original unregister receiver
	 * 
	 * @param receiver
	 *            the receiver to unregister
	 * @see FragmentActivity#unregisterReceiver(BroadcastReceiver)
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			super.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// ignored, receiver was not registered
		}
	}
	
	public void showProgress() {
		showProgress(true);
	}
	
	public void showProgress(boolean isCancelable) {
		Bundle args = new Bundle();
		args.putBoolean(ARGS_DIALOG_IS_CANCELABLE, isCancelable);
		dialogController.showDialog(DIALOG_PROGRESS, args);
	}
	
	public void dismissProgress() {
		dialogController.dismissDialog(DIALOG_PROGRESS);
	}
	
	private void showTaskProgress(boolean isCancelable) {
		Bundle args = new Bundle();
		args.putBoolean(ARGS_DIALOG_IS_CANCELABLE, isCancelable);
		dialogController.showDialog(DIALOG_TASK_PROGRESS, args);
	}
	
	private void dismissTaskProgress() {
		dialogController.dismissDialog(DIALOG_TASK_PROGRESS);
	}
	
	public BetterDialogFragment showDialog(String tag, Bundle args) {
		return dialogController.showDialog(tag, args);
	}
	
	public void dismissDialog(String tag) {
		dialogController.dismissDialog(tag);
	}
	
	public void showErrorDialog(int messageId) {
		showErrorDialog(getString(messageId));
	}
	
	public void showErrorDialog(String message) {
		Bundle args = new Bundle();
		args.putString(ARGS_DIALOG_MESSAGE, message);
		dialogController.showDialog(DIALOG_ERROR, args);
	}
	
	@Override
	public void onDialogCancel(BetterDialogFragment dialog, String tag) {
		if (DIALOG_PROGRESS.equals(tag)) {
			onProgressDialogCancel();
		} else if (DIALOG_TASK_PROGRESS.equals(tag)) {
			// cancelCurrentTask stops the task; its onCancelled later clears activityAsyncTask so
			// another task can start.
			cancelCurrentTask();
		}
	}
	
	@Override
	public void onDialogDismiss(BetterDialogFragment dialog, String tag) {
		if (DIALOG_ERROR.equals(tag)) {
			onErrorDialogDismmiss();
		}
	}
	
	@Override
	public void onDialogButtonClick(BetterDialogFragment dialog, String tag, int which) {}
	
	protected void onProgressDialogCancel() {}
	
	protected void onErrorDialogDismmiss() {}
	
	/**
	 * Returns false and ignores the task when one is already running. For example, of two quick
	 * calls only the first starts, and the second returns false until the first reaches
	 * onPostExecute or onCancelled.
	 */
	protected boolean executeTask(ActivityTask<?> task) {
		boolean started = false;
		if (activityAsyncTask == null) {
			activityAsyncTask = createAsyncTask(task);
			// doInBackground ignores params, so the single null argument carries nothing.
			activityAsyncTask.execute((Void) null);
			started = true;
		}
		
		return started;
	}
	
	private <Result> ActivityAsyncTask<Result> createAsyncTask(ActivityTask<Result> task) {
		return new ActivityAsyncTask<Result>(task);
	}
	
	private class ActivityAsyncTask<Result> extends AsyncTask<Void, Void, Result> {
		
		private final ActivityTask<Result> task;
		
		public ActivityAsyncTask(ActivityTask<Result> task) {
			this.task = task;
		};
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the progress dialog is up before the
			// task's own onPreExecute and any background work.
			super.onPreExecute();
			if (task.showProgress()) {
				showTaskProgress(task.isCancellable());
			}
			task.onPreExecute();
		}
		
		@Override
		protected Result doInBackground(Void... params) {
			return task.doInBackground();
		}
		
		public void cancelTask() {
			// Passes the task's interrupt choice to AsyncTask.cancel and then marks the task
			// cancelled; activityAsyncTask stays set until onCancelled runs on the UI thread.
			super.cancel(task.mayInterruptWhileRunning());
			task.setCancelled();
		}
		
		@Override
		protected void onCancelled() {
			// Follows the same order as onPostExecute: dismiss progress, free the slot, then
			// notify the task, so the task's callback can start a new task through executeTask.
			super.onCancelled();
			if (task.showProgress()) {
				dismissTaskProgress();
			}
			activityAsyncTask = null;
			task.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (task.showProgress()) {
				dismissTaskProgress();
			}
			activityAsyncTask = null;
			task.onPostExecute(result);
		}
	}
	
}
