/*
 * Lets the user search items, collect a selection of new garage items with quantities, and pass
 * that selection to ConfirmGarageItemsActivity. Each change to the search text refills
 * searchResults and refreshes the options list. newItemAdded adds to itemsAddedToGarage or raises
 * a quantity in it, and a horizontal strip shows that list in reverse order, so every adapter
 * position is computed as size minus index minus one. Tapping a selected item opens a floating
 * DropdownView to change its quantity or delete it. The header expands when the first item is
 * selected and collapses when the last is removed, and a successful result from the confirmation
 * screen is forwarded to this activity's caller.
 */
package com.dalrotia.rltradingpost.activities;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.AddGarageItemViewAdapter;
import com.dalrotia.rltradingpost.adapters.SelectedNewGarageItemsViewAdapter;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.SearchItemsHelper;
import com.dalrotia.rltradingpost.customui.DropdownView;
import com.dalrotia.rltradingpost.interfaces.DropdownMenuEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;

public class AddGarageItemActivity extends AppCompatActivity {
    /**
     * Header heights in dp, converted to pixels by getSizeHeaderAnimator; the header sits at the
     * expanded height while at least one item is selected.
     */
    private final static int EXPANDED_HEADER_HEIGHT = 68;
    private final static int NORMAL_HEADER_HEIGHT = 44;
    /**
     * Duration in milliseconds applied to each whole animator set, so the header, opacity and
     * margin changes finish together.
     */
    private final static int ANIMATION_DURATION = 200;


    /**
     * Selected items in insertion order. The selected adapter shows them reversed, so list index i
     * sits at adapter position size - i - 1; with 3 items, index 0 is position 2.
     */
    private ArrayList<RocketLeagueItem> itemsAddedToGarage = new ArrayList<>();
    /**
     * Held by optionsAdapter by reference; the search helper is handed this same list, so it is
     * refilled rather than reassigned.
     */
    private ArrayList<RocketLeagueItem> searchResults = new ArrayList<>();
    /**
     * Replaced in onCreate with the garage from the caller's intent, and here only forwarded to
     * ConfirmGarageItemsActivity when Done is pressed.
     */
    private ArrayList<RocketLeagueItem> currentGarage = new ArrayList<>();

    private SelectedNewGarageItemsViewAdapter selectedAdapter;
    private AddGarageItemViewAdapter optionsAdapter;

    private RelativeLayout headerContainer, parentLayout;

    private DropdownView dropdownView;
    /**
     * Set when editSelectedItem attaches a dropdown and cleared by its save and delete callbacks;
     * hideDropdownMenuViewIfShowing removes the view only while it is set.
     */
    private boolean dropdownViewIsDisplayed = false;
    private RecyclerView selectedItemsRecyclerView;
    private TextView tv_numberOfItems, tv_title;
    private Button btn_done;
    private ImageButton ib_back;

