/*
 * Builds the phone-side settings screen for the watch face from two shared stores, and writes the
 * user's choices back to them. The fragment gets the settings and weather stores from the
 * application and builds every preference row in code. It listens to both stores and rebuilds the
 * whole screen whenever either reports an update. Each row opens a list dialog or time picker. The
 * chosen value is written to its store and committed through the host activity's Google API
 * client. The widget shape is the exception: it is saved only in the local app preferences.
 */
package co.branevik.watchmaker.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.branevik.watchmaker.PhoneWatchmakerApplication;
import co.branevik.watchmaker.R;
import co.branevik.watchmaker.WatchmakerPreferences;
import co.branevik.watchmaker.model.WatchPreferences;
import co.branevik.watchmaker.ui.activity.MainActivity;
import co.caldevo.common.model.SettingsStore;
import co.caldevo.common.model.enums.AlertPosition;
import co.caldevo.common.model.enums.DateOptions;
import co.caldevo.common.model.enums.InteractiveModeLength;
import co.caldevo.common.model.enums.InteractivityOptions;
import co.caldevo.common.model.enums.PeekCardsBg;
import co.caldevo.common.model.enums.PeekCardsSize;
import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.utils.WearableUtils;
import co.caldevo.library.utils.rx.ObserverUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jenzz.materialpreference.CheckBoxPreference;
import com.jenzz.materialpreference.Preference;
import com.jenzz.materialpreference.PreferenceCategory;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class SettingsFragment extends PreferenceFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Each label serves as both a dialog item and a row summary, so dialog index 0 always means
     * round and index 1 rectangular.
     */
    private static final String LABEL_ROUND = "Circular";
    private static final String LABEL_RECT = "Rectangular";
    /**
     * Created once and then reused. Later rebuilds clear it instead of replacing it.
     */
    private PreferenceScreen mPreferenceScreen;
    /**
     * Set in onAttach. The cast means the host must be MainActivity, and its Google API client is
     * what every store commit uses.
     */
    private MainActivity mActivity;
    /**
     * Holds the current second-time clock reading. initScreen fills it from now plus the stored
     * offset, the click handler seeds the picker from it, and onTimeSet overwrites it.
     */
    private final Calendar mSecondTimeCalendar = Calendar.getInstance();
    private SettingsStore mSettingsStore;
    private WeatherStore mWeatherStore;
    /**
     * Local app preferences, used only for the widget shape. They are assigned in onAttach, which
     * runs before onCreate calls initScreen.
     */
    private WatchmakerPreferences mPreferences;

    /**
     * Rebuilds the screen when the settings store reports new data, so summaries and checkboxes
     * show the latest values.
     */
    private DataItemStore.DataItemStoreListener mSettingsListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean forPartner) {
            initScreen();
        }
    };

    /**
     * Same rebuild for weather store updates, which change the temperature unit summary.
     */
    private DataItemStore.DataItemStoreListener mWeatherListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean forPartner) {
            initScreen();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_preference_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores must be assigned before initScreen, because building the rows reads their
        // current values.
        mSettingsStore = PhoneWatchmakerApplication.getInstance().getSettingsStore();
        mWeatherStore = PhoneWatchmakerApplication.getInstance().getWeatherStore();
        // Builds the screen from whatever the stores hold right now. Later reloads refresh it
        // through the listeners.
        initScreen();
        // The listeners are registered before reloadAll, so the data that reload delivers triggers
        // a rebuild.
        mSettingsStore.registerListener(mSettingsListener);
        mWeatherStore.registerListener(mWeatherListener);
        // Asks the application's store container to reload every store. A null argument is passed.
        PhoneWatchmakerApplication.getInstance().getStoreContainer().reloadAll(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so mActivity and mPreferences are ready by the time the
        // first initScreen needs them.
        mActivity = (MainActivity) activity;
        mPreferences = WatchmakerPreferences.getInstance(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners hold references to this fragment, so they are removed here to stop store
        // updates from rebuilding a destroyed screen.
        mSettingsStore.unregisterListener(mSettingsListener);
        mWeatherStore.unregisterListener(mWeatherListener);
    }

    /**
     * Rebuilds every row from the current store values. It is called on creation, on any store
     * update and after a new second time is picked.
     */
    private void initScreen() {
        final Activity activity = getActivity();
        PreferenceManager pm = getPreferenceManager();
        // Store callbacks can arrive when there is no activity or preference manager, for example
        // after detach. In that case nothing is built.
        if (pm != null && activity != null) {
            if (mPreferenceScreen != null) {
                // Clears the old rows so a rebuild does not add a second copy of each category and
                // preference.
                mPreferenceScreen.removeAll();
            } else {
                mPreferenceScreen = pm.createPreferenceScreen(getActivity());
            }

            //begin dial options
            PreferenceCategory dialOptionsCategory = new PreferenceCategory(getActivity());
            dialOptionsCategory.setTitle("Dial settings");
            mPreferenceScreen.addPreference(dialOptionsCategory);
            final Preference dateOptionsPref = new Preference(getActivity());
            dateOptionsPref.setTitle("Date options");
            // The summary shows the stored value's label. The click handler updates it directly
            // after a choice, so it is correct before any store callback arrives.
            dateOptionsPref.setSummary(mSettingsStore.getDateOptions().getLabel());
            dateOptionsPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // The dialog lists DateOptions labels in index order, and the picked index is
                    // turned back into an option with getByIndex.
                    new MaterialDialog.Builder(getActivity()).items(DateOptions.getLabels()).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            DateOptions option = DateOptions.getByIndex(i);
                            dateOptionsPref.setSummary(option.getLabel());
                            mSettingsStore.setDateOptions(option);
                            // The value is set in the store first and only then committed, so the
                            // commit carries the new choice.
                            mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                        }
                    }).show();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
            dialOptionsCategory.addPreference(dateOptionsPref);
            final Preference temperatureUnitPref = new Preference(getActivity());
            temperatureUnitPref.setTitle("Temperature unit");
            temperatureUnitPref.setSummary(mWeatherStore.getTemperatureFormat().getLabel());
            temperatureUnitPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .items(new CharSequence[]{TemperatureFormat.FAHRENHEIT.getLabel(), TemperatureFormat.CELSIUS.getLabel()})
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i,
                                                        CharSequence charSequence) {
                                    // The index follows the item order built just above: 0 is
                                    // Fahrenheit and anything else Celsius.
                                    TemperatureFormat format = i == 0 ? TemperatureFormat.FAHRENHEIT : TemperatureFormat.CELSIUS;
                                    temperatureUnitPref.setSummary(format.getLabel());
                                    mWeatherStore.setTemperatureFormat(format);
                                    mWeatherStore.commit(mActivity.getGoogleApiClient(), null);
                                }
                            }).show();
                    return true;
                }
            });
            dialOptionsCategory.addPreference(temperatureUnitPref);
            // The stored offset is added to the current time, so the row shows the second time as
            // of now. Example: an offset of 15,300,000 ms (4 h 15 min) at 10:15 gives 14:30, shown
            // as "2:30 pm".
            mSecondTimeCalendar.setTimeInMillis(System.currentTimeMillis() + mSettingsStore.getSecondTimeOffset());
            final Preference secondTimePref = new Preference(getActivity());
            secondTimePref.setTitle("Second time");
            secondTimePref.setSummary(getSecondTimeSummary(mSecondTimeCalendar));
            secondTimePref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // The picker opens at the second time currently shown, using 0–23 hours.
                    int hours = mSecondTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = mSecondTimeCalendar.get(Calendar.MINUTE);
                    // The fragment passes itself as the listener, so the picked time arrives in
                    // onTimeSet. The false argument turns off the picker's 24-hour mode.
                    TimePickerDialog.newInstance(SettingsFragment.this, hours, minutes, false)
                            .show(getFragmentManager(), "time_picker_dialog");
                    return true;
                }
            });
            dialOptionsCategory.addPreference(secondTimePref);
            //end dial options

            //begin general
            PreferenceCategory generalCategory = new PreferenceCategory(getActivity());
            generalCategory.setTitle("General");
            mPreferenceScreen.addPreference(generalCategory);
            CheckBoxPreference discreteSecondsPref = new CheckBoxPreference(getActivity());
            discreteSecondsPref.setTitle("Discrete seconds");
            // Starts the checkbox from the stored discrete-seconds flag.
            discreteSecondsPref.setDefaultValue(mSettingsStore.isDiscreteSeconds());
            discreteSecondsPref.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(android.preference.Preference preference, Object o) {
                    // The new checkbox state arrives as a Boolean and is stored and committed as
                    // it is.
                    mSettingsStore.setDiscreteSeconds((Boolean) o);
                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                    // Returning true lets the checkbox accept the new state.
                    return true;
                }
            });
            generalCategory.addPreference(discreteSecondsPref);
            CheckBoxPreference ambientModePref = new CheckBoxPreference(getActivity());
            ambientModePref.setTitle("Ambient mode");
            // The store keeps a disable flag while the checkbox shows "enabled", so the value is
            // inverted here and again when saving.
            ambientModePref.setDefaultValue(!mSettingsStore.isDisableAmbientMode());
            ambientModePref.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(android.preference.Preference preference, Object o) {
                    // A checked box means ambient mode is on, so the stored disable flag is the
                    // negation.
                    mSettingsStore.setDisableAmbientMode(!(Boolean) o);
                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                    return true;
                }
            });
            generalCategory.addPreference(ambientModePref);
            final Preference interactiveModeLengthPref = new Preference(getActivity());
            interactiveModeLengthPref.setTitle("Length of interactive mode");
            interactiveModeLengthPref.setSummary(mSettingsStore.getInteractiveModeLength().getLabel());
            interactiveModeLengthPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // InteractiveModeLength labels are listed in index order and mapped back with
                    // getByIndex.
                    new MaterialDialog.Builder(getActivity()).items(InteractiveModeLength.getLabels()).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            InteractiveModeLength iml = InteractiveModeLength.getByIndex(i);
                            interactiveModeLengthPref.setSummary(iml.getLabel());
                            mSettingsStore.setInteractiveModeLength(iml);
                            mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                        }
                    }).show();
                    return true;
                }
            });
            generalCategory.addPreference(interactiveModeLengthPref);
            final Preference alertsPositionPref = new Preference(getActivity());
            alertsPositionPref.setTitle("Position of alerts");
            alertsPositionPref.setSummary(mSettingsStore.getAlertsPosition().getLabel());
            alertsPositionPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // The watch shape is read at click time, so the round or rectangular list of
                    // position labels matches the current watch.
                    boolean isRound = WatchPreferences.getPreferences(getActivity()).isWatchRound();
                    new MaterialDialog.Builder(getActivity())
                            .items(isRound ? AlertPosition.getRoundWatchLabels() : AlertPosition.getRectWatchLabels())
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // The chosen index goes to getByIndex whichever label list was
                                    // shown.
                                    AlertPosition alertPosition = AlertPosition.getByIndex(i);
                                    alertsPositionPref.setSummary(alertPosition.getLabel());
                                    mSettingsStore.setAlertsPosition(alertPosition);
                                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(alertsPositionPref);

            final Preference okGooglePositionPref = new Preference(getActivity());
            okGooglePositionPref.setTitle("Position of Google hotword");
            okGooglePositionPref.setSummary(mSettingsStore.getOkGooglePosition().getLabel());
            okGooglePositionPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // Uses the same shape-dependent AlertPosition labels as the alerts row, but
                    // the choice goes into the hotword position.
                    boolean isRound = WatchPreferences.getPreferences(getActivity()).isWatchRound();
                    new MaterialDialog.Builder(getActivity())
                            .items(isRound ? AlertPosition.getRoundWatchLabels() : AlertPosition.getRectWatchLabels())
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i,
                                                        CharSequence charSequence) {
                                    AlertPosition alertPosition = AlertPosition.getByIndex(i);
                                    okGooglePositionPref.setSummary(alertPosition.getLabel());
                                    // Only the hotword position is changed here. The alerts
                                    // position is left as it is.
                                    mSettingsStore.setOkGooglePosition(alertPosition);
                                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(okGooglePositionPref);

            final Preference sizeOfPeekCardsPref = new Preference(getActivity());
            sizeOfPeekCardsPref.setTitle("Size of peek cards");
            sizeOfPeekCardsPref.setSummary(mSettingsStore.getPeekCardsSize().getLabel());
            sizeOfPeekCardsPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // PeekCardsSize labels are listed in index order and mapped back with
                    // getByIndex.
                    new MaterialDialog.Builder(getActivity()).items(PeekCardsSize.getLabels())
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    PeekCardsSize size = PeekCardsSize.getByIndex(i);
                                    sizeOfPeekCardsPref.setSummary(size.getLabel());
                                    mSettingsStore.setPeekCardsSize(size);
                                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(sizeOfPeekCardsPref);

            final Preference backgroundOfPeekCardsPref = new Preference(getActivity());
            backgroundOfPeekCardsPref.setTitle("Background of peek cards");
            backgroundOfPeekCardsPref.setSummary(mSettingsStore.getPeekCardsBg().getLabel());
            backgroundOfPeekCardsPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // PeekCardsBg labels are listed in index order and mapped back with
                    // getByIndex.
                    new MaterialDialog.Builder(getActivity()).items(PeekCardsBg.getLabels())
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    PeekCardsBg bg = PeekCardsBg.getByIndex(i);
                                    backgroundOfPeekCardsPref.setSummary(bg.getLabel());
                                    mSettingsStore.setPeekCardsBg(bg);
                                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(backgroundOfPeekCardsPref);

            // Read once per rebuild, for the initial summary only. The click handler works out its
            // own value from the picked index.
            final boolean isWidgetRound = mPreferences.isWidgetRound();
            final Preference widgetShapePref = new Preference(getActivity());
            widgetShapePref.setTitle("Widget shape");
            widgetShapePref.setSummary(isWidgetRound ? LABEL_ROUND : LABEL_RECT);
            widgetShapePref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    new MaterialDialog.Builder(getActivity())
                            .items(new String[]{LABEL_ROUND, LABEL_RECT})
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // Index 0 is LABEL_ROUND, the first item in the array above.
                                    boolean isRound = i == 0;
                                    // Saved only in the local preferences, with no store commit,
                                    // so no update reaches the watch through the settings store.
                                    mPreferences.setWidgetRound(isRound);
                                    widgetShapePref.setSummary(isRound ? LABEL_ROUND : LABEL_RECT);
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(widgetShapePref);

            final Preference interactivityPref = new Preference(getActivity());
            interactivityPref.setTitle("Interactivity options");
            interactivityPref.setSummary(mSettingsStore.getInteractivity().getLabel());
            interactivityPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(android.preference.Preference preference) {
                    // The labels are built from values() in declaration order, so dialog index i
                    // always maps straight to options[i].
                    final InteractivityOptions[] options = InteractivityOptions.values();
                    String[] names = new String[options.length];
                    for (int i = 0; i < options.length; ++i) {
                        names[i] = options[i].getLabel();
                    }
                    new MaterialDialog.Builder(getActivity()).items(names)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // The option is stored and committed before any extra action
                                    // for the chosen value.
                                    mSettingsStore.setInteractivity(options[i]);
                                    mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
                                    // Only OPEN_APP needs a follow-up: the user is told to pick
                                    // the app on the watch, and the watch is sent a request to
                                    // show its app list.
                                    if (options[i] == InteractivityOptions.OPEN_APP) {
                                        Toast.makeText(getActivity(), "Select favorite app on watch", Toast.LENGTH_LONG).show();
                                        // The broadcast is subscribed with an empty observer, so
                                        // the request is sent and its result is ignored.
                                        WearableUtils.sendBroadcast(getActivity(), "/open_app_list", null)
                                                .subscribe(ObserverUtils.empty());
                                    }
                                }
                            }).show();
                    return true;
                }
            });
            generalCategory.addPreference(interactivityPref);
            // These preferences are created but not added to the screen
            final Preference weatherLocationPref = new Preference(getActivity());
            weatherLocationPref.setTitle("Weather location");
            final Preference connectToCalendarPref = new Preference(getActivity());
            connectToCalendarPref.setTitle("Connect to calendar");
            final Preference speedometerTargetPref = new Preference(getActivity());
            speedometerTargetPref.setTitle("Speedometer target");
            //end general

            setPreferenceScreen(mPreferenceScreen);
        }
    }

    /**
     * Formats a calendar as a 12-hour time with two-digit minutes and an am/pm suffix.
     * Calendar.HOUR is 0 for noon and midnight, so 0 becomes 12. Example: 00:07 gives "12:07 am",
     * and 14:05 gives "2:05 pm".
     */
    private static String getSecondTimeSummary(Calendar secondTimeCalendar) {
        int hour = secondTimeCalendar.get(Calendar.HOUR);
        return String.format("%d:%02d %s",
                hour == 0 ? 12 : hour,
                secondTimeCalendar.get(Calendar.MINUTE),
                secondTimeCalendar.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm");
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        long now = System.currentTimeMillis();
        // Starting from now keeps the current date, seconds and milliseconds. Only the hour and
        // minute differ, so the offset is the plain wall-clock difference.
        mSecondTimeCalendar.setTimeInMillis(now);
        mSecondTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mSecondTimeCalendar.set(Calendar.MINUTE, minute);
        // The offset is measured from the same now that seeded the calendar, so no time passing
        // during these calls gets into it.
        mSettingsStore.setSecondTimeOffset(mSecondTimeCalendar.getTimeInMillis() - now);
        mSettingsStore.commit(mActivity.getGoogleApiClient(), null);
        // Rebuilds the screen so the second-time row shows the new value.
        initScreen();
    }
}
