/*
 * Builds a swipeable side panel in which the user picks an item by category, name, color and
 * certification, sets a quantity and a blueprint flag, and passes the result to a
 * SelectItemSideMenuEventListener. The constructor runs init, which reads the ITEMS table into a
 * category-to-items map and an item-to-colors map, loads the full translated item list, then
 * inflates the layout and wires the controls. Changing the category refills the item picker, and
 * changing the item refills the color picker. setTouchEvents must run before any button that
 * dismisses the panel is pressed, because popupWindow is only assigned there. When index is not -1
 * the form is prefilled from the edited item and a delete button is shown.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.interfaces.OnPicklistValueChangedListener;
import com.dalrotia.rltradingpost.interfaces.SelectItemSideMenuEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectItemSideMenu extends RelativeLayout {
    private RelativeLayout selectItemSideMenu;
    private Context context;
    private PopupWindow popupWindow;
    private SelectItemSideMenuEventListener listener;
    /**
     * Maps each category to its items as translated name to English name. Filled once by
     * setupItemOptions and read when the category picker changes.
     */
    private Map<String, Map<String, String>> categoryToItemsDictionary = new HashMap<>();
    /**
     * Maps each English item name to the colors split from its COLORS column. Used both to fill
     * the color picker and to check the chosen color in saveItem.
     */
    private Map<String, ArrayList<String>> itemToColorsDictionary = new HashMap<>();
    /**
     * Translated-to-English options handed to the item picker. It starts as the full item list
     * from resetItemOptions and is replaced by one category's map when a category other than "Any"
     * is picked.
     */
    private Map<String, String> itemOptions = new HashMap<>();
    private Button btn_searchGarage;
    /**
     * Tells which screen edge the panel sits on, which decides the drag direction the panel
     * follows and which side counts as a tap outside it.
     */
    private boolean isLeft;

    private RocketLeagueItem editingItem;
    /**
     * Position of the edited item in its list, or -1 when a new item is being added. It is handed
     * back to the listener on delete.
     */
    private int index;
    private WantHave wantHave;
    private CustomPicker itemPicker;

    public SelectItemSideMenu(Context context, RocketLeagueItem item, WantHave wantHave, int index) {
        super(context, null);
        init(context, item, wantHave, index);
    }

    public void setListener(SelectItemSideMenuEventListener listener) {
        this.listener = listener;
    }

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public void displayGarageButton() {
        btn_searchGarage.setVisibility(VISIBLE);
    }

    /**
     * Keeps the popup so the buttons can dismiss it, and tracks a horizontal drag from ACTION_DOWN
     * to ACTION_UP using X coordinates relative to this view.
     */
    public void setTouchEvents(final PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        this.setOnTouchListener(new OnTouchListener() {
            float initialX = 0;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        initialX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float deltaX = Math.abs(initialX - x);
                        // A drag longer than half the layout width closes the panel from either
                        // side. For example, with a width of 600 a drag of 301 px dismisses and
                        // one of 300 px does not.
                        if (!isLeft && deltaX > getLayoutParams().width / 2) {
                            popupWindow.dismiss();
                        }
                        else if (isLeft && deltaX > getLayoutParams().width / 2) {
                            popupWindow.dismiss();
                        }
                        else if (!isLeft && deltaX < 15 && x < 0) {
                            popupWindow.dismiss();
                        }
                        else if (isLeft && deltaX < 15 && x > getLayoutParams().width) {
                            popupWindow.dismiss();
                        }
                        else {
                            // Slide the menu back into place
                            if (!isLeft) {
                                for (float i = (x - initialX); i >= 0; i--) {
                                    selectItemSideMenu.animate().x(i).setDuration(200).start();
                                }
                            }
                            else if (isLeft) {
                                for (float i = (x - initialX); i <= 0; i++) {
                                    selectItemSideMenu.animate().x(i).setDuration(200).start();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only drags toward the dismissing edge move the panel. A left panel
                        // follows leftward moves (negative offset) and a right panel follows
                        // rightward ones, so it can't be pulled further onto the screen.
                        if (isLeft && initialX > x) {
                            selectItemSideMenu.setX(x - initialX);
                        }
                        else if (!isLeft && initialX < x) {
                            selectItemSideMenu.setX(x - initialX);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: setupItemOptions fills the dictionaries the picker listeners read, and
     * resetItemOptions sets itemOptions before setupView gives it to the item picker.
     */
    private void init(Context context, RocketLeagueItem editingItem, WantHave wantHave, int index) {
        this.context = context;
        this.editingItem = editingItem;
        this.wantHave = wantHave;
        this.index = index;
        setupItemOptions();
        resetItemOptions();
        setupView();
    }

    /**
     * Inflates the panel layout into this view and wires every control. Each picker shows a
     * localized label but stores the English value that is compared and saved.
     */
    private void setupView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectItemSideMenu = (RelativeLayout) inflater.inflate(R.layout.side_menu_select_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(selectItemSideMenu, params);

        EditText et_search = selectItemSideMenu.findViewById(R.id.et_search);
        et_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.useQuickSearch();
                }
            }
        });
        final CustomPicker categoryPicker = selectItemSideMenu.findViewById(R.id.picker_category);
        categoryPicker.setPickerOptions(RLTextTranslator.getInstance(context).getTranslatedCategoryToEnglishCategory());
        categoryPicker.setCurrentlySelectedValue(context.getString(R.string.any), "Any");

        itemPicker = selectItemSideMenu.findViewById(R.id.picker_item);
        itemPicker.setPickerOptions(itemOptions);
        // "Offers" is put back as the first entry after resetItemOptions took it out of the
        // alphabetical list.
        itemPicker.addPickerOptionToTop(RLTextTranslator.getInstance(context).getTranslatedItemName("Offers"), "Offers");
        itemPicker.setCurrentlySelectedValue(context.getString(R.string.any), "Any");
        categoryPicker.setOnPicklistValueChangedListener(new OnPicklistValueChangedListener() {
            @Override
            public void onPicklistValueChanged() {
                // Choosing "Any" leaves the item picker with whatever options it last had.
                if (!categoryPicker.getValue().equals("Any")) {
                    itemOptions = categoryToItemsDictionary.get(categoryPicker.getValue());
                    itemPicker.setPickerOptions(itemOptions);
                }
            }
        });

        final CustomPicker colorPicker = selectItemSideMenu.findViewById(R.id.picker_color);
        colorPicker.setPickerOptions(new HashMap<String, String>());
        colorPicker.setCurrentlySelectedValue(context.getString(R.string.none), "None");
        itemPicker.setOnPicklistValueChangedListener(new OnPicklistValueChangedListener() {
            @Override
            public void onPicklistValueChanged() {
                // The color options come from the chosen item's English name, each shown
                // translated. "None" is added at the top when no option key is "None".
                if (!itemPicker.getValue().equals("Any")){
                    Map<String, String> colorOptions = new HashMap<>();
                    for(String color: itemToColorsDictionary.get(itemPicker.getValue())) {
                        colorOptions.put(RLTextTranslator.getInstance(context).getTranslatedColor(color), color);
                    }
                    colorPicker.setPickerOptions(colorOptions);
                    if (!colorOptions.containsKey("None")) {
                        colorPicker.addPickerOptionToTop(context.getString(R.string.none), "None");
                    }
                }
            }
        });

        final CustomPicker certificationPicker = selectItemSideMenu.findViewById(R.id.picker_certification);
        certificationPicker.setPickerOptions(RLTextTranslator.getInstance(context).getTranslatedCertificationToEnglishCertification());
        // "None" is added at the top of the certification list and preselected, so a certification
        // is optional.
        certificationPicker.addPickerOptionToTop(context.getString(R.string.none), "None");
        certificationPicker.setCurrentlySelectedValue(context.getString(R.string.none), "None");

        final EditText et_quantity = selectItemSideMenu.findViewById(R.id.textView_quantity);
        RelativeLayout picker_quantity = selectItemSideMenu.findViewById(R.id.picker_quantity);
        // A tap on the quantity row focuses the text field and raises the soft keyboard. Returning
        // true consumes the touch.
        picker_quantity.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    et_quantity.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_quantity, 1);
                }
                return true;
            }
        });

        final CustomCheckbox cb_isBlueprint = selectItemSideMenu.findViewById(R.id.cb_isBlueprint);
        cb_isBlueprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_isBlueprint.invertIsChecked();
            }
        });

        final Button button = selectItemSideMenu.findViewById(R.id.button_add_item);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Any" means no item has been chosen, so the click is ignored.
                if (itemPicker.getValue().equals("Any")) {
                    return;
                }
                // The listener receives the keys name, color[0], certification and isblueprint,
                // all as strings.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", itemPicker.getValue());
                map.put("color[0]", colorPicker.getValue());
                map.put("certification", certificationPicker.getValue());
                SQLiteDatabase database = DatabaseHelper.getInstance(view.getContext()).getReadableDatabase();
                // Single quotes in the name are doubled so the name stays a valid SQL string
                // literal. LIMIT 1 reads only the first matching row.
                String sql = "SELECT LOCATIONS FROM ITEMS WHERE NAME = '" + itemPicker.getValue().replace("'", "''") + "' LIMIT 1";
                Cursor cursor = database.rawQuery(sql, null);
                boolean isBlueprint = cb_isBlueprint.getChecked();
                // Only items dropped from crates or series can be blueprints
                while(cursor.moveToNext()) {
                    String itemLocation = cursor.getString(cursor.getColumnIndex("LOCATIONS"));
                    if (!itemLocation.contains("Crate - ") && !itemLocation.contains("Series")) {
                        isBlueprint = false;
                    }
                }
                cursor.close();
                // Stored as the text "true" or "false".
                map.put("isblueprint", isBlueprint + "");
                saveItem(map, getQuantity(et_quantity.getText().toString()));
            }
        });

        btn_searchGarage = selectItemSideMenu.findViewById(R.id.btn_searchGarage);
        btn_searchGarage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.useGarageSearch();
                }
            }
        });

        // Prefill sets the category before the item, and the item before the color, matching the
        // order in which the pickers depend on one another.
        boolean isEditing = index != -1;
        if (isEditing) {
            Button button_delete = selectItemSideMenu.findViewById(R.id.button_delete_item);
            button_delete.setVisibility(VISIBLE);
            button_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.deleteItem(wantHave, index);
                    }
                    // popupWindow is only set by setTouchEvents, so that call must come before the
                    // user can press delete.
                    popupWindow.dismiss();
                }
            });

            button.setText(context.getString(R.string.save_item));
            categoryPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(context).getTranslatedCategory(editingItem.getCategory()), editingItem.getCategory());
            itemPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(context).getTranslatedItemName(editingItem.getName()), editingItem.getName());
            colorPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(context).getTranslatedColor(editingItem.getColor()), editingItem.getColor());
            certificationPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(context).getTranslatedCertification(editingItem.getCertification()), editingItem.getCertification());
            et_quantity.setText(editingItem.getQuantity() + "");
            cb_isBlueprint.setChecked(editingItem.getIsBlueprint());
        }
    }

    /**
     * Resets the color to "None" when the chosen item does not list it. This happens, for example,
     * when a color picked for an earlier item is still selected. It then reports the item with its
     * clamped quantity and closes the panel.
     */
    private void saveItem(HashMap<String, String> map, int quantity) {
        String name = map.get("name");
        String color = map.get("color[0]");
        if (!itemToColorsDictionary.get(name).contains(color)) {
            map.put("color[0]", "None");
        }
        if (listener != null) {
            listener.saveItem(map, quantity);
        }
        popupWindow.dismiss();
    }

    /**
     * The first pass reads every row only to collect the distinct categories, which are then
     * sorted. The second pass runs one query per category to record each item's translated name
     * and its colors.
     */
    private void setupItemOptions() {
        Set<String> categorySet = new HashSet<>();
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
        String sql = "SELECT * FROM ITEMS";
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext()) {
            try {
                String category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
                categorySet.add(category);
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        List<String> categoryList = new ArrayList<>(categorySet);
        Collections.sort(categoryList);
        for(String category: categoryList) {
            Map<String, String> map = new HashMap<>();
            sql = "SELECT NAME, COLORS FROM ITEMS WHERE CATEGORY = ? ORDER BY NAME";
            // The previous cursor is closed before a new one is opened, which is why the first
            // cursor is also closed inside the loop.
            cursor.close();
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{category});
            while(cursor.moveToNext()) {
                try {
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    map.put(RLTextTranslator.getInstance(context).getTranslatedItemName(name), name);
                    ArrayList<String> colors = new ArrayList<>();
                    // COLORS holds semicolon-separated values, so "A;B" becomes the list [A, B].
                    Collections.addAll(colors, cursor.getString(cursor.getColumnIndex("COLORS")).split(";"));
                    itemToColorsDictionary.put(name, colors);
                }
                catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            // The inner map is a HashMap, so the ORDER BY NAME in the query is not kept inside it.
            categoryToItemsDictionary.put(category, map);
        }
        cursor.close();
    }

    /**
     * Loads the full translated-to-English item map and removes the entry keyed "Offers", which
     * setupView then adds back at the top.
     */
    private void resetItemOptions() {
        itemOptions = RLTextTranslator.getInstance(context).getTranslatedItemNameToEnglishItemName();
        itemOptions.remove("Offers");
    }

    /**
     * Clamps the typed quantity to between 1 and 24, or between 1 and 100000 when the chosen item
     * is "Credits". For example, "30" gives 24, "0" gives 1, and an empty or non-numeric entry
     * gives 1.
     */
    private int getQuantity(String text)
    {
        int quantity;
        // Credits may be traded in much larger amounts than other items
        int maxQuantity = 24;
        if (itemPicker.getValue().equals("Credits")) {
            maxQuantity = 100000;
        }
        try {
            quantity = Integer.parseInt(text);
            if (quantity > maxQuantity) {
                quantity = maxQuantity;
            }
            if (quantity < 1) {
                quantity = 1;
            }
        }
        catch (NumberFormatException e) {
            quantity = 1;
        }
        return quantity;
    }
}
