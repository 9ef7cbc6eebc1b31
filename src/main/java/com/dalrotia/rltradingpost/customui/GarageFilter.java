/*
 * Builds a garage filter panel that is shown inside a PopupWindow. It holds a category picker,
 * painted and certified checkboxes, a sort control, and eight sample item cells that preview how
 * many cells per row the garage will show. init wires up the views, reads the saved cells-per-row
 * and sort choice from the PREFERENCES_USER shared preferences, and shows that many cells. The
 * filter button saves the layout choices back, passes category, painted and certified to the
 * listener, and dismisses the popup. The popup is only known once setTouchEvents has been called.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.interfaces.OnGarageFilterChangedListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.Map;

public class GarageFilter extends RelativeLayout {

    // Fields
    private OnGarageFilterChangedListener listener;
    /**
     * Set only by setTouchEvents. The back and filter buttons check it for null before dismissing.
     */
    private PopupWindow popupWindow;
    private static final int MAX_NUMBER_OF_COLUMNS = 8;
    private static final int MIN_NUMBER_OF_COLUMNS = 5;
    /**
     * Number of preview cells shown per row. Button presses keep it between MIN and MAX because
     * setVisibleItemViews disables each button at its limit. init replaces the default with the
     * saved preference.
     */
    private int numberOfColumns = 6;

    // Main View
    private LinearLayout garageFilter;

    // Category View
    private CustomPicker categoryPicker;

    // Layout Views
    private ConstraintLayout[] sizingContainers = new ConstraintLayout[MAX_NUMBER_OF_COLUMNS];
    /**
     * Slot i of this array and of sizingContainers match the ids itemView i and ivContainer i, 0
     * to 7. Containers are shown or hidden; item views are drawn with sample items.
     */
    private ItemView[] sizingItemViews = new ItemView[MAX_NUMBER_OF_COLUMNS];
    private Button btn_increase;
    private Button btn_decrease;

    // Functionality Views
    private CustomCheckbox cb_painted;
    private CustomCheckbox cb_certified;
    private CustomSegmentedControl sc_sort;


    public GarageFilter(Context context) {
        super(context, null, 0);
        init(context);
    }

    public GarageFilter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public GarageFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnGarageFilterChangedListener(OnGarageFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The picker receives both the text translated by RLTextTranslator, for display, and the raw
     * categoryValue.
     */
    public void setCategoryFilter(String categoryValue) {
        categoryPicker.setCurrentlySelectedValue(
                RLTextTranslator.getInstance(getContext()).getTranslatedCategory(categoryValue),
                categoryValue);
    }

    public void setCategoryOptions(Map<String, String> options) {
        categoryPicker.setPickerOptions(options);
    }

    public void setFilterByPainted(boolean filterByPainted) {
        cb_painted.setChecked(filterByPainted);
    }

    public void setFilterByCertified(boolean filterByCertified) {
        cb_certified.setChecked(filterByCertified);
    }

    /**
     * Stores the popup so the back and filter buttons can dismiss it, and lets the user drag the
     * panel to the right to close it.
     */
    public void setTouchEvents(final PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        setOnTouchListener(new View.OnTouchListener() {
            float initialX = 0f;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Get touch coordinates
                float currentX = event.getX();

                // Returning true consumes the event, so the later move and up events of the
                // gesture arrive here.
                switch (event.getAction()) {
                    // Save original coordinates
                    case MotionEvent.ACTION_DOWN:
                        initialX = event.getX();
                        break;
                    // Move dropdown menu
                    case MotionEvent.ACTION_MOVE:
                        // Only rightward drags move the panel. setX shifts it by the distance from
                        // the down point, so dragging left leaves it where it is.
                        if (initialX < currentX) {
                            setX(currentX - initialX);
                        }
                        break;
                    // Set dropdown menu back to original location or dismiss menu
                    case MotionEvent.ACTION_UP:
                        // A drag of more than half the panel width dismisses the popup. With a
                        // width of 600px, a 350px drag closes it, while a 200px drag slides it
                        // back over 200ms. A release less than 15px from the down point at a
                        // negative x also dismisses it.
                        float difference = Math.abs(initialX - currentX);

                        // Dismiss menu
                        if (difference > getLayoutParams().width / 2
                                || (difference < 15f && currentX < 0f)) {
                            popupWindow.dismiss();
                        }
                        // Animate back to original location
                        else {
                            animate().x(0f).setDuration(200).start();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Order matters here. setupButtons must run before setVisibleItemViews, which enables and
     * disables btn_increase and btn_decrease. sc_sort must be found before loadUserPreferences
     * selects a segment in it.
     */
    private void init(Context context) {
        setupLayout(context);
        setupItemViews();
        setupButtons(context);
        setupCheckboxes();

        // Category Picker
        categoryPicker = garageFilter.findViewById(R.id.picker_category);
        // Starts on the same state that Reset restores: the raw value is the literal "Any", and
        // the shown text comes from resources.
        categoryPicker.setCurrentlySelectedValue(categoryPicker.getContext().getString(R.string.any), "Any");

        // Sort Segmented Control
        sc_sort = garageFilter.findViewById(R.id.sc_sort);

        // Get User's Saved Preferences
        loadUserPreferences(context);
        // Show only the item views specified by the user's preferences
        setVisibleItemViews();
    }

    private void setupLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        garageFilter = (LinearLayout) inflater.inflate(R.layout.garage_filter, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityPixelConverter.dpToPx(10);
        addView(garageFilter, layoutParams);
    }

    /**
     * Looks up the eight preview containers and item views, then draws each item view with a fixed
     * sample item built here.
     */
    private void setupItemViews() {
        // Setup sizingContainers
        sizingContainers[0] = garageFilter.findViewById(R.id.ivContainer0);
        sizingContainers[1] = garageFilter.findViewById(R.id.ivContainer1);
        sizingContainers[2] = garageFilter.findViewById(R.id.ivContainer2);
        sizingContainers[3] = garageFilter.findViewById(R.id.ivContainer3);
        sizingContainers[4] = garageFilter.findViewById(R.id.ivContainer4);
        sizingContainers[5] = garageFilter.findViewById(R.id.ivContainer5);
        sizingContainers[6] = garageFilter.findViewById(R.id.ivContainer6);
        sizingContainers[7] = garageFilter.findViewById(R.id.ivContainer7);

        // Setup sizingItemViews
        sizingItemViews[0] = garageFilter.findViewById(R.id.itemView0);
        sizingItemViews[1] = garageFilter.findViewById(R.id.itemView1);
        sizingItemViews[2] = garageFilter.findViewById(R.id.itemView2);
        sizingItemViews[3] = garageFilter.findViewById(R.id.itemView3);
        sizingItemViews[4] = garageFilter.findViewById(R.id.itemView4);
        sizingItemViews[5] = garageFilter.findViewById(R.id.itemView5);
        sizingItemViews[6] = garageFilter.findViewById(R.id.itemView6);
        sizingItemViews[7] = garageFilter.findViewById(R.id.itemView7);

        // Draw sizingItemView
        RocketLeagueItem rlItem0 = new RocketLeagueItem("Decals", "20XX", "None", "None");
        rlItem0.setRarity("Black Market");
        sizingItemViews[0].setItemViewLayout(rlItem0);
        RocketLeagueItem rlItem1 = new RocketLeagueItem("Other", "Crate - Champion 4",
                "None", "None");
        sizingItemViews[1].setItemViewLayout(rlItem1);
        RocketLeagueItem rlItem2 = new RocketLeagueItem("Wheels", "Draco",
                "Forest Green", "None");
        sizingItemViews[2].setItemViewLayout(rlItem2);
        RocketLeagueItem rlItem3 = new RocketLeagueItem("Goal Explosions", "Dueling Dragons",
                "None", "None");
        rlItem3.setRarity("Black Market");
        sizingItemViews[3].setItemViewLayout(rlItem3);
        RocketLeagueItem rlItem4 = new RocketLeagueItem("Toppers", "Foam Hat",
                "Crimson", "None");
        sizingItemViews[4].setItemViewLayout(rlItem4);
        RocketLeagueItem rlItem5 = new RocketLeagueItem("Toppers", "Stegosaur",
                "Cobalt", "None");
        sizingItemViews[5].setItemViewLayout(rlItem5);
        RocketLeagueItem rlItem6 = new RocketLeagueItem("Wheels", "Zomba",
                "Titanium White", "None");
        sizingItemViews[6].setItemViewLayout(rlItem6);
        RocketLeagueItem rlItem7 = new RocketLeagueItem("Rocket Boosts", "Tsunami Beam",
                "Burnt Sienna", "None");
        sizingItemViews[7].setItemViewLayout(rlItem7);
    }

    /**
     * The column buttons change numberOfColumns and redraw the preview at once. Nothing is saved
     * until the filter button is pressed.
     */
    private void setupButtons(final Context context) {
        // Back Button
        ImageButton btn_back = garageFilter.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // Reset Filters Button
        Button btn_resetFilters = garageFilter.findViewById(R.id.btn_resetFilters);
        btn_resetFilters.setOnClickListener(view -> setFiltersToDefault());
        // Filter Garage Button
        Button btn_filterGarage = garageFilter.findViewById(R.id.btn_filterGarage);
        btn_filterGarage.setOnClickListener(view -> {
            // Preferences are written before the listener runs, so a listener that rereads
            // PREF_CELLS_PER_ROW or the sort flag sees the new values, since apply updates the
            // in-memory preferences at once.
            setGarageLayoutPreferences(context);
            if (listener != null) {
                listener.onGarageFilterChanged(
                        categoryPicker.getValue(),
                        cb_painted.getChecked(),
                        cb_certified.getChecked());
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // Increase/Decrease Number of Columns Buttons
        btn_decrease = garageFilter.findViewById(R.id.btn_decrease);
        btn_decrease.setOnClickListener(view -> {
            // btn_decrease adds a column and btn_increase removes one. setVisibleItemViews
            // disables each button at its limit, so presses can never go above 8 or below 5.
            numberOfColumns++;
            setVisibleItemViews();
        });
        btn_increase = garageFilter.findViewById(R.id.btn_increase);
        btn_increase.setOnClickListener(view -> {
            numberOfColumns--;
            setVisibleItemViews();
        });
    }

    private void setupCheckboxes() {
        cb_painted = garageFilter.findViewById(R.id.cb_painted);
        // Each click flips that checkbox's own state. The values are only read when the filter
        // button is pressed.
        cb_painted.setOnClickListener(view -> cb_painted.invertIsChecked());
        cb_certified = garageFilter.findViewById(R.id.cb_certified);
        cb_certified.setOnClickListener(view -> cb_certified.invertIsChecked());
    }

    private void loadUserPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "PREFERENCES_USER", Context.MODE_PRIVATE);

        // Number of Columns
        numberOfColumns = preferences.getInt("PREF_CELLS_PER_ROW", 6);

        // Sort By
        final boolean orderByItemName =
                preferences.getBoolean("PREF_GARAGE_SORT_BY_ITEM_NAME", false);
        // Segment 1 means sort by item name and segment 0 means the other order.
        // setGarageLayoutPreferences maps them back the same way.
        if (orderByItemName) {
            sc_sort.setSelectedIndex(1);
        } else {
            sc_sort.setSelectedIndex(0);
        }
    }

    /**
     * For example, at 6 columns containers 0 to 5 are VISIBLE, 6 and 7 are GONE, and both buttons
     * are enabled. At 5 the increase button is disabled, and at 8 the decrease button is disabled.
     */
    private void setVisibleItemViews() {
        // Show visible item views
        for (int i = 0; i < numberOfColumns; i++) {
            sizingContainers[i].setVisibility(VISIBLE);
        }
        // Hide invisible item views
        for (int i = numberOfColumns; i < MAX_NUMBER_OF_COLUMNS; i++) {
            sizingContainers[i].setVisibility(GONE);
        }
        // Disable/Enable increase number of columns button
        if (numberOfColumns == MIN_NUMBER_OF_COLUMNS) {
            btn_increase.setEnabled(false);
        } else {
            btn_increase.setEnabled(true);
        }
        // Disable/Enable decrease number of columns button
        if (numberOfColumns == MAX_NUMBER_OF_COLUMNS) {
            btn_decrease.setEnabled(false);
        } else {
            btn_decrease.setEnabled(true);
        }
    }

    /**
     * Resets only category, painted and certified. The column count and sort choice are left
     * alone, and nothing reaches the listener until the filter button is pressed.
     */
    private void setFiltersToDefault() {
        // Category
        String any = categoryPicker.getContext().getString(R.string.any);
        categoryPicker.setCurrentlySelectedValue(any, "Any");
        // Painted
        cb_painted.setChecked(false);
        // Certified
        cb_certified.setChecked(false);
    }

    private void setGarageLayoutPreferences(Context context) {
        // Instantiate editor
        SharedPreferences preferences = context.getSharedPreferences(
                "PREFERENCES_USER", Context.MODE_PRIVATE);
        // Uses the same preference file and keys that loadUserPreferences reads, so the next
        // GarageFilter starts with these choices.
        SharedPreferences.Editor editor = preferences.edit();
        // Save number of columns
        editor.putInt("PREF_CELLS_PER_ROW", numberOfColumns);
        // Save sort type
        editor.putBoolean("PREF_GARAGE_SORT_BY_ITEM_NAME", sc_sort.getSelectedIndex() == 1);
        // Execute save
        editor.apply();
    }
}
