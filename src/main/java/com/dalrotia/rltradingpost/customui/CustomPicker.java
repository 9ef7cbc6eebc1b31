/*
 * A dropdown-style field that shows a bold header, the selected label above a bottom border, and a
 * small arrow. When tapped, it opens a dialog holding a CustomNumberPicker that scrolls through
 * the option labels. Options are kept as a label-to-value map plus a separately ordered array of
 * labels: the array decides what the wheel shows and in what order, and the map turns the chosen
 * label into the value returned by getValue. Confirming the dialog stores the new label/value
 * pair, updates the label text and notifies the registered listener.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.interfaces.OnPicklistValueChangedListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPicker extends RelativeLayout {
    private TextView tv_label;
    private TextView tv_header;
    /**
     * Label/value pair of the current choice; init replaces this starting pair with the XML
     * attribute during construction.
     */
    private AbstractMap.SimpleEntry<String, String> currentlySelectedValue = new AbstractMap.SimpleEntry<>("---", "---");
    private Map<String, String> labelToValue = new HashMap<>();

    /**
     * Labels in wheel order; the OK handler looks each chosen label up in labelToValue, so this
     * array should hold that map's keys.
     */
    private String[] orderedKeyOptions = new String[]{};

    private OnPicklistValueChangedListener listener;

    public CustomPicker(Context context){
        super(context, null, 0);
        init(context, null);
    }

    public CustomPicker(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        init(context, attrs);
    }

    public CustomPicker(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public String getValue(){
        // A selection whose label is not an option falls back to the value stored with the
        // selection. When the label is an option, the map's value wins over the stored one.
        if(!labelToValue.containsKey(currentlySelectedValue.getKey())){
            return currentlySelectedValue.getValue();
        }
        return labelToValue.get(currentlySelectedValue.getKey());
    }

    public void setOnPicklistValueChangedListener(OnPicklistValueChangedListener listener){
        this.listener = listener;
    }

    /**
     * Does not check the label against the options, and it fires the listener on every call,
     * including the call made during construction before any listener can be registered.
     */
    public void setCurrentlySelectedValue(String label, String value){
        this.currentlySelectedValue = new AbstractMap.SimpleEntry<>(label, value);
        tv_label.setText(label);

        if(listener != null){
            listener.onPicklistValueChanged();
        }
    }

    public void setHeaderText(String headerValue){
        tv_header.setText(headerValue);
    }

    /**
     * Each string becomes both label and value, and duplicates collapse into one entry. The labels
     * are shown sorted, so {"b","a","b"} yields ["a","b"].
     */
    public void setPickerOptions(String[] pickerOptions){
        this.labelToValue.clear();

        for(String option : pickerOptions){
            this.labelToValue.put(option, option);
        }

        ArrayList<String> sortedList = new ArrayList<>(labelToValue.keySet());
        Collections.sort(sortedList);

        orderedKeyOptions = sortedList.toArray(new String[labelToValue.size()]);
    }

    /**
     * The caller's map is stored by reference, so later edits to it change what getValue returns;
     * the order array is built once from its keys, sorted.
     */
    public void setPickerOptions(Map<String, String> labelToValue){
        this.labelToValue = labelToValue;

        ArrayList<String> sortedList = new ArrayList<>(labelToValue.keySet());
        Collections.sort(sortedList);

        orderedKeyOptions = sortedList.toArray(new String[labelToValue.size()]);
    }

    /**
     * Puts the label first, ahead of the current labels, with no re-sort. A later setPickerOptions
     * call rebuilds the order and drops this placement.
     */
    public void addPickerOptionToTop(String label, String value){
        this.labelToValue.put(label, value);

        String[] modifiedOptions = new String[orderedKeyOptions.length + 1];

        modifiedOptions[0] = label;
        for(int i = 0; i < orderedKeyOptions.length; i++){
            modifiedOptions[i+1] = orderedKeyOptions[i];
        }

        orderedKeyOptions = modifiedOptions;
    }

    private void init(Context context, AttributeSet attrs){
        this.setOnClickListener(view -> {
            final CustomNumberPicker np = new CustomNumberPicker(context);

            np.setDescendantFocusability(CustomNumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np.setMinValue(0);

            // With no options, the current selection becomes the only entry, so the wheel has
            // something to show and OK simply re-confirms it.
            if(labelToValue.size() == 0){
                np.setMaxValue(0);
                labelToValue.put(currentlySelectedValue.getKey(), currentlySelectedValue.getValue());
                orderedKeyOptions = new String[]{currentlySelectedValue.getKey()};
            }else{
                np.setMaxValue(orderedKeyOptions.length - 1);
            }

            np.setDisplayedValues(orderedKeyOptions);

            List<String> orderedOptionsList = Arrays.asList(orderedKeyOptions);
            int selectedIndex = orderedOptionsList.indexOf(currentlySelectedValue.getKey());
            // If the current label is not in the options, the wheel is left at its default
            // position.
            if(selectedIndex != -1){
                np.setValue(orderedOptionsList.indexOf(currentlySelectedValue.getKey()));
            }

            np.setDividerColor(ContextCompat.getColor(context, R.color.colorBorder));

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
            // OK reads the wheel index back through orderedKeyOptions and the map. For example,
            // index 2 of ["a","b","c"] stores ("c", labelToValue.get("c")) and fires the listener
            // through setCurrentlySelectedValue.
            builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> setCurrentlySelectedValue(orderedKeyOptions[np.getValue()], labelToValue.get(orderedKeyOptions[np.getValue()])));
            builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> { });

            builder.setView(np);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Button colors are set after show(), because AlertDialog only hands out its buttons
            // once the dialog has been created.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBorder));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBorder));
        });

        // The label and header TextViews must exist before the attribute reads below, which write
        // into them.
        setupArrowImage(context);
        setupLabelTextView(context);
        setupHeaderTextView(context);
        setupBottomBorder(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPicker, 0, 0);
        try {
            // Styleable index 1 supplies both the label and the value of the initial selection;
            // index 0 supplies the header text.
            setCurrentlySelectedValue(a.getString(1), a.getString(1));
            setHeaderText(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    private void setupArrowImage(Context context){
        ImageView iv_arrowImage = new ImageView(context);
        iv_arrowImage.setImageResource(R.drawable.dropdown_triangle);
        iv_arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LayoutParams arrowImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowImageParams.width = DensityPixelConverter.dpToPx(7);
        arrowImageParams.height = DensityPixelConverter.dpToPx(7);
        // A 7dp arrow is pinned to the bottom-right corner, 5dp above the bottom edge.
        arrowImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arrowImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowImageParams.bottomMargin = DensityPixelConverter.dpToPx(5);

        addView(iv_arrowImage, arrowImageParams);
    }

    private void setupLabelTextView(Context context){
        tv_label = new TextView(context);
        tv_label.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey));
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The label is centered at the bottom, 4dp above the edge, clear of the 1dp bottom border.
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.bottomMargin = DensityPixelConverter.dpToPx(4);

        addView(tv_label, labelParams);
    }

    private void setupHeaderTextView(Context context){
        tv_header = new TextView(context);
        tv_header.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        tv_header.setTypeface(tv_header.getTypeface(), Typeface.BOLD);

        LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The header is centered at the top, so the field reads header above and selected label
        // below.
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(tv_header, headerParams);
    }

    private void setupBottomBorder(Context context){
        View bottomBorderView = new View(context);
        bottomBorderView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBorder));

        LayoutParams bottomBorderViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityPixelConverter.dpToPx(1));
        bottomBorderViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(bottomBorderView, bottomBorderViewParams);
    }
}
