/*
 * Shows a slider whose value is read as a percentage of the watch base color's opacity, opened as
 * a submenu from the base color menu. The host activity must implement
 * BottomMenuFragment.MenuCallbacks. onAttach keeps it, and all reads and writes of the layout,
 * settings, label and back navigation go through it. The slider starts from the alpha of the
 * current base color, and each user move writes the new alpha to both the settings and the
 * preview.
 */
package co.branevik.watchmaker.ui.fragment.bottommenus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.branevik.watchmaker.R;
import co.branevik.watchmaker.model.WatchDesignSettings;
import co.branevik.watchmaker.ui.view.WatchLayout;
import co.branevik.watchmaker.utils.BottomMenuUtils;

import com.rey.material.widget.Slider;

public class BaseOpacityBottomMenuFragment extends Fragment
{
    private BottomMenuFragment.MenuCallbacks mCallbacksListener;

    @InjectView(R.id.fragment_base_color_opacity_slider)
    Slider mSlider;

    @InjectView(R.id.fragment_base_color_opacity_holder)
    RelativeLayout mHolder;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement MenuCallbacks; this must
        // run before onCreateView, which reads through this field.
        mCallbacksListener = (BottomMenuFragment.MenuCallbacks) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_base_color_opacity, container, false);

        ButterKnife.inject(this, view);

        BottomMenuUtils menuUtils = BottomMenuUtils.getInstance(getActivity());

        ViewGroup.LayoutParams params = mHolder.getLayoutParams();
        // Matches BottomMenuFragment's grid height: icon size plus a margin above and below, e.g.
        // 48 + 8 * 2 = 64.
        params.height = menuUtils.getIconSize() + menuUtils.getMarginSize() * 2;
        mHolder.setLayoutParams(params);

        // Maps alpha 0..255 to a percentage with integer division, e.g. alpha 128 gives 128 * 100
        // / 255 = 50.
        int sliderValue =
                Color.alpha(mCallbacksListener.getWatchLayout().currentBaseColor) * 100 / 255;
        mSlider.setValue(sliderValue, true);
        mSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener()
        {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos,
                                          float newPos,int oldValue, int newValue)
            {
                // Only changes made by the user are written back, so programmatic moves of the
                // slider leave the settings untouched.
                if (fromUser)
                {
                    // Maps the percentage back to 0..255 with truncation, e.g. 50 gives 50 / 100 *
                    // 255 = 127.5, stored as 127.
                    int alpha = (int) ((float) newValue / 100f * 255f);
                    mCallbacksListener.getWatchSettings().setBgColorAlpha(alpha);
                    mCallbacksListener.getWatchLayout().setBaseColorAlpha(alpha);
                }
            }
        });
        return view;
    }

    public void onMovedToFront()
    {
        mCallbacksListener.setMenuLabel("Base color opacity");
    }

    @OnClick(R.id.fragment_base_color_opacity_button_back)
    public void onBackButtonPressed()
    {
        mCallbacksListener.onBottomMenuBackPressed();
    }

    protected WatchLayout getWatchLayout()
    {
        return mCallbacksListener.getWatchLayout();
    }

    protected WatchDesignSettings getWatchSettings()
    {
        return mCallbacksListener.getWatchSettings();
    }

    public String getReadableName()
    {
        return "Base color opacity";
    }
}