    private SearchItemsHelper searchItemsHelper;
    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_garage_item);

        currentGarage = getIntent().getParcelableArrayListExtra("EXTRA_CURRENT_GARAGE");
        platform = getIntent().getStringExtra("EXTRA_CURRENT_PLATFORM");

        // Must exist before the first query text change reaches the listener registered in
        // setupSearchBar.
        searchItemsHelper = new SearchItemsHelper(this);

        setupLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one Done uses to start ConfirmGarageItemsActivity; on success its
        // flag (true if absent) is passed back to this activity's caller and this screen finishes,
        // so both screens close together.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            Intent dataToSend = new Intent();
            dataToSend.putExtra("EXTRA_DID_ADD_ITEMS", data.getBooleanExtra("EXTRA_DID_ADD_ITEMS", true));
            setResult(RESULT_OK, dataToSend);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the on-screen back button.
        backToGarage();
    }

    /**
     * Items named Offers or Garage are ignored. An item equal to one already selected only
     * increments that entry's quantity and refreshes its reversed position. A new item is
     * appended, the whole strip and the count text refresh, and the header expands when it is the
     * first item.
     */
    public void newItemAdded(RocketLeagueItem selectedItem) {
        if (!selectedItem.getName().equals("Offers") && !selectedItem.getName().equals("Garage")) {
            int i = garageListSelectedItemIndex(selectedItem);

            if(i > -1) {
                itemsAddedToGarage.get(i).setQuantity(itemsAddedToGarage.get(i).getQuantity() + 1);
                selectedAdapter.notifyItemChanged(itemsAddedToGarage.size() - i - 1);
            } else {
                itemsAddedToGarage.add(selectedItem);
                selectedAdapter.notifyDataSetChanged();
                setNumberOfItemsText();

                // Only the step from zero to one item starts the expand animation; later additions
                // leave the header as it is.
                if (itemsAddedToGarage.size() == 1) {
                    showSelectedItemsLayout();
                }
            }
        }
    }

    /**
     * The position is a list index. The child view is looked up with the same reversed mapping
     * used for the adapter. Nothing happens if no view is laid out at that position.
     */
    public void editSelectedItem(final int position) {
        int[] viewLocation = new int[2];

        // With 4 selected items, index 0 maps to adapter position 3.
        View view = selectedItemsRecyclerView.getLayoutManager().findViewByPosition(itemsAddedToGarage.size() - position - 1);

        if (view == null) {
            return;
        }

        // Screen coordinates are used directly as margins inside parentLayout, so the dropdown
        // lines up with the item only as far as parentLayout's origin matches the screen's.
        view.getLocationOnScreen(viewLocation);

        int arrowOffset = 0;
        int leftPadding = viewLocation[0];
        int topPadding = viewLocation[1];

        // Any dropdown from an earlier tap is removed first, so only one is attached at a time.
        hideDropdownMenuViewIfShowing();

        dropdownViewIsDisplayed = true;
        dropdownView = new DropdownView(this);
        dropdownView.setIndex(position);
        dropdownView.setQuantity(itemsAddedToGarage.get(position).getQuantity());

        // The box is three item widths wide and 100dp tall. Starting one width left of the item
        // centres it horizontally over the item, and its top overlaps the item's bottom edge by
        // 25dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((view.getWidth() * 3), DensityPixelConverter.dpToPx(100));
        params.leftMargin = (leftPadding - view.getWidth());
        params.topMargin = (topPadding + view.getHeight() - DensityPixelConverter.dpToPx(25));

        // Keeps the box 5dp from either screen edge. arrowOffset holds the signed gap between the
        // computed and the clamped margin and is passed to drawArrow. Example: if 5dp is 10px and
        // the computed margin is -40, the box moves to 10 and arrowOffset is -50.
        if (params.leftMargin < DensityPixelConverter.dpToPx(5)) {
            arrowOffset = params.leftMargin - DensityPixelConverter.dpToPx(5);
            params.leftMargin = DensityPixelConverter.dpToPx(5);
        } else if (params.leftMargin > (Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5))) {
            arrowOffset = params.leftMargin - (Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5));
            params.leftMargin = (Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5));
        }

        dropdownView.setDropdownMenuEventListener(new DropdownMenuEventListener() {
            @Override
            public void save(int index, int quantity) {
                // index is the list index given to setIndex, so it is mapped to the reversed
                // adapter position before notifying.
                itemsAddedToGarage.get(index).setQuantity(quantity);
                selectedAdapter.notifyItemChanged(itemsAddedToGarage.size() - index - 1);

                // The soft keyboard is hidden through the dropdown's window token before the view
                // is removed.
                InputMethodManager imm = (InputMethodManager) dropdownView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dropdownView.getWindowToken(), 0);

                hideDropdownMenuViewIfShowing();
                dropdownViewIsDisplayed = false;
            }

            @Override
            public void delete(int index) {
                // The adapter position depends on the list size, so it is computed before the
                // removal; computing it afterwards would land one position too low.
                selectedAdapter.notifyItemRemoved(itemsAddedToGarage.size() - index - 1);
                itemsAddedToGarage.remove(index);
                setNumberOfItemsText();

                // Removing the last item collapses the header, undoing showSelectedItemsLayout.
                if (itemsAddedToGarage.size() < 1) {
                    hideSelectedItemsLayout();
                }

                hideDropdownMenuViewIfShowing();
                dropdownViewIsDisplayed = false;
            }
        });

        // Added as the last child of parentLayout, so it is drawn above the earlier children; the
        // arrow is drawn once the view is attached.
        parentLayout.addView(dropdownView, params);
        dropdownView.drawArrow(this, arrowOffset, true);
    }

    private void setupLayout() {
        headerContainer = findViewById(R.id.headerContainer);
        parentLayout = findViewById(R.id.activity_add_garage_item);
        tv_title = findViewById(R.id.tv_title);

        tv_numberOfItems = findViewById(R.id.tv_numberOfItems);

        setupButtons();
        setupSearchBar();
        setupRecyclerViews();
    }

    private void setupButtons() {
        ib_back = findViewById(R.id.btn_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backToGarage();
            }
        });

        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the platform, the existing garage and the selection to the confirmation
                // screen; its answer returns through onActivityResult with request code 1.
                Intent intent = new Intent(AddGarageItemActivity.this, ConfirmGarageItemsActivity.class);
                intent.putExtra("EXTRA_CURRENT_PLATFORM", platform);
                intent.putParcelableArrayListExtra("EXTRA_CURRENT_GARAGE", currentGarage);
                intent.putParcelableArrayListExtra("EXTRA_NEW_GARAGE_ITEMS", itemsAddedToGarage);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void setupSearchBar() {
        final SearchView sv_search = findViewById(R.id.sv_search);
        // Restyles the SearchView's inner close button, text field and magnifier icon by their
        // appcompat view ids; the icon is hidden by clearing its drawable.
        ImageView ib_clearBtn = sv_search.findViewById(R.id.search_close_btn);
        ib_clearBtn.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));

        EditText editText = sv_search.findViewById(R.id.search_src_text);
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGrey));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        ImageView searchViewIcon = sv_search.findViewById(R.id.search_mag_icon);
        searchViewIcon.setImageDrawable(null);

        // Focus plus the visible soft-input state opens the keyboard as soon as the screen
        // appears.
        sv_search.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only clears focus to drop the keyboard, because results already
                // follow every text change.
                sv_search.clearFocus();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs on every keystroke: the helper is given the shared searchResults list, then
                // the options adapter redraws from it.
                searchItemsHelper.search(searchResults, s);
                optionsAdapter.notifyDataSetChanged();

                return false;
            }
        });
    }

    private void setupRecyclerViews() {
        RecyclerView recyclerView = findViewById(R.id.addGarageItemRecyclerView);
        optionsAdapter = new AddGarageItemViewAdapter(this, searchResults);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(optionsAdapter);

        selectedItemsRecyclerView = findViewById(R.id.selectedItemsRecyclerView);
        selectedAdapter = new SelectedNewGarageItemsViewAdapter(this, itemsAddedToGarage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedItemsRecyclerView.setLayoutManager(linearLayoutManager);
        selectedItemsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectedItemsRecyclerView.setAdapter(selectedAdapter);
        // Any scroll of the strip removes an open dropdown, because it was placed at the item's
        // earlier screen position.
        selectedItemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                hideDropdownMenuViewIfShowing();
            }
        });
    }

    /**
     * Linear scan using RocketLeagueItem.equals; returns the first matching index, or -1 when the
     * item is not yet selected.
     */
    private int garageListSelectedItemIndex(RocketLeagueItem item) {
        for (int i = 0; i < itemsAddedToGarage.size(); i++) {
            if (itemsAddedToGarage.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With nothing selected, back leaves at once. Otherwise a dialog warns first, and only OK
     * finishes the activity, without setting a result; Cancel keeps the selection.
     */
    private void backToGarage() {
        if(itemsAddedToGarage.size() == 0) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.back_to_garage));
            builder.setMessage(getString(R.string.going_back_to_garage_will_not_insert));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

            // Colours are applied after show() because getButton returns the buttons only once the
            // dialog has been shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        }
    }

    /**
     * The singular string is used only for exactly one item; zero, as after deleting the last
     * item, and larger counts use the plural string.
     */
    private void setNumberOfItemsText() {
        if (itemsAddedToGarage.size() == 1) {
            tv_numberOfItems.setText(getString(R.string.number_of_items_added_to_garage_single, 1));
        } else {
            tv_numberOfItems.setText(getString(R.string.number_of_items_added_to_garage_plural, itemsAddedToGarage.size()));
        }
    }

    /**
     * Leaves dropdownViewIsDisplayed unchanged; callers that close the dropdown for good clear the
     * flag themselves.
     */
    private void hideDropdownMenuViewIfShowing() {
        if (dropdownViewIsDisplayed) {
            parentLayout.removeView(dropdownView);
        }
    }

    /**
     * Grows the header from 44dp to 68dp, fades in the count text, Done button and strip, fades
     * out the title and moves both buttons down 18dp, all in one 200ms set.
     */
    private void showSelectedItemsLayout() {
        ValueAnimator sizeHeaderAnimator = getSizeHeaderAnimator(NORMAL_HEADER_HEIGHT, EXPANDED_HEADER_HEIGHT);
        ValueAnimator selectedItemsOpacityAnimator = getSelectedItemsOpacityAnimator(0, 1);
        ValueAnimator titleOpacityAnimator = getTitleOpacityAnimator(1, 0);
        ValueAnimator buttonMarginAnimator = getButtonMarginAnimator(0, 18);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeHeaderAnimator, selectedItemsOpacityAnimator, titleOpacityAnimator, buttonMarginAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    /**
     * The exact reverse of showSelectedItemsLayout, run when the selection becomes empty.
     */
    private void hideSelectedItemsLayout() {
        ValueAnimator sizeHeaderAnimator = getSizeHeaderAnimator(EXPANDED_HEADER_HEIGHT, NORMAL_HEADER_HEIGHT);
        ValueAnimator selectedItemsOpacityAnimator = getSelectedItemsOpacityAnimator(1, 0);
        ValueAnimator titleOpacityAnimator = getTitleOpacityAnimator(0, 1);
        ValueAnimator buttonMarginAnimator = getButtonMarginAnimator(18, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeHeaderAnimator, selectedItemsOpacityAnimator, titleOpacityAnimator, buttonMarginAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    /**
     * Animates pixel values converted from dp and writes each one into the header's height,
     * reassigning the params so the new height is laid out.
     */
    private ValueAnimator getSizeHeaderAnimator(int startValue, int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityPixelConverter.dpToPx(startValue), DensityPixelConverter.dpToPx(endValue));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                layoutParams.height = animatedValue;
                headerContainer.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
    
    /**
     * One value drives the count text, Done button and strip together, so they always share the
     * same opacity.
     */
    private ValueAnimator getSelectedItemsOpacityAnimator(float startValue, float endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                tv_numberOfItems.setAlpha(animatedValue);
                btn_done.setAlpha(animatedValue);
                selectedItemsRecyclerView.setAlpha(animatedValue);
            }
        });
        return valueAnimator;
    }
    
    private ValueAnimator getTitleOpacityAnimator(float startValue, float endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                tv_title.setAlpha(animatedValue);
            }
        });
        return valueAnimator;
    }

    /**
     * Writes the animated top margin into the existing params of both the back and Done buttons
     * without calling setLayoutParams, so the change shows on the next layout pass.
     */
    private ValueAnimator getButtonMarginAnimator(int startValue, int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityPixelConverter.dpToPx(startValue), DensityPixelConverter.dpToPx(endValue));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                
                ViewGroup.MarginLayoutParams ib_backLayoutParams = ((ViewGroup.MarginLayoutParams)ib_back.getLayoutParams());
                ib_backLayoutParams.topMargin = animatedValue;
                
                ViewGroup.MarginLayoutParams btn_doneLayoutParams = ((ViewGroup.MarginLayoutParams)btn_done.getLayoutParams());
                btn_doneLayoutParams.topMargin = animatedValue;
            }
        });
        return valueAnimator;
    }
}
