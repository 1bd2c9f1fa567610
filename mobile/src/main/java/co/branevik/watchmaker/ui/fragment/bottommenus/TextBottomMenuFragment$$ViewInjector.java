/*
 * Binds a TextBottomMenuFragment to its layout: the content holder and edit text go into fields,
 * each text change is passed to onTextChanged, and the back button calls onBackButtonPressed.
 * reset clears the two fields but leaves the listeners on the views.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.branevik.watchmaker.R;

public class TextBottomMenuFragment$$ViewInjector<T extends TextBottomMenuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_text_bottom_menu_holder, "field 'mContentHolder'");
    // The holder is kept as a plain View, so no cast is needed.
    target.mContentHolder = view;
    view = finder.findRequiredView(source, R.id.fragment_text_bottom_menu_edittext, "field 'mEditText' and method 'onTextChanged'");
    target.mEditText = finder.castView(view, R.id.fragment_text_bottom_menu_edittext, "field 'mEditText'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(
          CharSequence p0, 
          int p1, 
          int p2, 
          int p3
        ) {
          // Only the new text is forwarded; start, before and count are dropped.
          target.onTextChanged(p0);
        }

        // beforeTextChanged and afterTextChanged are required by TextWatcher but do nothing here.
        @Override public void beforeTextChanged(
          CharSequence p0, 
          int p1, 
          int p2, 
          int p3
        ) {
        }

        @Override public void afterTextChanged(
          Editable p0
        ) {
        }
      });
    // The back button is found only to attach a click handler; no field stores it.
    view = finder.findRequiredView(source, R.id.fragment_text_bottom_menu_button_back, "method 'onBackButtonPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackButtonPressed();
        }
      });
  }

  /**
   * Only the fragment's fields are cleared; the text watcher and click listener stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mContentHolder = null;
    target.mEditText = null;
  }
}
