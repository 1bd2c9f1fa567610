/*
 * Gives fragments the same single background task and tag-keyed error and task progress dialogs as
 * BaseActivity, through a DialogController that onCreate builds on the fragment's manager.
 * executeTask runs an ActivityTask in an AsyncTask, shows the task progress dialog first and
 * dismisses it later when the task asks for it, and frees the single task slot on finish or
 * cancel.
 */
package pl.tellezo.android.utils.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.tellezo.android.utils.R;
import pl.tellezo.android.utils.widget.dialogs.BetterDialogFragment;
import pl.tellezo.android.utils.widget.dialogs.DialogBuilder;
import pl.tellezo.android.utils.widget.dialogs.DialogController;
import pl.tellezo.android.utils.widget.dialogs.DialogUtils;

public class BaseFragment extends Fragment implements DialogBuilder {
	
	private static final String TAG = BaseFragment.class.getSimpleName();
	
	private static final String ARGS_DIALOG_MESSAGE = "args_dialog_message";
	private static final String ARGS_DIALOG_IS_CANCELABLE = "args_dialog_is_cancelable";
	
	/**
	 * Prefixed with BaseFragment's simple name, so these tags differ from BaseActivity's, even in
	 * subclasses.
	 */
	private static final String DIALOG_ERROR = TAG + ".dialog_error";
	private static final String DIALOG_PROGRESS = TAG + ".dialog_progress";
	private static final String DIALOG_TASK_PROGRESS = TAG + ".dialog_task_progress";
	
	private DialogController dialogController;
	
	private FragmentAsyncTask<?> fragmentAsyncTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogController = new DialogController(getFragmentManager(), this);
	}
	
	@Override
	public BetterDialogFragment createDialog(String tag, Bundle args) {
		// Only the error and task progress tags are built here; any other tag yields null.
		BetterDialogFragment dialog = null;
		if (DIALOG_ERROR.equals(tag)) {
			dialog = DialogUtils.createErrorDialog(args.getString(ARGS_DIALOG_MESSAGE), getString(android.R.string.ok));
		} else if (DIALOG_TASK_PROGRESS.equals(tag)) {
			dialog = DialogUtils.createProgressDialog(getString(R.string.please_wait), 0);
			dialog.setCancelable(args.getBoolean(ARGS_DIALOG_IS_CANCELABLE));
		}
		return dialog;
	}
	
	public void showErrorDialog(int messageId) {
		showErrorDialog(getString(messageId));
	}
	
	public void showErrorDialog(String message) {
		Bundle args = new Bundle();
		args.putString(ARGS_DIALOG_MESSAGE, message);
		dialogController.showDialog(DIALOG_ERROR, args);
	}
	
	private void showTaskProgress(boolean isCancelable) {
		Bundle args = new Bundle();
		args.putBoolean(ARGS_DIALOG_IS_CANCELABLE, isCancelable);
		dialogController.showDialog(DIALOG_TASK_PROGRESS, args);
	}
	
	private void dismissTaskProgress() {
		dialogController.dismissDialog(DIALOG_TASK_PROGRESS);
	}
	
	protected boolean executeTask(ActivityTask<?> task) {
		boolean started = false;
		// Starts nothing and returns false while a task is running; the slot reopens only when
		// onPostExecute or onCancelled sets it to null.
		if (fragmentAsyncTask == null) {
			fragmentAsyncTask = createAsyncTask(task);
			fragmentAsyncTask.execute((Void) null);
			started = true;
		}
		
		return started;
	}
	
	private <Result> FragmentAsyncTask<Result> createAsyncTask(ActivityTask<Result> task) {
		return new FragmentAsyncTask<Result>(task);
	}
	
	private class FragmentAsyncTask<Result> extends AsyncTask<Void, Void, Result> {
		
		private final ActivityTask<Result> task;
		
		public FragmentAsyncTask(ActivityTask<Result> task) {
			this.task = task;
		};
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the progress dialog is shown before the task's
			// onPreExecute and its background work.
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
			// Cancels with the task's interrupt choice and marks the task cancelled; AsyncTask
			// then calls onCancelled instead of onPostExecute.
			super.cancel(task.mayInterruptWhileRunning());
			task.setCancelled();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (task.showProgress()) {
				dismissTaskProgress();
			}
			fragmentAsyncTask = null;
			task.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (task.showProgress()) {
				dismissTaskProgress();
			}
			// Cleared before task.onPostExecute, so that callback can start a follow-up task with
			// executeTask.
			fragmentAsyncTask = null;
			task.onPostExecute(result);
		}
	}
	
}
